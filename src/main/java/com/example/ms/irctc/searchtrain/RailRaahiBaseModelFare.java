/*
 * Holds one travel class's code, name, price and seat availability list. It can be written to an
 * Android Parcel and rebuilt from one, so it can pass between components inside a Bundle or
 * Intent.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RailRaahiBaseModelFare implements Parcelable {


    public String class_code;

    public String price;

    public String class_name;

    public List<RailRaahiBaseModelSeatAvailability> seat_data;


    /**
     * Reads class_code, price, class_name and then the seat list, in exactly the order
     * writeToParcel writes them. A Parcel stores no field names, so reordering either side
     * silently swaps values.
     */
    protected RailRaahiBaseModelFare(Parcel in) {
        class_code = in.readString();
        price = in.readString();
        class_name = in.readString();
        // Builds each element through the seat type's CREATOR; a list written as null comes back
        // as null.
        seat_data = in.createTypedArrayList(RailRaahiBaseModelSeatAvailability.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; it is also passed to
     * createTypedArrayList in the fare content type.
     */
    public static final Creator<RailRaahiBaseModelFare> CREATOR = new Creator<RailRaahiBaseModelFare>() {
        @Override
        public RailRaahiBaseModelFare createFromParcel(Parcel in) {
            return new RailRaahiBaseModelFare(in);
        }

        @Override
        public RailRaahiBaseModelFare[] newArray(int size) {
            return new RailRaahiBaseModelFare[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(class_code);
        parcel.writeString(price);
        parcel.writeString(class_name);
        parcel.writeTypedList(seat_data);
    }
}
