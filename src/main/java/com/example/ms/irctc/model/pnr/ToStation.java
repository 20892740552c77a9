package com.example.ms.irctc.model.pnr;

import android.os.Parcel;

import com.example.ms.irctc.model.STATION;

/** A station of a PNR answer: a STATION (code and name) under the type PNR gives it. */
public class ToStation extends STATION {

    protected ToStation(Parcel in) {
        super(in);
    }

    public static final Creator<ToStation> CREATOR = new Creator<ToStation>() {
        @Override
        public ToStation createFromParcel(Parcel in) {
            return new ToStation(in);
        }

        @Override
        public ToStation[] newArray(int size) {
            return new ToStation[size];
        }
    };
}
