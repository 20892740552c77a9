/*
 * Holds a station name and code, shown as text in the form name - code.
 */
package com.example.ms.irctc.model.seatsearch;

public class StationNameCode {
    public String name;
    public String code;

    @Override
    public String toString() {

        return name + " - " + code;
    }
}
