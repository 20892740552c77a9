/*
 * Pairs a day code with a runs string; Gson reads day_code from the key "day-code".
 */
package com.example.ms.irctc.model;

import com.google.gson.annotations.SerializedName;

public class RunningDays {
        @SerializedName("day-code")
        public String day_code;
        public String runs;
}
