/*
 * Holds one station stop of a route as strings, plus a day flag, and can be passed between Android
 * components in a Parcel. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because a Parcel is read back in sequence. Any new field has to be added at the same
 * place in both.
 */
package com.example.ms.irctc.trainroute;

import android.os.Parcel;
import android.os.Parcelable;

public class RailRaahiTrainRouteModelContent implements Parcelable {


    public String station_code;
    public String station_name;
    public String departure;
    public String arrival;
    public String halt;
    public String distance;
    public String day_count;
    public boolean day_visible;
    public String platform;

    protected RailRaahiTrainRouteModelContent(Parcel in) {
        station_code = in.readString();
        station_name = in.readString();
        departure = in.readString();
        arrival = in.readString();
        halt = in.readString();
        distance = in.readString();
        day_count = in.readString();
        platform = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, mirroring writeToParcel.
        day_visible = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RailRaahiTrainRouteModelContent> CREATOR = new Creator<RailRaahiTrainRouteModelContent>() {
        @Override
        public RailRaahiTrainRouteModelContent createFromParcel(Parcel in) {
            return new RailRaahiTrainRouteModelContent(in);
        }

        @Override
        public RailRaahiTrainRouteModelContent[] newArray(int size) {
            return new RailRaahiTrainRouteModelContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(station_code);
        dest.writeString(station_name);
        dest.writeString(departure);
        dest.writeString(arrival);
        dest.writeString(halt);
        dest.writeString(distance);
        dest.writeString(day_count);
        dest.writeString(platform);
        dest.writeByte((byte) (day_visible ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no special objects such as file descriptors.
        return 0;
    }
}
