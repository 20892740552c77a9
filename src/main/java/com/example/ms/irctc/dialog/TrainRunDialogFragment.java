/*
 * Shows the timing details of one station on a train's run in a dialog. A caller builds it through
 * newInstance, which packs the train number, the train name, a parcelable LiveTrainBaseModel and a
 * station index into the arguments bundle. onCreate copies these into fields, and onCreateView
 * reads the first data entry of the model to fill the text views. The host context must implement
 * OnFragmentInteractionListener, which onAttach checks, and onDetach clears the listener
 * reference.
 */
package com.example.ms.irctc.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.livetrainstatus.model.LiveTrainBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainRunDialogFragment extends DialogFragment {

    /**
     * Bundle keys: param0 and param1 carry the number and the name, param2 carries the model, and
     * param3 carries the station index.
     */
    private static final String ARG_PARAM0 = "param0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private TextView train_number, train_source_dest, textSch_depart, textSch_arrival, textExpect_depart, textExpect_arrival, text_halt, txtExpected_delay;

    SimpleDateFormat format;
    Date d1 = null;
    Date d2 = null;
    Date d3 = null;
    int diffMinutes;

    private String trainNumber;
    private String trainName;
    private String mParam1;
    private LiveTrainBaseModel mParam2;
    private int mParam3;
    int haltTime;

    public LiveTrainBaseModel liveTrainBaseModel;

    private OnFragmentInteractionListener mListener;

    public TrainRunDialogFragment() {
        // Required empty public constructor
    }

    /**
     * pos must be a valid index into the station list of the model's first data entry, because
     * onCreateView indexes with it directly.
     */
    public static TrainRunDialogFragment newInstance(String param0, String param1, LiveTrainBaseModel param2, int pos) {
        TrainRunDialogFragment fragment = new TrainRunDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM0, param0);
        args.putString(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getParcelable(ARG_PARAM2);
            mParam3 = getArguments().getInt(ARG_PARAM3);
            trainNumber = getArguments().getString(ARG_PARAM0);
            trainName = getArguments().getString(ARG_PARAM1);
            format = new SimpleDateFormat("HH:mm");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_run_dialog, container, false);

        // The transparent window background lets the layout's own shape show, and touching outside
        // the dialog does not close it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        train_number = (TextView) view.findViewById(R.id.train_no);
        train_source_dest = (TextView) view.findViewById(R.id.train_source_dest);
        textExpect_arrival = (TextView) view.findViewById(R.id.txtExpArrTime);
        textExpect_depart = (TextView) view.findViewById(R.id.txtExpDepTime);
        textSch_arrival = (TextView) view.findViewById(R.id.txtSchArrTime);
        textSch_depart = (TextView) view.findViewById(R.id.txtSchDepTime);
        text_halt = (TextView) view.findViewById(R.id.txtTrainHalt);
        txtExpected_delay = (TextView) view.findViewById(R.id.txtExpected_Delay);

        train_number.setText(trainNumber + " - " + trainName);
        // The route line joins the first and last station names of data entry 0, so a 20-station
        // list uses indices 0 and 19. An empty list would throw here.
        train_source_dest.setText(mParam2.data.get(0).stations.get(0).stnName + " - " + mParam2.data.get(0).stations.get(mParam2.data.get(0).stations.size() - 1).stnName);

        // The "Expect" views show the actual arrival and departure values, and the "Sch" views
        // show the scheduled ones, all for the station at mParam3.
        textExpect_arrival.setText(mParam2.data.get(0).stations.get(mParam3).actArr);
        textExpect_depart.setText(mParam2.data.get(0).stations.get(mParam3).actDep);
        textSch_arrival.setText(mParam2.data.get(0).stations.get(mParam3).schArrTime);
        textSch_depart.setText(mParam2.data.get(0).stations.get(mParam3).schDepTime);

        // Halt and total lateness get a " MIN" suffix, so a halt of 5 shows as "5 MIN".
        text_halt.setText(mParam2.data.get(0).stations.get(mParam3).halt + " MIN");
        txtExpected_delay.setText(mParam2.data.get(0).totalLateMins + " MIN");

        // Only positive lateness turns the delay text orange-red. Zero or negative lateness keeps
        // the layout's colour.
        if (mParam2.data.get(0).totalLateMins > 0) {
            txtExpected_delay.setTextColor(Color.parseColor("#ff522a"));
        }


        return view;
    }

    /**
     * Passes the Uri to the host listener. Once onDetach has cleared mListener, the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast only happens after the type check, so a host without the interface fails at
        // attach time with a RuntimeException instead of later.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
