/*
 * Shows a status dialog with an icon, a label and a dotted progress view whose state depends on
 * the first argument. With "show", the progress is visible, the label reads PROCESSING and the
 * icon rotates from 0 to 45 degrees. With "dismiss", the progress is hidden, the label reads RETRY
 * and the icon rotates back from 45 to 0. Tapping the rel_press area shows the second argument as
 * a toast and sends "day" to the host's onChangedialogListener, which onAttach requires.
 */
package com.example.ms.irctc.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ms.irctc.R;
import com.example.ms.irctc.util.HorizontalDottedProgress;

public class SatelliteDialog extends DialogFragment {
    private static final String ARG_TAG = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    public  String mParam2;
    HorizontalDottedProgress horizontalDottedProgress;
    /**
     * Both angles are in degrees. Each branch below picks its own start and end from these two
     * values.
     */
    private static final float ROTATE_FROM = 45.0f;
    private static final float ROTATE_TO =0.0f;
    ImageView imageView;
    RelativeLayout rel_press;
    TextView textView;

    private onChangedialogListener mListener;

    public SatelliteDialog() {
        // Required empty public constructor
    }

    public static SatelliteDialog newInstance(String param1, String param2) {
        SatelliteDialog fragment = new SatelliteDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putString(ARG_TAG, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_TAG);
            mParam2 = getArguments().getString(ARG_PARAM2);
            // Concatenating with "" means a null argument is logged as "null" instead of throwing.
            Log.d("param",""+mParam2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.satellite_layout, container, false);

        imageView = (ImageView) view.findViewById(R.id.image);
        textView = (TextView) view.findViewById(R.id.txt);
        rel_press = (RelativeLayout) view.findViewById(R.id.rel_press);
        horizontalDottedProgress = (HorizontalDottedProgress) view.findViewById(R.id.dotted);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(false);

        // Matching ignores case. Any other value leaves the progress view, the label and the icon
        // as the layout defines them, and a null mParam1 would throw here.
        if (mParam1.equalsIgnoreCase("show")){
            horizontalDottedProgress.setVisibility(View.VISIBLE);
            textView.setText("PROCESSING");
            // Pivots of 0.5 relative to the view turn the icon about its centre. The rotation runs
            // once over 400 ms, and fillAfter keeps the final 45-degree tilt.
            final RotateAnimation rotation = new RotateAnimation(ROTATE_TO, ROTATE_FROM, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(400L);
            rotation.setRepeatCount(0);
            rotation.setFillAfter(true);
            imageView.startAnimation(rotation);

        }else if (mParam1.equalsIgnoreCase("dismiss")){
            horizontalDottedProgress.setVisibility(View.GONE);
            textView.setText("RETRY");
            // The reverse rotation ends at 0 degrees, so after "dismiss" the icon rests upright.
            final RotateAnimation rotation = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(400L);
            rotation.setRepeatCount(0);
            rotation.setFillAfter(true);
            imageView.startAnimation(rotation);
        }
        rel_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does not dismiss the dialog, so closing it is left to the host. The
                // status string sent is always "day", whatever state the dialog shows.
                Toast.makeText(getContext(), mParam2, Toast.LENGTH_SHORT).show();
                mListener.onChangedialogApplied("day");
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onChangedialogListener) {
            mListener = (onChangedialogListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The host implements this to react to taps on the rel_press area.
     */
    public interface onChangedialogListener {
        void onChangedialogApplied(String status);
    }

}
