/*
 * Shows a date picker that opens on the current date and turns the picked day into a string with
 * MyDate.format. A listener set through setOnDateSetListener goes first. When none is set, the
 * host activity gets the string if it implements Callback; otherwise the pick is dropped.
 */
package com.example.ms.irctc.fragement;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.example.ms.irctc.utils.MyDate;

import java.util.Calendar;

/**
 * Date picker opening on today. The picked date goes to the listener MyDate sets, or else to the
 * host activity when it implements Callback.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface Callback {
        void onDateSet(String dob);
    }

    /**
     * Null unless setOnDateSetListener was called; it lives only on this instance, so a fragment
     * recreated by the framework starts without it.
     */
    private Callback onDateSetListener;

    public DatePickerFragment() {
    }

    public void setOnDateSetListener(Callback onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // A fresh Calendar keeps the current time of day; only year, the zero-based month as
        // DatePicker reports it, and day are replaced before formatting.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        String dob = MyDate.format(c);
        if (onDateSetListener != null) {
            onDateSetListener.onDateSet(dob);
        } else if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).onDateSet(dob);
        }
    }
}
