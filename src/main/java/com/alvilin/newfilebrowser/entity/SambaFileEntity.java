/*
 * Samba file record that adds credentials, a routing name, a 64-bit length, cache and play paths
 * and a stream to the base record. The parcel layout is the base fields followed by this class's
 * fields in a fixed order, shared by the Parcel constructor, readFromParcel and writeToParcel. The
 * input stream is never parcelled, so an unparcelled copy has a null stream.
 */
package com.alvilin.newfilebrowser.entity;

import android.os.Parcel;

import java.io.InputStream;

public class SambaFileEntity extends BaseFileEntity {
    private String routingName;
    private String password;
    private String username;
    /**
     * Hides the base class's int length. The getter and setter use this long field, while the base
     * int length is still parcelled separately.
     */
    private long length;
    private String cachePath;
    private InputStream inputStream;
    private String mac;
    private boolean isGuest;
    private String playPath;
    private boolean isPwdChecked;

    public SambaFileEntity(String path, int pathType) {
        super(path, pathType);
        // Only the path constructor derives routingName; the Parcel constructor reads it from the
        // parcel instead.
        initRoutingName();
    }

    private void initRoutingName() {
        routingName = path.replace("smb://", "");
    }

    public SambaFileEntity(Parcel in) {
        // The base fields come first, then two flag bytes, three strings, the long length and two
        // more strings. The order must match writeToParcel.
        super(in);
        this.isGuest = in.readByte() != 0;
        this.isPwdChecked = in.readByte() != 0;
        this.mac = in.readString();
        this.routingName = in.readString();
        this.password = in.readString();
        this.username = in.readString();
        // Reads the long field, which follows the base class's int length already read by super.
        this.length = in.readLong();
        this.playPath = in.readString();
        this.cachePath = in.readString();
    }

    public static final Creator<SambaFileEntity> CREATOR = new Creator<SambaFileEntity>() {
        @Override public SambaFileEntity createFromParcel(Parcel source) {
            return new SambaFileEntity(source);
        }

        @Override public SambaFileEntity[] newArray(int size) {
            return new SambaFileEntity[size];
        }
    };

    public String getRoutingName() {
        return routingName;
    }

    public void setRoutingName(String routingName) {
        this.routingName = routingName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * The stream is held only in memory and is lost when the object is parcelled.
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public boolean isPwdChecked() {
        return isPwdChecked;
    }

    public void setPwdChecked(boolean pwdChecked) {
        isPwdChecked = pwdChecked;
    }

    @Override public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.isGuest = parcel.readByte() != 0;
        this.isPwdChecked = parcel.readByte() != 0;
        this.mac = parcel.readString();
        this.routingName = parcel.readString();
        this.password = parcel.readString();
        this.username = parcel.readString();
        this.length = parcel.readLong();
        this.playPath = parcel.readString();
        this.cachePath = parcel.readString();
    }

    /**
     * Writes the base fields first, then appends this class's fields. Adding a field means
     * changing all three parcel methods in the same position.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Booleans go as one byte, 1 or 0, matching the != 0 checks on read.
        dest.writeByte(this.isGuest ? (byte)1 : (byte)0);
        dest.writeByte(this.isPwdChecked ? (byte)1 : (byte)0);
        dest.writeString(this.mac);
        dest.writeString(this.routingName);
        dest.writeString(this.password);
        dest.writeString(this.username);
        dest.writeLong(this.length);
        dest.writeString(this.playPath);
        dest.writeString(this.cachePath);
    }

    @Override public String toString() {
        return "SambaFileEntity{" + "isGuest=" + isGuest + ", routingName='" + routingName + '\'' + ", password='" + password + '\'' + ", username='" + username + '\'' + ", length=" + length + ", inputStream=" + inputStream + ", playPath='" + playPath + '\'' + ", " +
                "path='" + path + '\'' + ", parentPath='" + parentPath + '\'' + ", fileName='" + fileName + '\'' + ", pathType=" + pathType + ", isReadable=" + isReadable + ", isWriteable=" + isWriteable + ", " +
                "isExecutable=" + isExecutable + ", isDirectory=" + isDirectory + ", isFile=" + isFile + '}';
    }

    @Override public int describeContents() {
        return 0;
    }
}
