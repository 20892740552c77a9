/*
 * Describes one rescheduled train: number, name and response code, origin and destination as
 * code-name pairs, and the new date, time and time difference as strings.
 */
package com.example.ms.irctc.model.RescheduledTrain;

public class ALLRESCHEDULED_TRAINSLIST {

    public String number;
    public String response_code;
    public String name;
    public From from;
    public To to;

    public String rescheduled_date;

    public String rescheduled_time;

    public String time_diff;

    public class From{

        public String code;
        public String name;
    }

    public class To{

        public String code;
        public String name;
    }



}
