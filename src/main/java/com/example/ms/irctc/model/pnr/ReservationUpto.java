package com.example.ms.irctc.model.pnr;

import android.os.Parcel;
import android.os.Parcelable;

public class ReservationUpto implements Parcelable {
    public String code;
    public String name;

    protected ReservationUpto(Parcel in) {
        code = in.readString();
        name = in.readString();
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
