/*
 * Describes one train found by a search: identity and type, times, distance, speed, end stations,
 * stop count, start and end days, running days, route and fare. It is Parcelable so a result can
 * be passed between Android components. writeToParcel flattens all 21 values, and the protected
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.example.ms.irctc.searchtrain;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.ms.irctc.trainroute.RailRaahiTrainRouteModelContent;

import java.util.List;

public class RailRaahiSearchModelContentFirst implements Parcelable {


    public String train_number;

    public String train_name;

    public String train_type;

    public String train_type_name;

    public String dept_time;

    public String arrival_time;

    public String distance;

    public String avg_speed;

    public String runningTime;

    public String source;

    public String dest;

    public String source_name;

    public int minutes;

    public String dest_name;

    public boolean isDeparted;

    public int stops;

    public String startDay;

    public String endDay;

    public List<RailRaahiBaseModelRunningDays> running_days;

    public List<RailRaahiTrainRouteModelContent> route;

    public Fare fare;


    /**
     * Reads every value in the same sequence and with the same type as writeToParcel. Reading an
     * int where a string was written, or skipping a value, shifts every later field.
     */
    protected RailRaahiSearchModelContentFirst(Parcel in) {
        train_number = in.readString();
        train_name = in.readString();
        train_type = in.readString();
        train_type_name = in.readString();
        dept_time = in.readString();
        arrival_time = in.readString();
        distance = in.readString();
        avg_speed = in.readString();
        runningTime = in.readString();
        source = in.readString();
        dest = in.readString();
        source_name = in.readString();
        // minutes is an int between strings; it must stay readInt to match writeInt.
        minutes = in.readInt();
        dest_name = in.readString();
        // The boolean travels as one byte: the writer stores 1 or 0, and any non-zero byte reads
        // back as true.
        isDeparted = in.readByte() != 0;
        stops = in.readInt();
        startDay = in.readString();
        endDay = in.readString();
        // Both lists are rebuilt through their element CREATORs; a list written as null is read
        // back as null.
        running_days = in.createTypedArrayList(RailRaahiBaseModelRunningDays.CREATOR);
        route = in.createTypedArrayList(RailRaahiTrainRouteModelContent.CREATOR);
        // writeParcelable stores Fare's class name before its data, so this read needs a class
        // loader that can find Fare; a null fare is read back as null.
        fare = in.readParcelable(Fare.class.getClassLoader());
    }

    public static final Creator<RailRaahiSearchModelContentFirst> CREATOR = new Creator<RailRaahiSearchModelContentFirst>() {
        @Override
        public RailRaahiSearchModelContentFirst createFromParcel(Parcel in) {
            return new RailRaahiSearchModelContentFirst(in);
        }

        @Override
        public RailRaahiSearchModelContentFirst[] newArray(int size) {
            return new RailRaahiSearchModelContentFirst[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout the constructor reads. Adding a field means adding
     * it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(train_number);
        parcel.writeString(train_name);
        parcel.writeString(train_type);
        parcel.writeString(train_type_name);
        parcel.writeString(dept_time);
        parcel.writeString(arrival_time);
        parcel.writeString(distance);
        parcel.writeString(avg_speed);
        parcel.writeString(runningTime);
        parcel.writeString(source);
        parcel.writeString(dest);
        parcel.writeString(source_name);
        parcel.writeInt(minutes);
        parcel.writeString(dest_name);
        parcel.writeByte((byte) (isDeparted ? 1 : 0));
        parcel.writeInt(stops);
        parcel.writeString(startDay);
        parcel.writeString(endDay);
        parcel.writeTypedList(running_days);
        parcel.writeTypedList(route);
        // Passes the incoming flags on to the fare's own writeToParcel.
        parcel.writeParcelable(fare, i);
    }
}
