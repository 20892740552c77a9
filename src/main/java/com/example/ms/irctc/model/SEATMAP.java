/*
 * Wraps a list of SEATMAP_DATA entries in the seat_map field.
 */
package com.example.ms.irctc.model;

import java.util.List;

public class SEATMAP {
    public List<SEATMAP_DATA> seat_map;
}
