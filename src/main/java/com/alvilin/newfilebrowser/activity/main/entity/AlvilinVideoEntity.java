package com.alvilin.newfilebrowser.activity.main.entity;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * Main-screen entry with app and download details. Extra keys and values are kept in two separate
 * lists, written and read in that order.
 */
public class AlvilinVideoEntity extends BaseMainEntity {

    public String packageName;
    public String image;
    public String title;
    public String logo;
    public String downloadUrl;
    public String md5;

    public String appName;
    public boolean isHide;
    public String action;
    public List<Object> extraKeys = new ArrayList();
    public List<Object> extraValues = new ArrayList();

    public AlvilinVideoEntity(int type) {
        super(type);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        packageName = source.readString();
        image = source.readString();
        title = source.readString();
        logo = source.readString();
        downloadUrl = source.readString();
        md5 = source.readString();

        appName = source.readString();
        isHide = source.readByte() != 0;
        action = source.readString();

        // Fresh lists replace the current ones, so a read never appends to earlier content.
        List<Object> keys = new ArrayList<>();
        source.readList(keys, Object.class.getClassLoader());
        extraKeys = keys;

        List<Object> values = new ArrayList<>();
        source.readList(values, Object.class.getClassLoader());
        extraValues = values;

        // These read the second copy of the base fields from the end of the stream. The values
        // overwrite what super read, and dropping these reads would leave the remaining bytes
        // unread.
        name = source.readString();
        description = source.readString();
        type = source.readInt();
    }

    /**
     * The stream holds the base fields, then the fields below, then name, description and type a
     * second time. readFromParcel and the Parcel constructor follow this exact sequence, so a new
     * field must go at the same spot in all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(packageName);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(downloadUrl);
        dest.writeString(md5);

        dest.writeString(appName);
        // The boolean is stored as one byte, 1 or 0. The readers treat any non-zero byte as true.
        dest.writeByte(isHide ? (byte) 1 : (byte) 0);
        dest.writeString(action);

        dest.writeList(extraKeys);
        dest.writeList(extraValues);

        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(type);
    }

    public AlvilinVideoEntity(Parcel in) {
        super(in);
        this.packageName = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.logo = in.readString();
        this.downloadUrl = in.readString();
        this.md5 = in.readString();

        this.appName = in.readString();
        this.isHide = in.readByte() != 0;
        this.action = in.readString();

        List<Object> keys = new ArrayList<>();
        in.readList(keys, Object.class.getClassLoader());
        extraKeys = keys;

        List<Object> values = new ArrayList<>();
        in.readList(values, Object.class.getClassLoader());
        extraValues = values;

        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlvilinVideoEntity> CREATOR = new Creator<AlvilinVideoEntity>() {
        @Override
        public AlvilinVideoEntity createFromParcel(Parcel source) {
            return new AlvilinVideoEntity(source);
        }

        @Override
        public AlvilinVideoEntity[] newArray(int size) {
            return new AlvilinVideoEntity[size];
        }
    };
}
