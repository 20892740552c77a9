/*
 * The three sort choices that the bottom bar reports to its listener when tapped.
 */
package com.example.ms.irctc.searchtrain.view;

public enum SHORT_BY {
    DEPATURE_TIME, TRAVEL_TIME, TRAIN_STOPS
}
