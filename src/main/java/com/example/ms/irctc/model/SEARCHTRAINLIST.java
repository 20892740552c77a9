/*
 * Holds one search result: number, name, times, from and to stations, and running days.
 */
package com.example.ms.irctc.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SEARCHTRAINLIST {
    public String number;
    public String name, src_departure_time, dest_arrival_time, travel_time;
    public FromStation from;
    public ToStation to;
    /**
     * Gson maps the JSON key "days" to this list.
     */
    @SerializedName("days")
    public List<RunningDays> runningDayses;

    /**
     * These inner classes, not the pnr package types that PNR uses, are what from and to refer to
     * here.
     */
    public class FromStation {
        public String code;
        public String name;
    }

    public class ToStation {
        public String code;
        public String name;
    }

}
