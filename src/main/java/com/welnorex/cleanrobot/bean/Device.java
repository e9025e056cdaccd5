/*
 * A device record that the app can copy with clone, compare by serial number, and pass between
 * Android components as a Parcel. Values reach it through setters or through the Parcel
 * constructor, which reads back what writeToParcel wrote, field by field in the same order. Only
 * devsn, devid, ctime, status, defaultID, alias and version travel through a Parcel. deviceType,
 * device_admin, ctrlversion, imageRes and power_value come back as 0 or null on the receiving
 * side.
 */
package com.welnorex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;

/**
 * 设备
 *
 */
public class Device implements Parcelable,Serializable, Cloneable {

    /**
     * Makes a shallow copy through Object.clone, so every field is copied as-is and the copy
     * shares the same String objects. Because the class implements Cloneable the checked exception
     * is not expected, and it is rethrown unchecked so callers need no try block.
     */
    @Override
    public Device clone() {
        Device stu = null;
        try{
            stu = (Device)super.clone();
        }catch(CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return stu;

    }

    private int deviceType;

    private int device_admin;

    private String alias;

    private String version;

    private String devsn;

    private String ctrlversion;

    private int devid;

    private int ctime;

    private int status;

    private int defaultID;

    private int imageRes;

    //电量
    private int power_value;

    public int getPowerValue()
    {
        return power_value;
    }

    public void setPowerValue(int power_value)
    {
        this.power_value = power_value;
    }

    public String getCtrlVersion() {
        return ctrlversion;
    }

    public void setCtrlVersion(String version) {
        this.ctrlversion = version;
    }



    public void setDevice_admin(int device_admin) {
        this.device_admin = device_admin;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getDevice_admin() {
        return device_admin;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public Device() {
    }

    /**
     * Two devices are equal when their serial numbers match under TextUtils.equals, so two devices
     * whose devsn are both null also count as equal, and every other field is ignored. Each call
     * writes a debug log line, whatever the outcome.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Device)
        {
            if (TextUtils.equals(((Device) obj).getDevsn(), devsn))
            {
                Log.d("Device", "broadcastReceiver equal true");
                return true;
            }
        }
        Log.d("Device", "broadcastReceiver equal false");
        return false;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel. Swapping two reads
     * would put, for example, the status value into ctime.
     */
    protected Device(Parcel in) {
        devsn = in.readString();
        devid = in.readInt();
        ctime = in.readInt();
        status = in.readInt();
        defaultID = in.readInt();
        alias = in.readString();
        version = in.readString();
    }

    /**
     * Lets Android rebuild a Device from a Parcel and allocate arrays of them when unparceling
     * lists.
     */
    public static final Creator CREATOR = new Creator() {
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    @Override
    public String toString() {
        return "Device{" +
                "alias=" + alias +
                ", version='" + version + '\'' +
                ", devsn='" + devsn + '\'' +
                ", devid='" + devid + '\'' +
                ", ctime=" + ctime +
                ", status=" + status +
                ", defaultID=" + defaultID +
                '}';
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCtime() {
        return ctime;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public int getDevid() {
        return devid;
    }

    public void setDevid(int devid) {
        this.devid = devid;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDefaultID() {
        return defaultID;
    }

    public void setDefaultID(int defaultID) {
        this.defaultID = defaultID;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format shared with the Parcel constructor: one string, four ints,
     * then two strings, and the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devsn);
        dest.writeInt(devid);
        dest.writeInt(ctime);
        dest.writeInt(status);
        dest.writeInt(defaultID);
        dest.writeString(alias);
        dest.writeString(version);
    }

}
