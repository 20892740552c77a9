package com.example.ms.irctc.model.pnr;

import android.os.Parcel;
import android.os.Parcelable;

public class FromStation implements Parcelable {
    public String code;
    public String name;

    protected FromStation(Parcel in) {
        code = in.readString();
        name = in.readString();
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
