/*
 * Pairs a name with an array of image strings for one seat map entry.
 */
package com.example.ms.irctc.model;

public class SEATMAP_DATA {
    public String name;
    public String[] image;
}
