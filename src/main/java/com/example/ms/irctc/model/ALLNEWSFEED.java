/*
 * Wraps a list of ALLNEWSFEEDDATA items in a single data field.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class ALLNEWSFEED {
    public List<ALLNEWSFEEDDATA> data;
}
