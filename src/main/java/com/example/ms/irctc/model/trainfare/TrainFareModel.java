/*
 * Carries a fare lookup answer: a response code, the train's name and number, the origin and
 * destination stations, the quota by name and code, and a list of fare entries.
 */
package com.example.ms.irctc.model.trainfare;

import java.util.List;

public class TrainFareModel {
    public int response_code;
    public TrainDetail train;
    public FromStation from;
    public ToStation to;
    public QuotaCode quota;
    public List<TrainFareList> fare;

    public class TrainDetail{
        public String name;
        public String number;
    }
    public class FromStation{

        public String name;
        public String code;
    }
    public class ToStation{

        public String name;
        public String code;
    }
    public class QuotaCode{

        public String name;
        public String code;
    }
}
