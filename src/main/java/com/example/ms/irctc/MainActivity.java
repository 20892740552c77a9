package com.example.ms.irctc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: one entry for each screen that nothing else starts. Started with the
 * extras "apikey" and "mode" ("online"/"offline").
 */
public class MainActivity extends AppCompatActivity {
    private final List<String> labels = new ArrayList<>();
    private final List<Intent> screens = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // home entries
        addEntry("Search trains", new Intent(this, com.example.ms.irctc.searchtrain.RailraahiSearchTrainInput.class));
        addEntry("Train detail", new Intent(this, com.example.ms.irctc.traindetail.RailRaahiTrainDetailInput.class));
        addEntry("Train route", new Intent(this, com.example.ms.irctc.trainroute.RailraahiTrainRouteInput.class));
        addEntry("Live train status", new Intent(this, com.example.ms.irctc.livetrainstatus.RailRaahiCheckLiveTrainInput.class));
        addEntry("Cancelled trains", new Intent(this, Cancelled_Trains.class));
        addEntry("Rescheduled trains", new Intent(this, com.example.ms.irctc.activity.RescheduledTrain_output.class));
        addEntry("Refund calculator", new Intent(this, com.example.ms.irctc.activity.RefundCalcInput.class));
        addEntry("Seat availability of a train", new Intent(this, SeatSearchActivity.class));
        addEntry("Fares between stations", new Intent(this, com.example.ms.irctc.getfare.RailraahiGetFareInput.class));
        addEntry("Seat availability between stations", new Intent(this, com.example.ms.irctc.seatavalability.RailRaahiSeatAvailabilityInput.class));
        ListView home_list = (ListView) findViewById(R.id.home_list);
        home_list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(screens.get(position));
            }
        });
    }

    private void addEntry(String label, Intent screen) {
        labels.add(label);
        screens.add(screen);
    }
}
