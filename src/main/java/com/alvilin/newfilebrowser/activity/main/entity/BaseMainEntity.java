package com.alvilin.newfilebrowser.activity.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base entry for the main screen. type holds one of the TYPE_ constants and is set at
 * construction.
 */
public class BaseMainEntity implements Parcelable {

    public static final int TYPE_LOCAL_DEVICE = 1;
    public static final int TYPE_SAMBA_DEVICE = 2;
    public static final int TYPE_ALVILIN_VIDEO = 3;
    public static final int TYPE_ABOUT = 4;

    public String name;

    public String description;
    public int type;

    public BaseMainEntity(int type) {
        this.type = type;
    }

    public void readFromParcel(Parcel source) {
        name = source.readString();
        description = source.readString();
        type = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order name, description, type. readFromParcel and the Parcel
     * constructor must read that same order, and subclasses append their fields after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(type);
    }

    public BaseMainEntity(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
    }

    public static final Creator<BaseMainEntity> CREATOR = new Creator<BaseMainEntity>() {
        @Override
        public BaseMainEntity createFromParcel(Parcel source) {
            return new BaseMainEntity(source);
        }

        @Override
        public BaseMainEntity[] newArray(int size) {
            return new BaseMainEntity[size];
        }
    };
}
