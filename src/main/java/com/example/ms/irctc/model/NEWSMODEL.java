/*
 * Holds a code, a success flag and a list of NEWSMODELDATA items.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class NEWSMODEL {
    public int code;
    public List<NEWSMODELDATA> data;
    public boolean success;
}
