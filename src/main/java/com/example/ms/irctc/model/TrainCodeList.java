/*
 * Holds a code, a success flag and a list of TrainCode entries.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class TrainCodeList {

    public int code;
    public boolean success;
    public List<TrainCode> data;
}
