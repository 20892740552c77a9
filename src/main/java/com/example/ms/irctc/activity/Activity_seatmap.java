/*
 * Shows the sixteen coach types in a RecyclerView through Seatmap_sl_adapter. coach_name and
 * coach_code are read at the same index. When a row is tapped, its index is passed as the
 * "position" extra to ActivitySeatmap_desc.
 */
package com.example.ms.irctc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ms.irctc.R;
import com.example.ms.irctc.adapter.Seatmap_sl_adapter;

/**
 * Lists the coach types; a tap opens the seat map of the type at that position (the order of the
 * backend's seat_map list).
 */
public class Activity_seatmap extends AppCompatActivity {

    /**
     * Parallel to coach_code: both arrays hold 16 entries, and index i of each describes the same
     * coach, so they must be edited together.
     */
    public String[] coach_name = {"First AC", "AC 2 Tier", "AC 3 Tier", "AC 3 Economy", "Sleeper",
            "AC Chair Car", "Executive Chair Car", "Second Sitting", "General", "First Class",
            "Garib Rath AC 3 Tier", "Garib Rath Chair Car", "Vistadome", "Anubhuti", "Pantry Car",
            "Double Decker Chair Car"};
    /**
     * Row order is the index that ActivitySeatmap_desc receives, so reordering here changes which
     * seat map a row opens.
     */
    public String[] coach_code = {"1A", "2A", "3A", "3E", "SL", "CC", "EC", "2S", "GS", "FC",
            "G3", "GC", "EV", "EA", "PC", "DD"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatmap);
        RecyclerView seatmap_list = (RecyclerView) findViewById(R.id.seatmap_list);
        seatmap_list.setLayoutManager(new LinearLayoutManager(this));
        seatmap_list.setAdapter(new Seatmap_sl_adapter(coach_name, coach_code, new Seatmap_sl_adapter.CallbuttonClick() {
            @Override
            public void CallbuttonListener(int i) {
                Intent intent = new Intent(Activity_seatmap.this, ActivitySeatmap_desc.class);
                // Only the index is sent, not the name or code, so the order of these arrays is
                // the contract with the receiving screen.
                intent.putExtra("position", i);
                startActivity(intent);
            }
        }));
    }
}
