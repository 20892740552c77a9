/*
 * Holds a named group of class fares and makes it Parcelable, so the whole group, including each
 * fare's seat list, can be flattened and restored.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RailRaahiFareModelContent implements Parcelable{

    public String name;

    public List<RailRaahiBaseModelFare> value;

    /**
     * Reads name and then the fare list, mirroring writeToParcel. Each fare is rebuilt through its
     * CREATOR, and a null list stays null.
     */
    protected RailRaahiFareModelContent(Parcel in) {
        name = in.readString();
        value = in.createTypedArrayList(RailRaahiBaseModelFare.CREATOR);
    }

    public static final Creator<RailRaahiFareModelContent> CREATOR = new Creator<RailRaahiFareModelContent>() {
        @Override
        public RailRaahiFareModelContent createFromParcel(Parcel in) {
            return new RailRaahiFareModelContent(in);
        }

        @Override
        public RailRaahiFareModelContent[] newArray(int size) {
            return new RailRaahiFareModelContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name first and the typed list second; the constructor relies on this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(value);
    }
}
