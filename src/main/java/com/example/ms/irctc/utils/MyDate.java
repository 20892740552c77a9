package com.example.ms.irctc.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.example.ms.irctc.fragement.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date for the screen and date for the request, given to the listener.
 */
public class MyDate {

    // UI and request both "dd-MM-yyyy": screens prefill the shown text in this form (SeatSearchActivity, RefundCalcInput).
    public static final String DATE_FORMAT = "dd-MM-yyyy";

    public interface DateFormatforURLListener {
        void getDateFormatforURL(String dateforUi, String dateFormatforURL);
    }

    public static void getDateformDatePicker(Activity activity, final DateFormatforURLListener listener) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSetListener(new DatePickerFragment.Callback() {
            @Override
            public void onDateSet(String dob) {
                listener.getDateFormatforURL(dob, dob);
            }
        });
        datePickerFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "datePicker");
    }

    public static void getCurrentDate(DateFormatforURLListener listener) {
        String today = format(Calendar.getInstance());
        listener.getDateFormatforURL(today, today);
    }

    public static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(calendar.getTime());
    }
}
