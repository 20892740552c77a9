/*
 * Holds one station entry of a running record, with schedule strings, delays, flags, distance and
 * platform. It flattens itself into an Android Parcel so that LiveTrainBaseModel1 can carry a list
 * of these entries. Reading and writing share one fixed field order, which is not the declaration
 * order.
 */
package com.example.ms.irctc.livetrainstatus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RailRaahiBaseModel2 implements Parcelable {

    public String stnCode, dayCnt, schArrTime, schDepTime;
    public int delayArr, delayDep;
    public boolean arr, dep;
    public int distance;
    public String journeyDate, dayDiff;
    public boolean stoppingStn, dvrtdStn, travelled, updWaitngArr, updWaitngDep;
    public int pfNo;
    public String actArrDate, actDepDate;
    public String actArr, actDep;
    public String stnName;
    public int halt;
    public int schDayCnt;

    /**
     * The read order mirrors writeToParcel exactly. A mismatch shifts every later value, because a
     * Parcel is read back strictly in sequence.
     */
    protected RailRaahiBaseModel2(Parcel in) {
        stnCode = in.readString();
        dayCnt = in.readString();
        schArrTime = in.readString();
        schDepTime = in.readString();
        // schDayCnt is declared last but travels fifth, so its position in the sequence is set by
        // these two methods, not by the field list.
        schDayCnt = in.readInt();
        delayArr = in.readInt();
        delayDep = in.readInt();
        // Booleans are one byte each: 1 for true and 0 for false on write, and any nonzero byte is
        // true on read.
        arr = in.readByte() != 0;
        dep = in.readByte() != 0;
        distance = in.readInt();
        journeyDate = in.readString();
        dayDiff = in.readString();
        stoppingStn = in.readByte() != 0;
        dvrtdStn = in.readByte() != 0;
        travelled = in.readByte() != 0;
        updWaitngArr = in.readByte() != 0;
        updWaitngDep = in.readByte() != 0;
        pfNo = in.readInt();
        actArrDate = in.readString();
        actDepDate = in.readString();
        actArr = in.readString();
        actDep = in.readString();
        halt = in.readInt();
        stnName = in.readString();
    }

    /**
     * Used by LiveTrainBaseModel1 to rebuild its stations list; newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<RailRaahiBaseModel2> CREATOR = new Creator<RailRaahiBaseModel2>() {
        @Override
        public RailRaahiBaseModel2 createFromParcel(Parcel in) {
            return new RailRaahiBaseModel2(in);
        }

        @Override
        public RailRaahiBaseModel2[] newArray(int size) {
            return new RailRaahiBaseModel2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads, ending with halt and then
        // stnName.
        dest.writeString(stnCode);
        dest.writeString(dayCnt);
        dest.writeString(schArrTime);
        dest.writeString(schDepTime);
        dest.writeInt(schDayCnt);
        dest.writeInt(delayArr);
        dest.writeInt(delayDep);
        dest.writeByte((byte) (arr ? 1 : 0));
        dest.writeByte((byte) (dep ? 1 : 0));
        dest.writeInt(distance);
        dest.writeString(journeyDate);
        dest.writeString(dayDiff);
        dest.writeByte((byte) (stoppingStn ? 1 : 0));
        dest.writeByte((byte) (dvrtdStn ? 1 : 0));
        dest.writeByte((byte) (travelled ? 1 : 0));
        dest.writeByte((byte) (updWaitngArr ? 1 : 0));
        dest.writeByte((byte) (updWaitngDep ? 1 : 0));
        dest.writeInt(pfNo);
        dest.writeString(actArrDate);
        dest.writeString(actDepDate);
        dest.writeString(actArr);
        dest.writeString(actDep);
        dest.writeInt(halt);
        dest.writeString(stnName);
    }
}
