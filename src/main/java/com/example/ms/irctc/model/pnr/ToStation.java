package com.example.ms.irctc.model.pnr;

import android.os.Parcel;
import android.os.Parcelable;

public class ToStation implements Parcelable {
    public String code;
    public String name;

    protected ToStation(Parcel in) {
        code = in.readString();
        name = in.readString();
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
