/*
 * Holds one stop of a train route, with arrival and departure strings, flags, distance, late
 * minutes and a nested STATION, and flattens it into an Android Parcel. The Parcel constructor and
 * writeToParcel must keep the same field order, because values are read back strictly in sequence.
 */
package com.example.ms.irctc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LIVETRAINROUTE implements Parcelable {

    public boolean has_departed;
    public boolean has_arrived;
    public int distance;
    public String scharr_date;
    public int no;
    public int day;
    public String status;
    public String schdep;
    public int latemin;
    public String actarr;
    public String scharr;
    public String actarr_date;
    public String actdep;
    public STATION station_;

    /**
     * Reads in the same order that writeToParcel writes; the nested station is last on both sides.
     */
    protected LIVETRAINROUTE(Parcel in) {
        // Each flag is one byte, 1 or 0 on write, and any nonzero byte reads back as true.
        has_departed = in.readByte() != 0;
        has_arrived = in.readByte() != 0;
        distance = in.readInt();
        scharr_date = in.readString();
        no = in.readInt();
        day = in.readInt();
        status = in.readString();
        schdep = in.readString();
        latemin = in.readInt();
        actarr = in.readString();
        scharr = in.readString();
        actarr_date = in.readString();
        actdep = in.readString();
        // readParcelable uses STATION's class loader to find the class whose name writeParcelable
        // stored ahead of the station's contents.
        station_ = in.readParcelable(STATION.class.getClassLoader());
    }

    /**
     * Android rebuilds route entries from a Parcel through this static field; newArray returns an
     * array of nulls.
     */
    public static final Creator<LIVETRAINROUTE> CREATOR = new Creator<LIVETRAINROUTE>() {
        @Override
        public LIVETRAINROUTE createFromParcel(Parcel in) {
            return new LIVETRAINROUTE(in);
        }

        @Override
        public LIVETRAINROUTE[] newArray(int size) {
            return new LIVETRAINROUTE[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (has_departed ? 1 : 0));
        parcel.writeByte((byte) (has_arrived ? 1 : 0));
        parcel.writeInt(distance);
        parcel.writeString(scharr_date);
        parcel.writeInt(no);
        parcel.writeInt(day);
        parcel.writeString(status);
        parcel.writeString(schdep);
        parcel.writeInt(latemin);
        parcel.writeString(actarr);
        parcel.writeString(scharr);
        parcel.writeString(actarr_date);
        parcel.writeString(actdep);
        parcel.writeParcelable(station_, i);
    }
}
