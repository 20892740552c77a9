/*
 * Carries a status code, a message and a list of LiveTrainBaseModel1 entries, and flattens them
 * into an Android Parcel so they can be passed between components. The Parcel constructor and
 * writeToParcel handle the same three fields in the same order.
 */
package com.example.ms.irctc.livetrainstatus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveTrainBaseModel implements Parcelable {
    public int code;
    public String message;
    public List<LiveTrainBaseModel1> data;


    protected LiveTrainBaseModel(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // Reads the list that writeTypedList wrote below, rebuilding each element through
        // LiveTrainBaseModel1.CREATOR.
        data = in.createTypedArrayList(LiveTrainBaseModel1.CREATOR);
    }

    public static final Creator<LiveTrainBaseModel> CREATOR = new Creator<LiveTrainBaseModel>() {
        @Override
        public LiveTrainBaseModel createFromParcel(Parcel in) {
            return new LiveTrainBaseModel(in);
        }

        @Override
        public LiveTrainBaseModel[] newArray(int size) {
            return new LiveTrainBaseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeTypedList(data);
    }
}
