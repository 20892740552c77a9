/*
 * Pairs a day code with a runs string; Gson fills day_code from the hyphenated JSON key.
 */
package com.example.ms.irctc.model;

import com.google.gson.annotations.SerializedName;

public class GETTRAILDETAILLIST {
    @SerializedName("day-code")
    public String day_code;
    public String runs;

}
