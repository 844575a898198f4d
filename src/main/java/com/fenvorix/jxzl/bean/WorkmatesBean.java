/*
 * Holds one workmate entry and implements Parcelable. The entry covers member, worker and
 * worker-member ids, name, phone, isFriend, isLog and isThisProjectGroup ints, an acronym, a pgId
 * and an attached wage standard. writeToParcel and the two read paths share one fixed order that
 * ends with the nested WageStandardBean, so the wage travels inside the same parcel and is rebuilt
 * by its own CREATOR. There are two selection fields, isSelect and selectType, but only isSelect
 * is parcelled, so selectType is 0 on any copy made from a parcel.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkmatesBean implements Parcelable {

    private String id;
    private String name;
    private String tel;
    private int isFriend;
    private String memberId;
    private String workersMemberId;
    private String workersId;
    private int isThisProjectGroup;
    private boolean isSelect;
    private int isLog;
    /**
     * acronym is stored exactly as set; nothing here derives it from name.
     */
    private String acronym;
    private String pgId;//工友所属项目计算组id
    /**
     * selectType is an int kept apart from the boolean isSelect; setting one never updates the
     * other.
     */
    private int selectType; //0未选中 1已选中


    /**
     * The wage standard is a nested Parcelable written with writeParcelable, so it may be null,
     * and in that case it comes back null from the parcel.
     */
    private WageStandardBean workWage;

    public WorkmatesBean() {

    }

    public String getAcronym() {
        return acronym;
    }

    public String getId() {
        return id;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsLog() {
        return isLog;
    }

    public int getIsThisProjectGroup() {
        return isThisProjectGroup;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getPgId() {
        return pgId;
    }

    public int getSelectType() {
        return selectType;
    }

    public String getTel() {
        return tel;
    }

    public WageStandardBean getWorkWage() {
        return workWage;
    }

    public String getWorkersId() {
        return workersId;
    }

    public String getWorkersMemberId() {
        return workersMemberId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAcronym(String acronym) {
        this.acronym = acronym;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsLog(int isLog) {
        this.isLog = isLog;
    }

    public void setIsThisProjectGroup(int isThisProjectGroup) {
        this.isThisProjectGroup = isThisProjectGroup;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setWorkWage(WageStandardBean workWage) {
        this.workWage = workWage;
    }

    public void setWorkersId(String workersId) {
        this.workersId = workersId;
    }

    public void setWorkersMemberId(String workersMemberId) {
        this.workersMemberId = workersMemberId;
    }


    /**
     * Android resolves this public static CREATOR field by name. createFromParcel calls the
     * protected Parcel constructor, and newArray returns a null-filled array of the requested
     * length.
     */
    public static final Creator<WorkmatesBean> CREATOR = new Creator<WorkmatesBean>() {
        @Override
        public WorkmatesBean createFromParcel(Parcel source) {
            return new WorkmatesBean(source);
        }

        @Override
        public WorkmatesBean[] newArray(int size) {
            return new WorkmatesBean[size];
        }
    };

    protected WorkmatesBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.isFriend = in.readInt();
        this.memberId = in.readString();
        this.workersMemberId = in.readString();
        this.workersId = in.readString();
        this.isThisProjectGroup = in.readInt();
        // isSelect is sent as one byte, 1 for true and 0 for false, and any non-zero byte reads as
        // true.
        this.isSelect = in.readByte() != 0;
        this.isLog = in.readInt();
        this.acronym = in.readString();
        this.pgId = in.readString();
        // Passing the WageStandardBean class loader lets the nested object's class be found. This
        // read must stay last because writeToParcel writes workWage last.
        this.workWage = in.readParcelable(WageStandardBean.class.getClassLoader());
    }

    /**
     * Reads the same sequence as the constructor into an existing object. It replaces every
     * parcelled field, and workWage becomes the object rebuilt from the parcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.tel = source.readString();
        this.isFriend = source.readInt();
        this.memberId = source.readString();
        this.workersMemberId = source.readString();
        this.workersId = source.readString();
        this.isThisProjectGroup = source.readInt();
        this.isSelect = source.readByte() != 0;
        this.isLog = source.readInt();
        this.acronym = source.readString();
        this.pgId = source.readString();
        this.workWage = source.readParcelable(WageStandardBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeInt(this.isFriend);
        dest.writeString(this.memberId);
        dest.writeString(this.workersMemberId);
        dest.writeString(this.workersId);
        dest.writeInt(this.isThisProjectGroup);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isLog);
        dest.writeString(this.acronym);
        dest.writeString(this.pgId);
        dest.writeParcelable(this.workWage, flags);
    }
}
