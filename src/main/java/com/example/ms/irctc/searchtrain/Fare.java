/*
 * Parcelable holder for a list of RailRaahiFareModelContent entries under GN, written and read as
 * a typed list through that class's CREATOR.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Fare implements Parcelable {

    public List<RailRaahiFareModelContent> GN;

    protected Fare(Parcel in) {
        // createTypedArrayList reads back what writeTypedList wrote; a null list written comes
        // back as null.
        GN = in.createTypedArrayList(RailRaahiFareModelContent.CREATOR);
    }

    public static final Creator<Fare> CREATOR = new Creator<Fare>() {
        @Override
        public Fare createFromParcel(Parcel in) {
            return new Fare(in);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(GN);
    }
}
