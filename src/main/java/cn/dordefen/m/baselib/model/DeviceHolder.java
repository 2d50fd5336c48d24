/*
 * Pairs a scanned BluetoothDevice with its raw advertisement bytes, a connected flag and several
 * text fields, and lets Android pass the bundle between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the fields in one shared order: device, scanRecord, the flag,
 * num, name, newName, newData.
 */
package cn.dordefen.m.baselib.model;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceHolder implements Parcelable {
    /**
     * Public fields, so callers can read or replace them directly without the accessors.
     */
    public BluetoothDevice device;
    public byte[] scanRecord; //蓝牙广播包
    private boolean isconnect;
    private String mode;
    private String num;
    private String name;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    protected DeviceHolder(Parcel in) {
        // BluetoothDevice is itself Parcelable, so it is read first, using its own class loader,
        // before the byte array.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        scanRecord = in.createByteArray();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isconnect = in.readByte() != 0;
        num = in.readString();
        name = in.readString();
        newName = in.readString();
        newData = in.readString();
    }

    public static final Creator<DeviceHolder> CREATOR = new Creator<DeviceHolder>() {
        @Override
        public DeviceHolder createFromParcel(Parcel in) {
            return new DeviceHolder(in);
        }

        @Override
        public DeviceHolder[] newArray(int size) {
            return new DeviceHolder[size];
        }
    };

    public String getNewData() {
        return newData;
    }

    public void setNewData(String newData) {
        this.newData = newData;
    }

    private String newData;

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    private String newName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isconnect() {
        return isconnect;
    }

    public void setIsconnect(boolean isconnect) {
        this.isconnect = isconnect;
    }

    /**
     * Builds an instance from a scan result; every other field starts as false or null until it is
     * set.
     */
    public DeviceHolder(BluetoothDevice device, byte[] scanRecord) {
        this.device = device;
        this.scanRecord = scanRecord;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        // writeByteArray stores the length before the bytes, and a null array is written so that
        // createByteArray returns null.
        dest.writeByteArray(scanRecord);
        dest.writeByte((byte) (isconnect ? 1 : 0));
        dest.writeString(num);
        dest.writeString(name);
        dest.writeString(newName);
        dest.writeString(newData);
    }
}
