/*
 * Parcelable file record with a path, its location kind, permission flags and type flags. The
 * Parcel constructor, readFromParcel and writeToParcel must agree on field order, because Parcel
 * data has no field names. Subclasses append their own fields after these and call super first.
 */
package com.alvilin.newfilebrowser.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFileEntity implements Parcelable {
    public String path;
    public String parentPath;
    public String fileName;
    /**
     * The kinds are single bits, LOCAL_FILE 1 and SAMBA 2 (1 << 1), so they can also be combined
     * or tested as flags.
     */
    public static final int PATH_TYPE_LOCAL_FILE = 1;
    public static final int PATH_TYPE_SAMBA = PATH_TYPE_LOCAL_FILE << 1;
    public int pathType = PATH_TYPE_LOCAL_FILE;
    public boolean isReadable = false;
    public boolean isWriteable = false;
    public boolean isExecutable = false;
    /**
     * isDirectory and isFile have no default and start false until set by the caller or read from
     * a parcel.
     */
    public boolean isDirectory;
    public boolean isFile;
    public int length;

    /**
     * Only path and pathType are set. parentPath and fileName stay null, and all flags stay false.
     */
    public BaseFileEntity(String path, int pathType) {
        this.path = path;
        this.pathType = pathType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, pathType, five flag bytes,
     * then length.
     */
    public BaseFileEntity(Parcel in) {
        path = in.readString();
        parentPath = in.readString();
        fileName = in.readString();
        pathType = in.readInt();
        // Booleans travel as one byte each; any non-zero byte reads as true.
        isReadable = in.readByte() != 0;
        isWriteable = in.readByte() != 0;
        isExecutable = in.readByte() != 0;
        isDirectory = in.readByte() != 0;
        isFile = in.readByte() != 0;
        length = in.readInt();
    }

    public static final Creator<BaseFileEntity> CREATOR = new Creator<BaseFileEntity>() {
        @Override public BaseFileEntity createFromParcel(Parcel in) {
            return new BaseFileEntity(in);
        }

        @Override public BaseFileEntity[] newArray(int size) {
            return new BaseFileEntity[size];
        }
    };

    /**
     * Same sequence as the Parcel constructor, for refilling an existing instance.
     */
    public void readFromParcel(Parcel parcel) {
        path = parcel.readString();
        parentPath = parcel.readString();
        fileName = parcel.readString();
        pathType = parcel.readInt();
        isReadable = parcel.readByte() != 0;
        isWriteable = parcel.readByte() != 0;
        isExecutable = parcel.readByte() != 0;
        isDirectory = parcel.readByte() != 0;
        isFile = parcel.readByte() != 0;
        length = parcel.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, and every field is written whether null or not.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(path);
        parcel.writeString(parentPath);
        parcel.writeString(fileName);
        parcel.writeInt(pathType);
        parcel.writeByte((byte)(isReadable ? 1 : 0));
        parcel.writeByte((byte)(isWriteable ? 1 : 0));
        parcel.writeByte((byte)(isExecutable ? 1 : 0));
        parcel.writeByte((byte)(isDirectory ? 1 : 0));
        parcel.writeByte((byte)(isFile ? 1 : 0));
        parcel.writeInt(length);

    }
}
