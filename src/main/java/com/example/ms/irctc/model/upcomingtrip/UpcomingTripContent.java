/*
 * Describes one booked trip by PNR number and status, with its train, stations, departure date and
 * time, and an integer day difference for the journey.
 */
package com.example.ms.irctc.model.upcomingtrip;

public class UpcomingTripContent {
    public String pnr_number;
    public String start_station;
    public String end_station;
    public String departure_date;
    public String departure_time;
    public String train_name;
    public String train_number;
    public int journey_date_diffrence;
    public String pnr_status;

}
