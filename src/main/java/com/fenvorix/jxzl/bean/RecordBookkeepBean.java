/*
 * Holds one bookkeeping entry with work hours, money amounts, dates, remark text and image, and
 * two nested records: the project group as a RecordBean and the worker as a WorkmatesBean. It
 * flattens the entry into a Parcel. writeToParcel writes strings, ints and doubles in an order
 * that differs from the field declarations, then writes the two nested objects last. The Parcel
 * constructor used by CREATOR and readFromParcel both read that same sequence. The nested objects
 * go through writeParcelable, which stores each object's class name ahead of its data, so each one
 * is rebuilt through its own CREATOR.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordBookkeepBean implements Parcelable {
    private String id;
    private String createDate;
    private String updateDate;
    private String remarks;
    private int pageNo;
    private int pageSize;
    private int pageLimit;
    private String baojobPgname;
    private String pgId;
    private String workersId;
    private int logType;
    private int logTag;
    private String remarkImg;
    private String addDateStr;
    private String addDate;
    private int wageType;
    /**
     * The hour and money fields are doubles written with writeDouble, so fractional values such as
     * 7.5 hours come back exactly. recordType is also a double and travels the same way.
     */
    private double todayWorkhours;
    private double addworkHours;
    private double woekHours;
    private double todayMoney;
    private double addMoney;
    private double money;
    private double recordType;
    /**
     * projectGroup and workers may be null. writeParcelable records a null marker for them and
     * readParcelable returns null, so an entry without a group or worker still round-trips.
     */
    private RecordBean projectGroup;
    private WorkmatesBean workers;

    /**
     * Leaves Strings and nested objects null and all numbers zero. Such an instance parcels and
     * unparcels without error.
     */
    public RecordBookkeepBean() {
    }

    public String getAddDate() {
        return addDate;
    }

    public String getAddDateStr() {
        return addDateStr;
    }

    public double getAddMoney() {
        return addMoney;
    }

    public double getAddworkHours() {
        return addworkHours;
    }

    public String getBaojobPgname() {
        return baojobPgname;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public int getLogTag() {
        return logTag;
    }

    public int getLogType() {
        return logType;
    }

    public double getMoney() {
        return money;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPgId() {
        return pgId;
    }

    public RecordBean getProjectGroup() {
        return projectGroup;
    }

    public double getRecordType() {
        return recordType;
    }

    public String getRemarkImg() {
        return remarkImg;
    }

    public String getRemarks() {
        return remarks;
    }

    public double getTodayMoney() {
        return todayMoney;
    }

    public double getTodayWorkhours() {
        return todayWorkhours;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getWageType() {
        return wageType;
    }

    public double getWoekHours() {
        return woekHours;
    }

    public WorkmatesBean getWorkers() {
        return workers;
    }

    public String getWorkersId() {
        return workersId;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAddDateStr(String addDateStr) {
        this.addDateStr = addDateStr;
    }

    public void setAddMoney(double addMoney) {
        this.addMoney = addMoney;
    }

    public void setAddworkHours(double addworkHours) {
        this.addworkHours = addworkHours;
    }

    public void setBaojobPgname(String baojobPgname) {
        this.baojobPgname = baojobPgname;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogTag(int logTag) {
        this.logTag = logTag;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setProjectGroup(RecordBean projectGroup) {
        this.projectGroup = projectGroup;
    }

    public void setRecordType(double recordType) {
        this.recordType = recordType;
    }

    public void setRemarkImg(String remarkImg) {
        this.remarkImg = remarkImg;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTodayMoney(double todayMoney) {
        this.todayMoney = todayMoney;
    }

    public void setTodayWorkhours(double todayWorkhours) {
        this.todayWorkhours = todayWorkhours;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWageType(int wageType) {
        this.wageType = wageType;
    }

    public void setWoekHours(double woekHours) {
        this.woekHours = woekHours;
    }

    public void setWorkers(WorkmatesBean workers) {
        this.workers = workers;
    }

    public void setWorkersId(String workersId) {
        this.workersId = workersId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(remarks);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        dest.writeInt(pageLimit);
        dest.writeString(pgId);
        dest.writeString(workersId);
        dest.writeString(baojobPgname);
        dest.writeInt(logType);
        dest.writeInt(logTag);
        // Three doubles follow the two ints. A reader that took one of them with readInt would
        // consume the wrong width and shift every later value.
        dest.writeDouble(todayWorkhours);
        dest.writeDouble(addworkHours);
        dest.writeDouble(todayMoney);
        dest.writeString(remarkImg);
        dest.writeString(addDateStr);
        dest.writeString(addDate);
        dest.writeInt(wageType);
        dest.writeDouble(woekHours);
        dest.writeDouble(money);
        dest.writeDouble(addMoney);
        dest.writeDouble(recordType);
        // The nested objects come last. Each is written with its class name, which readParcelable
        // later resolves through the class loader it is given.
        dest.writeParcelable(projectGroup, flags);
        dest.writeParcelable(workers, flags);
    }

    /**
     * Overwrites every field of an existing instance, including both nested objects, from a Parcel
     * positioned at data written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        id = source.readString();
        remarks = source.readString();
        createDate = source.readString();
        updateDate = source.readString();
        pageNo = source.readInt();
        pageSize = source.readInt();
        pageLimit = source.readInt();
        pgId = source.readString();
        workersId = source.readString();
        baojobPgname = source.readString();
        logType = source.readInt();
        logTag = source.readInt();

        todayWorkhours = source.readDouble();
        addworkHours = source.readDouble();
        todayMoney = source.readDouble();
        remarkImg = source.readString();
        addDateStr = source.readString();
        addDate = source.readString();
        wageType = source.readInt();
        woekHours = source.readDouble();
        money = source.readDouble();
        addMoney = source.readDouble();
        recordType = source.readDouble();

        // Passing RecordBean's class loader lets the Parcel resolve the stored class name and find
        // RecordBean.CREATOR; workers is resolved the same way through WorkmatesBean.
        projectGroup = source.readParcelable(RecordBean.class.getClassLoader());
        workers = source.readParcelable(WorkmatesBean.class.getClassLoader());

    }

    /**
     * Reached through CREATOR. It reads the same sequence as readFromParcel, so the two must be
     * kept identical whenever the layout changes.
     */
    protected RecordBookkeepBean(Parcel in) {
        id = in.readString();
        remarks = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        pageNo = in.readInt();
        pageSize = in.readInt();
        pageLimit = in.readInt();
        pgId = in.readString();
        workersId = in.readString();
        baojobPgname = in.readString();
        logType = in.readInt();
        logTag = in.readInt();

        todayWorkhours = in.readDouble();
        addworkHours = in.readDouble();
        todayMoney = in.readDouble();
        remarkImg = in.readString();
        addDateStr = in.readString();
        addDate = in.readString();
        wageType = in.readInt();
        woekHours = in.readDouble();
        money = in.readDouble();
        addMoney = in.readDouble();
        recordType = in.readDouble();

        projectGroup = in.readParcelable(RecordBean.class.getClassLoader());
        workers = in.readParcelable(WorkmatesBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it unparcels a RecordBookkeepBean, whether it
     * comes from an Intent extra, a Bundle or a nested writeParcelable.
     */
    public static final Creator<RecordBookkeepBean> CREATOR = new Creator<RecordBookkeepBean>() {
        @Override
        public RecordBookkeepBean createFromParcel(Parcel in) {
            return new RecordBookkeepBean(in);
        }

        @Override
        public RecordBookkeepBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new RecordBookkeepBean[size];
        }
    };


}
