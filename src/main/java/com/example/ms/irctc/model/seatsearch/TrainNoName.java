/*
 * Holds a train's number and name, source and destination names and codes, a selection flag, and
 * display text. toString, getHint and getFirstLine all return number - name; getSecondLine
 * describes the trip from source to destination.
 */
package com.example.ms.irctc.model.seatsearch;

import android.util.Log;

public class TrainNoName {
    public String number;
    public String name;
    public String src;
    public String src_code;
    public String dest;
    public String dest_code;
    public boolean isSelected;


    /**
     * Matches when this number contains the other's number as a substring. For example, 12951
     * matches 295, but 295 does not match 12951, so the result depends on which side calls. A null
     * number throws NullPointerException.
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

            TrainNoName search = (TrainNoName) obj;
            if (!this.number.contains(search.number)){
                Log.i("pnr","false");
                flag=false;
            }

        }
        return flag;
    }

    @Override
    public String toString() {

        return number + " - " + name;
    }



    public String getHint() {
        return number + " - " + name;
    }

    public String getFirstLine() {
        return number + " - " + name;
    }
    /**
     * With src Pune, PUNE and dest Mumbai, CSMT this gives Pune (PUNE)  to Mumbai (CSMT), with two
     * spaces before "to" and a trailing space.
     */
    public String getSecondLine() {
        return src + " (" + src_code + ")  to " + dest + " (" + dest_code + ") ";
    }
}
