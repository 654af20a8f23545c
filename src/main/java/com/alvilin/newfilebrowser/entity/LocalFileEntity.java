/*
 * File record for a local path that adds no fields to BaseFileEntity. Its own CREATOR makes
 * unparcelling produce a LocalFileEntity rather than a plain BaseFileEntity, and the overrides
 * only delegate to the base class, so the parcel layout is the same as the parent's.
 */
package com.alvilin.newfilebrowser.entity;

import android.os.Parcel;

public class LocalFileEntity extends BaseFileEntity {

    public static final Creator<LocalFileEntity> CREATOR = new Creator<LocalFileEntity>() {
        @Override public LocalFileEntity createFromParcel(Parcel source) {
            return new LocalFileEntity(source);
        }

        @Override public LocalFileEntity[] newArray(int size) {
            return new LocalFileEntity[size];
        }
    };

    public LocalFileEntity(String path, int pathType) {
        super(path, pathType);
    }

    public LocalFileEntity(Parcel in) {
        super(in);
    }

    @Override public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override public int describeContents() {
        return 0;
    }
}
