/*
 * Holds one work entry and flattens it into a Parcel. It carries the same hours, money, date,
 * remark and nested group and worker fields as RecordBookkeepBean, plus accountType and two
 * output-type strings. writeToParcel fixes the byte layout: strings, ints and doubles in a set
 * order, with the nested RecordBean and WorkmatesBean last. The Parcel constructor behind CREATOR
 * and readFromParcel both replay that layout. Because the layout includes three values that
 * RecordBookkeepBean lacks, the two classes' Parcel data cannot be read as each other even though
 * most fields match.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordWorkBean implements Parcelable {

    private String id;
    private String remarks;
    private String createDate;
    private String updateDate;
    private int pageNo;
    private int pageSize;
    private int pageLimit;

    private String pgId;
    private String workersId;
    private String baojobPgname;
    private int logType;
    private int logTag;
    /**
     * accountType is written and read right after logTag. Its slot is what separates this layout
     * from RecordBookkeepBean's.
     */
    private int accountType;
    private double todayWorkhours;
    private double addworkHours;
    private double todayMoney;
    private String remarkImg;
    private String addDateStr;
    private String addDate;
    /**
     * outPutTypeName and outPutType travel together, directly after addDate, and both may be null.
     */
    private String outPutTypeName;
    private String outPutType;
    private int wageType;
    private double woekHours;
    private double money;
    private double addMoney;
    private double recordType;
    /**
     * The nested beans may be null. writeParcelable stores a null marker and readParcelable hands
     * back null, so entries without a group or worker round-trip.
     */
    private RecordBean projectGroup;
    private WorkmatesBean workers;

    /**
     * Leaves Strings and nested beans null and numbers zero. Such an instance parcels without
     * error.
     */
    public RecordWorkBean() {
    }

    public int getAccountType() {
        return accountType;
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

    public String getOutPutType() {
        return outPutType;
    }

    public String getOutPutTypeName() {
        return outPutTypeName;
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

    public void setAccountType(int accountType) {
        this.accountType = accountType;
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

    public void setOutPutType(String outPutType) {
        this.outPutType = outPutType;
    }

    public void setOutPutTypeName(String outPutTypeName) {
        this.outPutTypeName = outPutTypeName;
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
        dest.writeInt(accountType);
        // After the ints come three doubles. Each double must be read with readDouble in the same
        // slot, or the values after it shift.
        dest.writeDouble(todayWorkhours);
        dest.writeDouble(addworkHours);
        dest.writeDouble(todayMoney);
        dest.writeString(remarkImg);
        dest.writeString(addDateStr);
        dest.writeString(addDate);
        dest.writeString(outPutTypeName);
        dest.writeString(outPutType);
        dest.writeInt(wageType);
        dest.writeDouble(woekHours);
        dest.writeDouble(money);
        dest.writeDouble(addMoney);
        dest.writeDouble(recordType);
        // The nested objects are written last with their class names and the same flags, so the
        // reading side can find each CREATOR through the class loader it supplies.
        dest.writeParcelable(projectGroup, flags);
        dest.writeParcelable(workers, flags);
    }

    /**
     * Overwrites every field of an existing instance, nested beans included, from a Parcel
     * positioned at data written by writeToParcel. No previous value survives.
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
        // accountType must be read here, between logTag and todayWorkhours, matching its write
        // position.
        accountType = source.readInt();

        todayWorkhours = source.readDouble();
        addworkHours = source.readDouble();
        todayMoney = source.readDouble();
        remarkImg = source.readString();
        addDateStr = source.readString();
        addDate = source.readString();
        // The output-type strings are read in the same order they were written, name first, so
        // swapping these two lines would silently exchange their values.
        outPutTypeName = source.readString();
        outPutType = source.readString();

        wageType = source.readInt();
        woekHours = source.readDouble();
        money = source.readDouble();
        addMoney = source.readDouble();
        recordType = source.readDouble();

        // The loaders of RecordBean and WorkmatesBean let the Parcel resolve the class names
        // stored by writeParcelable.
        projectGroup = source.readParcelable(RecordBean.class.getClassLoader());
        workers = source.readParcelable(WorkmatesBean.class.getClassLoader());

    }

    /**
     * Reached through CREATOR. It repeats readFromParcel's sequence exactly, so any layout change
     * must be made in both.
     */
    protected RecordWorkBean(Parcel in) {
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
        accountType = in.readInt();

        todayWorkhours = in.readDouble();
        addworkHours = in.readDouble();
        todayMoney = in.readDouble();
        remarkImg = in.readString();
        addDateStr = in.readString();
        addDate = in.readString();
        outPutTypeName = in.readString();
        outPutType = in.readString();

        wageType = in.readInt();
        woekHours = in.readDouble();
        money = in.readDouble();
        addMoney = in.readDouble();
        recordType = in.readDouble();

        projectGroup = in.readParcelable(RecordBean.class.getClassLoader());
        workers = in.readParcelable(WorkmatesBean.class.getClassLoader());
    }

    /**
     * Android finds this static field by name to rebuild a RecordWorkBean, for example from an
     * Intent extra or a Bundle.
     */
    public static final Creator<RecordWorkBean> CREATOR = new Creator<RecordWorkBean>() {
        @Override
        public RecordWorkBean createFromParcel(Parcel in) {
            return new RecordWorkBean(in);
        }

        @Override
        public RecordWorkBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the Parcel to fill.
            return new RecordWorkBean[size];
        }
    };

}
