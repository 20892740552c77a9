/*
 * Holds a live status reply: a response code, train number, position, start date, the current
 * station and a list of LIVETRAINROUTE stops. Only the route stops, not this wrapper, can be put
 * into a Parcel.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class LIVETRAINSTATUSMODEL {
    public int respnse_code;
    public CurrentStation current_station;
    public String train_number;
    public String position;
    public String start_date;
    public List<LIVETRAINROUTE> route;

    /**
     * Non-static inner classes, so each instance belongs to an enclosing object.
     */
    public class CurrentStation {
        public String actarr, actdep;
        public boolean has_arrived, has_departed;
        public CurrentPosition station_;
        public int latemin;
        public String schdep, scharr;

        public class CurrentPosition {
            public String name, code;
        }
    }
}
