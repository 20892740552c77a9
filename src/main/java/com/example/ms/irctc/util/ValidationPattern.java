/*
 * Tests a train number or station code against one rule: the result is true exactly when the
 * string contains a hyphen, so "12-34" passes and "1234" fails, and a null argument throws
 * NullPointerException.
 */
package com.example.ms.irctc.util;

public class ValidationPattern {

    public static boolean CheckTrainNumber(String trainNumber){
        boolean is_valid;
        if(trainNumber.contains("-")){
            is_valid=true;
        }else
        {
            is_valid=false;
        }

        return is_valid;
    }

    public static boolean CheckStatinNameCode(String stationNameCode){
        boolean is_valid;
        if(stationNameCode.contains("-")){
            is_valid=true;
        }else
        {
            is_valid=false;
        }

        return is_valid;
    }
}
