/*
 * Holds a picker index and a start and end string, and carries them between screens as a
 * Parcelable. The parcel constructor reads the fields in the same order writeToParcel writes them:
 * the int, then start, then end.
 */
package com.dramerio.model.thridpart.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen time range: the picker index (see ChooseDateActivity) and its start and end.
 */
public class ChooseTimeBean implements Parcelable {
    private int time;
    private String startTime;
    private String endTime;

    public ChooseTimeBean() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping the two strings would swap start
     * and end.
     */
    protected ChooseTimeBean(Parcel in) {
        time = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the bean and its arrays from a parcel.
     */
    public static final Creator<ChooseTimeBean> CREATOR = new Creator<ChooseTimeBean>() {
        @Override
        public ChooseTimeBean createFromParcel(Parcel in) {
            return new ChooseTimeBean(in);
        }

        @Override
        public ChooseTimeBean[] newArray(int size) {
            return new ChooseTimeBean[size];
        }
    };

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order here means changing the parcel constructor to match.
        dest.writeInt(time);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}
