/*
 * Rebuilds the RefundDataModel from the JSON string in the "response" extra with Gson, then fills
 * one TextView per cancellation window using formatted string resources. The journey line comes
 * straight from the "date", "time" and "passenger_count" extras. Nothing is fetched here; all the
 * data arrives with the Intent.
 */
package com.example.ms.irctc.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.model.RefundCalcModel.RefundDataModel;
import com.google.gson.Gson;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the refund reply of RefundCalcInput ("response", a RefundDataModel) for the journey it is
 * started with ("date", "time", "passenger_count"): the refund for each time of cancelling.
 */
public class Refund_output_Calculator extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_calc_output);
        // The extra must hold the RefundDataModel JSON exactly as RefundCalcInput produced it;
        // Gson maps its fields by name onto the model.
        RefundDataModel refund = new Gson().fromJson(getIntent().getStringExtra("response"), RefundDataModel.class);
        // The four normal-ticket windows below are formatted with refund_window (date, refund,
        // minimum charge), except the last 0–4 hour window, which uses refund_last with only date
        // and refund. RAC uses the same three-value format, and tatkal shows only its message.
        RefundDataModel.NormalTicket normal = refund.Normal_ticket;
        ((TextView) findViewById(R.id.refund_journey)).setText(getString(R.string.refund_journey,
                getIntent().getStringExtra("date"), getIntent().getStringExtra("time"), getIntent().getStringExtra("passenger_count")));
        ((TextView) findViewById(R.id.refund_before_48)).setText(getString(R.string.refund_window,
                normal.before_48_hour.date, normal.before_48_hour.Refund, normal.before_48_hour.min_charge));
        ((TextView) findViewById(R.id.refund_12_24)).setText(getString(R.string.refund_window,
                normal.between_12_24_hour.date, normal.between_12_24_hour.Refund, normal.between_12_24_hour.min_charge));
        ((TextView) findViewById(R.id.refund_4_12)).setText(getString(R.string.refund_window,
                normal.between_4_12_hour.date, normal.between_4_12_hour.Refund, normal.between_4_12_hour.min_charge));
        ((TextView) findViewById(R.id.refund_0_4)).setText(getString(R.string.refund_last,
                normal.between_0_4_hour.date, normal.between_0_4_hour.Refund));
        ((TextView) findViewById(R.id.refund_rac)).setText(getString(R.string.refund_window,
                refund.Rac.date, refund.Rac.Refund, refund.Rac.min_charge));
        ((TextView) findViewById(R.id.refund_tatkal)).setText(refund.tatkal.message);
    }
}
