/*
 * Holds a response code, a SEARCHTRAINLIST list and a total count.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class SEARCHTRAINMODEL {
    public int response_code;
    public List<SEARCHTRAINLIST> train;
    public int total;
}
