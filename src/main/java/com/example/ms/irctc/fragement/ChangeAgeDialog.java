/*
 * Lets the user choose one of three age groups, "Kids 5-12", "Adult 12+" and "Sr. citizen", in a
 * dialog without a title. newInstance stores the current label as the first argument, and
 * onCreateView highlights the matching button: white text on an orange background, with the other
 * two in day2 text on gray. Each button's click handler applies that same highlight to itself,
 * reports its label to the host through onChangeAgeListener, and dismisses the dialog. onAttach
 * requires the host context to implement that listener.
 */
package com.example.ms.irctc.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.ms.irctc.R;

public class ChangeAgeDialog extends DialogFragment {
    /**
     * ARG_TAG ("param1") holds the age label that decides which button starts highlighted.
     */
    private static final String ARG_TAG = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Button viewAdult,viewKids,viewsrcitizen;
    private static final String TAG = ChangeAgeDialog.class.getSimpleName();

    private onChangeAgeListener mListener;

    public ChangeAgeDialog() {
        // Required empty public constructor
    }

    public static ChangeAgeDialog newInstance(String param1, String param2) {
        ChangeAgeDialog fragment = new ChangeAgeDialog();
        // The no-title style is set on the new instance, so the dialog has no title bar when it is
        // built.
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_age, container, false);


        viewKids = (Button) view.findViewById(R.id.age_kids);
        viewAdult = (Button) view.findViewById(R.id.age_adults);
        viewsrcitizen = (Button) view.findViewById(R.id.age_sr_citizen);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(false);

        // The comparison ignores case, so "kids 5-12" also matches. Any other label leaves all
        // three buttons with the layout's default look. mParam1 must not be null here, or this
        // call throws.
        if (mParam1.equalsIgnoreCase("Kids 5-12")){
            viewKids.setTextColor(Color.WHITE);
            viewAdult.setTextColor(getResources().getColor(R.color.day2));
            viewsrcitizen.setTextColor(getResources().getColor(R.color.day2));
            viewKids.setBackgroundResource(R.drawable.button_orange);
            viewAdult.setBackgroundResource(R.drawable.button_gray);
            viewsrcitizen.setBackgroundResource(R.drawable.button_gray);
        }else if (mParam1.equalsIgnoreCase("Adult 12+")){
            viewAdult.setTextColor(Color.WHITE);
            viewKids.setTextColor(getResources().getColor(R.color.day2));
            viewsrcitizen.setTextColor(getResources().getColor(R.color.day2));
            viewKids.setBackgroundResource(R.drawable.button_gray);
            viewAdult.setBackgroundResource(R.drawable.button_orange);
            viewsrcitizen.setBackgroundResource(R.drawable.button_gray);
        }else if (mParam1.equalsIgnoreCase("Sr. citizen")){
            viewsrcitizen.setTextColor(Color.WHITE);
            viewAdult.setTextColor(getResources().getColor(R.color.day2));
            viewKids.setTextColor(getResources().getColor(R.color.day2));
            viewKids.setBackgroundResource(R.drawable.button_gray);
            viewAdult.setBackgroundResource(R.drawable.button_gray);
            viewsrcitizen.setBackgroundResource(R.drawable.button_orange);
        }

        // Each handler restyles the buttons first, then notifies the host, then dismisses. The
        // label it sends is one of the strings tested above, so reopening the dialog with the
        // returned value highlights the same button.
        viewKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewKids.setTextColor(Color.WHITE);
                viewAdult.setTextColor(getResources().getColor(R.color.day2));
                viewsrcitizen.setTextColor(getResources().getColor(R.color.day2));
                viewKids.setBackgroundResource(R.drawable.button_orange);
                viewAdult.setBackgroundResource(R.drawable.button_gray);
                viewsrcitizen.setBackgroundResource(R.drawable.button_gray);
                // mListener is set in onAttach and cleared in onDetach, so this call relies on the
                // dialog still being attached when the click arrives.
                mListener.onChangeAgeApplied("Kids 5-12");
                dismiss();
            }
        });
        viewAdult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewAdult.setTextColor(Color.WHITE);
                viewKids.setTextColor(getResources().getColor(R.color.day2));
                viewsrcitizen.setTextColor(getResources().getColor(R.color.day2));
                viewKids.setBackgroundResource(R.drawable.button_gray);
                viewAdult.setBackgroundResource(R.drawable.button_orange);
                viewsrcitizen.setBackgroundResource(R.drawable.button_gray);
                mListener.onChangeAgeApplied("Adult 12+");
                dismiss();
            }
        });
        viewsrcitizen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewsrcitizen.setTextColor(Color.WHITE);
                viewAdult.setTextColor(getResources().getColor(R.color.day2));
                viewKids.setTextColor(getResources().getColor(R.color.day2));
                viewKids.setBackgroundResource(R.drawable.button_gray);
                viewAdult.setBackgroundResource(R.drawable.button_gray);
                viewsrcitizen.setBackgroundResource(R.drawable.button_orange);
                mListener.onChangeAgeApplied("Sr. citizen");
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement onChangeAgeListener makes attach throw, so a wrongly
        // built host fails at once instead of at the first click.
        if (context instanceof onChangeAgeListener) {
            mListener = (onChangeAgeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the dialog from holding on to the host after it
        // leaves.
        mListener = null;
    }

    /**
     * Receives exactly one of the three label strings used in the click handlers.
     */
    public interface onChangeAgeListener {
        void onChangeAgeApplied(String age_value);
    }

}
