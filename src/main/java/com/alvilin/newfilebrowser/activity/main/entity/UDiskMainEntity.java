package com.alvilin.newfilebrowser.activity.main.entity;

import android.os.Parcel;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

/**
 * Main-screen entry that wraps one BaseFileEntity.
 */
public class UDiskMainEntity extends BaseMainEntity {

    public BaseFileEntity baseFileEntity;

    public UDiskMainEntity(int type) {
        super(type);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        baseFileEntity = source.readParcelable(BaseFileEntity.class.getClassLoader());
        name = source.readString();
        description = source.readString();
        type = source.readInt();
    }

    /**
     * The stream holds the base fields, then the BaseFileEntity, then name, description and type
     * again, and both readers follow this order. A null baseFileEntity is written as null and
     * comes back as null from readParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(baseFileEntity, flags);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(type);
    }

    public UDiskMainEntity(Parcel in) {
        super(in);
        this.baseFileEntity = in.readParcelable(BaseFileEntity.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UDiskMainEntity> CREATOR = new Creator<UDiskMainEntity>() {
        @Override
        public UDiskMainEntity createFromParcel(Parcel source) {
            return new UDiskMainEntity(source);
        }

        @Override
        public UDiskMainEntity[] newArray(int size) {
            return new UDiskMainEntity[size];
        }
    };
}
