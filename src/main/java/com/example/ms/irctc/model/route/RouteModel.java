/*
 * Holds one train's route: number, name and running days, a response code, the ordered stops and a
 * selection flag. Two routes are equal when their train numbers match, so List.contains or indexOf
 * can find a route by train alone.
 */
package com.example.ms.irctc.model.route;

import android.util.Log;

import com.example.ms.irctc.model.RunningDays;

import java.util.List;

public class RouteModel {

    public Train train;
    public int response_code;
    public List<RouteModelDetail> route;
    public boolean isSelected = false;

    /**
     * Compares only train.number; response_code, route and isSelected are ignored. A non-identical
     * object of the same class needs a non-null train on both sides and a non-null number here, or
     * a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object obj) {

        boolean flag=true;
        if (this == obj){
            flag=true;
            Log.i("this","true");
        }

        else if (obj == null){
            flag=false;
            Log.i("obj","false");
        }

        else if (getClass() != obj.getClass()){
            Log.i("getClass","false");
            flag=false;
        }
        else {

            RouteModel search = (RouteModel) obj;
            if (!this.train.number.equals(search.train.number)){
                Log.i("pnr","false");
                flag=false;
            }

        }
        return flag;
    }

    /**
     * For train number 12951 this gives Train [Train=12951].
     */
    @Override
    public String toString() {
        return "Train ["+
                "Train=" + train.number +
                "]";
    }

    public class Train{
        public String number;
        public String name;

        public List<RunningDays> days;

    }
}
