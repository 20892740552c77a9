/*
 * Holds a code, a name and a fare amount, all kept as text.
 */
package com.example.ms.irctc.model.trainfare;

public class TrainFareList {

    public String code;
    public String name;
    public String fare;
}
