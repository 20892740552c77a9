/*
 * Holds a success flag, a code and a list of StationNameCode entries.
 */
package com.example.ms.irctc.model;

import com.example.ms.irctc.model.seatsearch.StationNameCode;

import java.util.List;

public class STATIONLISTCODE {
    public boolean success;
    public int code;
    public List<StationNameCode> data;
}
