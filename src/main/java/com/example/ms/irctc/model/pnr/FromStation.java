package com.example.ms.irctc.model.pnr;

import android.os.Parcel;

import com.example.ms.irctc.model.STATION;

/** A station of a PNR answer: a STATION (code and name) under the type PNR gives it. */
public class FromStation extends STATION {

    protected FromStation(Parcel in) {
        super(in);
    }

    public static final Creator<FromStation> CREATOR = new Creator<FromStation>() {
        @Override
        public FromStation createFromParcel(Parcel in) {
            return new FromStation(in);
        }

        @Override
        public FromStation[] newArray(int size) {
            return new FromStation[size];
        }
    };
}
