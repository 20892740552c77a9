/*
 * Holds live running details for one train: number and name, last crossed and expected stations,
 * expected and update times, and status texts, all as strings.
 */
package com.example.ms.irctc.model.upcomingtrip;

public class RunningTrainContent {
    public String train_number;
    public String train_name;
    public String live_status;
    public String last_station_cross;
    public String expected_station;
    public String last_updated;
    public String expected_time;
    public String train_status;
    public String day_status;

}
