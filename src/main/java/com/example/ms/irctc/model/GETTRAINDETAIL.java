/*
 * Holds a response code and a nested train record with name, number and RunningDays list.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class GETTRAINDETAIL {
    public int response_code;
    public TRAINDETAIL train;

    public class TRAINDETAIL {
        public String name, number;
        public List<RunningDays> days;
    }

}
