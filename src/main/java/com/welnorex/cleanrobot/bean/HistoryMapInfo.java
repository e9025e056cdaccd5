/*
 * Record of one past cleaning task, carrying its id, start and end times, area covered, progress,
 * cleaning mode, status, eco mode and repeat setting. It is passed between Android components as a
 * Parcel. Its only constructor takes a Parcel and is protected, so instances come from CREATOR or
 * from code in this package or a subclass.
 */
package com.welnorex.cleanrobot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HistoryMapInfo implements Parcelable,Serializable {

    /**
     * Reads taskId before beginTime, not in field declaration order, because it must mirror
     * writeToParcel exactly: three longs followed by six ints. Any change to the write order must
     * be made here too, or later values land in the wrong fields.
     */
    protected HistoryMapInfo(Parcel in) {
        taskId = in.readLong();
        beginTime = in.readLong();
        endTime = in.readLong();
        totalArea = in.readInt();
        cleanRate = in.readInt();
        cleanType = in.readInt();
        Status = in.readInt();
        ecoMode = in.readInt();
        repeatClean = in.readInt();
    }



    private long beginTime; //开始时间
    private long taskId; //任务Id
    private long endTime; //任务结束时间
    private int totalArea; //总面积
    private int cleanRate; //进度
    private int cleanType; //清除方式
    private int Status; //任务状态
    private int ecoMode; //节能模式
    private int repeatClean; //多次清除

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getCleanRate() {
        return cleanRate;
    }

    public void setCleanRate(int cleanRate) {
        this.cleanRate = cleanRate;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * The field is named Status with a capital S, so no this. prefix is needed to tell it apart
     * from the lowercase parameter.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(int totalArea) {
        this.totalArea = totalArea;
    }

    public int getEcoMode() {
        return ecoMode;
    }

    public void setEcoMode(int ecoMode) {
        this.ecoMode = ecoMode;
    }

    public int getRepeatClean() {
        return repeatClean;
    }

    public void setRepeatClean(int repeatClean) {
        this.repeatClean = repeatClean;
    }

    @Override
    public String toString() {
        return "HistoryMapInfo{" +
                "beginTime=" + beginTime +
                ", taskId=" + taskId +
                ", endTime=" + endTime +
                ", totalArea=" + totalArea +
                ", cleanRate=" + cleanRate +
                ", cleanType=" + cleanType +
                ", Status=" + Status +
                ", ecoMode=" + ecoMode +
                ", repeatClean=" + repeatClean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout shared with the Parcel constructor. describeContents returns 0
     * because no file descriptors are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeInt(totalArea);
        dest.writeInt(cleanRate);
        dest.writeInt(cleanType);
        dest.writeInt(Status);
        dest.writeInt(ecoMode);
        dest.writeInt(repeatClean);
    }

    /**
     * Used by Android to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        public HistoryMapInfo createFromParcel(Parcel in) {
            return new HistoryMapInfo(in);
        }

        public HistoryMapInfo[] newArray(int size) {
            return new HistoryMapInfo[size];
        }
    };
}
