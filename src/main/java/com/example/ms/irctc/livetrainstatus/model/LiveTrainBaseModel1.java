/*
 * Holds one live-running record with its list of RailRaahiBaseModel2 stations, and can flatten
 * itself into an Android Parcel. The Parcel constructor and writeToParcel must visit the fields in
 * one fixed order, because a Parcel has no field names and is read back strictly in sequence.
 */
package com.example.ms.irctc.livetrainstatus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveTrainBaseModel1 implements Parcelable {

    public String idMsg, startDate, startDayDiff, lastUpdated, curStn, cncldFrmStn, cncldToStn, totalJourney;
    public boolean dp2;
    public String stn_name;
    public int totalLateMins, delayArr;
    public boolean isRunningDataAvailable;
    public boolean terminated;
    public boolean departed;
    public int distance, totDistance;

    public String departAt;
    public List<RailRaahiBaseModel2> stations;


    /**
     * Reads fields in the same order that writeToParcel writes them, which differs from
     * declaration order (startDate comes before idMsg). Reordering one side without the other
     * shifts every later value, for example reading a string where an int was written.
     */
    protected LiveTrainBaseModel1(Parcel in) {
        startDate = in.readString();
        startDayDiff = in.readString();
        // Each boolean travels as a single byte, written as 1 or 0; any nonzero byte reads back as
        // true.
        dp2 = in.readByte() != 0;
        curStn = in.readString();
        terminated = in.readByte() != 0;
        idMsg = in.readString();
        cncldFrmStn = in.readString();
        cncldToStn = in.readString();
        totalJourney = in.readString();
        lastUpdated = in.readString();
        totalLateMins = in.readInt();
        isRunningDataAvailable = in.readByte() != 0;
        departed = in.readByte() != 0;
        stn_name = in.readString();
        distance = in.readInt();
        delayArr = in.readInt();
        totDistance = in.readInt();
        departAt = in.readString();
        // The station list is read last, to match the final writeTypedList, and each element is
        // built by RailRaahiBaseModel2.CREATOR.
        stations = in.createTypedArrayList(RailRaahiBaseModel2.CREATOR);
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel;
     * LiveTrainBaseModel uses it to restore its data list.
     */
    public static final Creator<LiveTrainBaseModel1> CREATOR = new Creator<LiveTrainBaseModel1>() {
        @Override
        public LiveTrainBaseModel1 createFromParcel(Parcel in) {
            return new LiveTrainBaseModel1(in);
        }

        @Override
        public LiveTrainBaseModel1[] newArray(int size) {
            return new LiveTrainBaseModel1[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startDate);
        dest.writeString(startDayDiff);
        dest.writeByte((byte) (dp2 ? 1 : 0));
        dest.writeString(curStn);
        dest.writeByte((byte) (terminated ? 1 : 0));
        dest.writeString(idMsg);
        dest.writeString(cncldFrmStn);
        dest.writeString(cncldToStn);
        dest.writeString(totalJourney);
        dest.writeString(lastUpdated);
        dest.writeInt(totalLateMins);
        dest.writeByte((byte) (isRunningDataAvailable ? 1 : 0));
        dest.writeByte((byte) (departed ? 1 : 0));
        dest.writeString(stn_name);
        dest.writeInt(distance);
        dest.writeInt(delayArr);
        dest.writeInt(totDistance);
        dest.writeString(departAt);
        dest.writeTypedList(stations);
    }
}
