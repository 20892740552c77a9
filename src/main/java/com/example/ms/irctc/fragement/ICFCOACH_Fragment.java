/*
 * Shows one coach layout image. The fragment inflates icf_coach, takes entry 0 of img_url from the
 * hosting ActivitySeatmap_desc, logs it, and has Glide load that URL into the ImageView. It must
 * be hosted by that activity, or the cast fails.
 */
package com.example.ms.irctc.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.ActivitySeatmap_desc;

public class ICFCOACH_Fragment extends Fragment {
    ImageView imageView;
    String myDataFromActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icf_coach, container, false);
        imageView= (ImageView) view.findViewById(R.id.img);
        ActivitySeatmap_desc activity = (ActivitySeatmap_desc) getActivity(); //GETTING THE ATTACHED ACTIVITY AND ITS DATA
        // img_url must have at least one element, and entry 0 is the image this fragment shows.
        myDataFromActivity = activity.img_url[0];
        Log.d("img_urlssssRESPONSE", myDataFromActivity);
        Glide.with(getActivity()).load(myDataFromActivity).into(imageView);
        return view;
    }
}
