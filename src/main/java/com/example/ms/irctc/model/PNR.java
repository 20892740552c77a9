/*
 * Holds a PNR status reply, with train, class, passenger count, chart flag, journey date, stations
 * and PassengerDetail list, and flattens it into an Android Parcel. Equality and the string form
 * depend only on the pnr field.
 */
package com.example.ms.irctc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.example.ms.irctc.model.pnr.FromStation;
import com.example.ms.irctc.model.pnr.ReservationUpto;
import com.example.ms.irctc.model.pnr.ToStation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PNR implements Parcelable {
    public int response_code;
    public String train_num;
    public ToStation to_station;
    public String train_name;
    @SerializedName("class")
    public String className;
    public int total_passengers;
    public FromStation from_station;
    public String chart_prepared;
    public ReservationUpto reservation_upto;
    public String doj, pnr;
    public List<PassengerDetail> passengers;
    /**
     * Starts as true and is not written to the Parcel, so a copy rebuilt from a Parcel always has
     * true here, whatever the sender held.
     */
    public boolean isSelected = true;


    /**
     * Reads scalars first, then the passenger list, then the three nested objects. This sequence
     * matches writeToParcel, and the two must change together.
     */
    protected PNR(Parcel in) {
        response_code = in.readInt();
        train_num = in.readString();
        train_name = in.readString();
        className = in.readString();
        total_passengers = in.readInt();
        chart_prepared = in.readString();
        doj = in.readString();
        pnr = in.readString();
        passengers = in.createTypedArrayList(PassengerDetail.CREATOR);
        // Each nested object is restored with its own class's loader, matching the class name that
        // writeParcelable stored.
        reservation_upto = in.readParcelable(ReservationUpto.class.getClassLoader());
        from_station = in.readParcelable(FromStation.class.getClassLoader());
        to_station = in.readParcelable(ToStation.class.getClassLoader());
    }

    public static final Creator<PNR> CREATOR = new Creator<PNR>() {
        @Override
        public PNR createFromParcel(Parcel in) {
            return new PNR(in);
        }

        @Override
        public PNR[] newArray(int size) {
            return new PNR[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(response_code);
        parcel.writeString(train_num);
        parcel.writeString(train_name);
        parcel.writeString(className);
        parcel.writeInt(total_passengers);
        parcel.writeString(chart_prepared);
        parcel.writeString(doj);
        parcel.writeString(pnr);
        parcel.writeTypedList(passengers);
        parcel.writeParcelable(reservation_upto, i);
        parcel.writeParcelable(from_station, i);
        parcel.writeParcelable(to_station, i);
    }

    /**
     * When comparing objects, we're interested only in their data, not
     * metadata. So, it's enough to compare only PNR numbers.
     */
    @Override
    public boolean equals(Object obj) {
        // Each exit logs a tag naming the check that decided the result.
        if (this == obj) {
            Log.i("this", "true");
            return true;
        }
        if (obj == null) {
            Log.i("obj", "false");
            return false;
        }
        // Uses exact runtime classes, so a subclass instance never equals a plain PNR, even when
        // the pnr values match.
        if (getClass() != obj.getClass()) {
            Log.i("getClass", "false");
            return false;
        }
        PNR other = (PNR) obj;
        // TextUtils.equals is null-safe: two objects whose pnr is null are equal, while a null and
        // "123" are not. Two PNRs with pnr "123" but different passengers return true.
        if (!TextUtils.equals(pnr, other.pnr)) {
            Log.i("pnr", "false");
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows only the pnr value, for example "PNR [pnr=123]".
        return "PNR [pnr=" + pnr + "]";
    }
}
