/*
 * Parcelable record of four strings, status, date, updated and day, for one seat availability
 * entry. day has a getter; the other fields are read directly as public fields.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

public class RailRaahiBaseModelSeatAvailability implements Parcelable {

    public String status;

    public String date;

    public String updated;

    public String day;

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go in at the same position
     * in both methods, or every later string shifts into the wrong field.
     */
    protected RailRaahiBaseModelSeatAvailability(Parcel in) {
        status = in.readString();
        date = in.readString();
        updated = in.readString();
        day = in.readString();
    }

    public static final Creator<RailRaahiBaseModelSeatAvailability> CREATOR = new Creator<RailRaahiBaseModelSeatAvailability>() {
        @Override
        public RailRaahiBaseModelSeatAvailability createFromParcel(Parcel in) {
            return new RailRaahiBaseModelSeatAvailability(in);
        }

        @Override
        public RailRaahiBaseModelSeatAvailability[] newArray(int size) {
            return new RailRaahiBaseModelSeatAvailability[size];
        }
    };

    public String getDay() {
        return day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
        parcel.writeString(date);
        parcel.writeString(updated);
        parcel.writeString(day);
    }
}
