/*
 * Holds one passenger's booking status, current status, coach position and a number, and flattens
 * them into an Android Parcel. PNR rebuilds its passenger list through this class's CREATOR.
 */
package com.example.ms.irctc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PassengerDetail implements Parcelable {
    public String booking_status;
    public String current_status;
    public int no;
    public int coach_position;

    /**
     * The read order (two strings, then two ints) must match writeToParcel, or the values end up
     * in the wrong fields.
     */
    protected PassengerDetail(Parcel in) {
        booking_status = in.readString();
        current_status = in.readString();
        no = in.readInt();
        coach_position = in.readInt();
    }

    public static final Creator<PassengerDetail> CREATOR = new Creator<PassengerDetail>() {
        @Override
        public PassengerDetail createFromParcel(Parcel in) {
            return new PassengerDetail(in);
        }

        @Override
        public PassengerDetail[] newArray(int size) {
            return new PassengerDetail[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(booking_status);
        dest.writeString(current_status);
        dest.writeInt(no);
        dest.writeInt(coach_position);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
