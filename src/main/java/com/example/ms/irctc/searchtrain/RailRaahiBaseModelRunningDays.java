/*
 * Holds one running-day entry as two strings, runs and day_code, and makes it Parcelable.
 * writeToParcel writes runs then day_code, and the protected constructor reads them back in that
 * same order; a Parcel keeps no field names, so this order is the only link between the two.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

public class RailRaahiBaseModelRunningDays implements Parcelable {

    public String runs;
    public String day_code;


    protected RailRaahiBaseModelRunningDays(Parcel in) {
        runs = in.readString();
        day_code = in.readString();
    }

    /**
     * Used by Android and by createTypedArrayList in the search result type to rebuild entries and
     * size arrays.
     */
    public static final Creator<RailRaahiBaseModelRunningDays> CREATOR = new Creator<RailRaahiBaseModelRunningDays>() {
        @Override
        public RailRaahiBaseModelRunningDays createFromParcel(Parcel in) {
            return new RailRaahiBaseModelRunningDays(in);
        }

        @Override
        public RailRaahiBaseModelRunningDays[] newArray(int size) {
            return new RailRaahiBaseModelRunningDays[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(runs);
        dest.writeString(day_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
