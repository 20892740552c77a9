package com.example.ms.irctc.model.pnr;

import android.os.Parcel;

import com.example.ms.irctc.model.STATION;

/** A station of a PNR answer: a STATION (code and name) under the type PNR gives it. */
public class ReservationUpto extends STATION {

    protected ReservationUpto(Parcel in) {
        super(in);
    }

    public static final Creator<ReservationUpto> CREATOR = new Creator<ReservationUpto>() {
        @Override
        public ReservationUpto createFromParcel(Parcel in) {
            return new ReservationUpto(in);
        }

        @Override
        public ReservationUpto[] newArray(int size) {
            return new ReservationUpto[size];
        }
    };
}
