/*
 * A station code and name that move between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same order, code then name, or the two fields swap when read
 * back.
 */
package com.example.ms.irctc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class STATION implements Parcelable {
    public String code;
    public String name;

    /**
     * Protected so that subclasses can call it from their own CREATOR.
     */
    protected STATION(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public static final Creator<STATION> CREATOR = new Creator<STATION>() {
        @Override
        public STATION createFromParcel(Parcel in) {
            return new STATION(in);
        }

        @Override
        public STATION[] newArray(int size) {
            return new STATION[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(name);
    }
}
