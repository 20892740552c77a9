/*
 * Carries a seat availability answer for one train: number and name, class and quota as code-name
 * pairs, origin and destination stations, and a list of dated statuses.
 */
package com.example.ms.irctc.model.seatcheck;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeatCheck {

    public int response_code;
    public String train_number;
    public String train_name;
    /**
     * Because class is a Java keyword, Gson maps the JSON key class onto trainClass; without this
     * annotation Gson would expect a key named trainClass.
     */
    @SerializedName("class")
    public TrainClass trainClass;
    public CLASSDATA class_detail;
    public QUOTADATA quota;
    public FromStation from;
    public ToStation to;
    public List<SeatCheckList> availability;


    public class TrainClass{
        public String class_code;
        public String class_name;
    }
    public class CLASSDATA{
        public String class_code;
        public String class_name;
    }
    public class QUOTADATA{
        public String quota_code;
        public String quota_name;
    }
    public class FromStation{

        public String name;
        public String code;

    }
    public class ToStation{

        public String name;
        public String code;
    }




}
