/*
 * Shows a list of date strings in a single-column RecyclerView inside a dialog without a title,
 * and reports the tapped position to the host. newInstance stores a position, the date array and a
 * status string. onCreate reads them back, and onCreateView passes all three to DateListAdapter
 * along with a click callback. That callback forwards the position to SubmitDialogDateListener and
 * then dismisses the dialog. Window styling happens in onViewCreated, once the content view
 * exists.
 */
package com.example.ms.irctc.fragement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ms.irctc.R;
import com.example.ms.irctc.activity.BaseAppCompactAdActivty;
import com.example.ms.irctc.adapter.DateListAdapter;

public class DateSelectionDialogFragement extends DialogFragment {

    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_DATE_POS = "param1";
    private static final String STATUS = "status";

    /**
     * pos is the position that DateListAdapter hands to its OnItemClickListener for the tapped
     * row.
     */
    public interface SubmitDialogDateListener {
        public void SubmitDialogDate(int pos);
    }

    /**
     * The date strings are passed unchanged to the adapter, which decides how each one is shown.
     */
    private String[] mParam2;
    private int date_pos;

    private SubmitDialogDateListener mListener;

    private RecyclerView dateListRecyclerView;
    private DateListAdapter dateListAdapter;
    private String check_status;

    public DateSelectionDialogFragement() {
        // Required empty public constructor
    }

    /**
     * param1 is stored under the "param1" key, ARG_DATE_POS, and read back as date_pos. It is
     * passed to the adapter together with the date array and the live status string.
     */
    public static DateSelectionDialogFragement newInstance(int param1,String[] param2, String live) {
        DateSelectionDialogFragement fragment = new DateSelectionDialogFragement();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle args = new Bundle();
        args.putInt(ARG_DATE_POS, param1);
        args.putStringArray(ARG_PARAM2, param2);
        args.putString(STATUS,live);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam2 = getArguments().getStringArray(ARG_PARAM2);
            date_pos = getArguments().getInt(ARG_DATE_POS);
            check_status = getArguments().getString(STATUS);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The background is transparent and touching outside does not cancel, so only a row tap
        // (or back) closes the dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_cancelled_dates_new, container, false);

        dateListRecyclerView = (RecyclerView) view.findViewById(R.id.date_list_recycler);

        // A GridLayoutManager with span count 1 and vertical orientation places one item per row,
        // like a vertical list.
        dateListRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
        // The spacing dimension is turned into pixels and applied between rows by
        // SpacesItemDecoration.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        dateListRecyclerView.addItemDecoration(new BaseAppCompactAdActivty.SpacesItemDecoration(spacingInPixels));

        dateListAdapter = new DateListAdapter(getActivity(), mParam2, date_pos, check_status, new DateListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The host is notified before dismissal, while mListener is still set, because
                // onDetach nulls it.
                mListener.SubmitDialogDate(pos);
                dismiss();
            }
        });
        dateListRecyclerView.setAdapter(dateListAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement SubmitDialogDateListener makes attach throw a
        // RuntimeException.
        if (context instanceof SubmitDialogDateListener) {
            mListener = (SubmitDialogDateListener) context;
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
     * onResume and onPause only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
