/*
 * Holds a worker's profile and implements Parcelable so it can pass between Android components.
 * The profile covers member id and avatar, personal details, work ids and names, years of work, a
 * nested area, address, job type, phone, details, several int flags and a top score. writeToParcel
 * writes strings, then the nested area, then more strings, then five ints, and both the Parcel
 * constructor and readFromParcel consume exactly that sequence. A Parcel carries no field names,
 * so adding, removing or reordering a field on one side but not the others shifts every later
 * value. isSelect is not part of that sequence, so a copy rebuilt from a parcel has it false.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkerBean implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String memberId;
    private String memberAvatar;
    private String name;
    private String sex;
    /**
     * age, birthday and workYears are kept as strings exactly as set; nothing here parses or
     * checks them.
     */
    private String age;
    private String birthday;
    /**
     * workIds and workNames are each a single string; this class never splits them or checks that
     * they correspond.
     */
    private String workIds;
    private String workNames;
    private String workYears;
    /**
     * area is the only nested object and the only field written with writeParcelable, which
     * requires AreaBean to implement Parcelable.
     */
    private AreaBean area;
    private String areaParentName;
    private String addressInfo;
    private String jobsType;
    private String jobsTypeName;
    private String tel;
    private String details;
    /**
     * isRecord, isOk, isCheck and isTop are ints, not booleans. They default to 0 and are
     * parcelled as ints, and the class gives no meaning to any particular value.
     */
    private int isRecord;
    private int isOk;
    private int isCheck;
    private int isTop;
    private int topScore;
    /**
     * isSelect is a plain in-memory boolean whose getter is isSelect() and whose setter is
     * setSelect(boolean); no Parcel method writes or reads it.
     */
    private boolean isSelect;

    /**
     * Lets callers build an empty instance alongside the Parcel constructor; every field starts
     * null, 0 or false.
     */
    public WorkerBean() {
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getAge() {
        return age;
    }

    public AreaBean getArea() {
        return area;
    }

    public String getAreaParentName() {
        return areaParentName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getIsOk() {
        return isOk;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getJobsType() {
        return jobsType;
    }

    public String getJobsTypeName() {
        return jobsTypeName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public int getTopScore() {
        return topScore;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWorkIds() {
        return workIds;
    }

    public String getWorkNames() {
        return workNames;
    }

    public String getWorkYears() {
        return workYears;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setAreaParentName(String areaParentName) {
        this.areaParentName = areaParentName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setJobsType(String jobsType) {
        this.jobsType = jobsType;
    }

    public void setJobsTypeName(String jobsTypeName) {
        this.jobsTypeName = jobsTypeName;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWorkIds(String workIds) {
        this.workIds = workIds;
    }

    public void setWorkNames(String workNames) {
        this.workNames = workNames;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }

    /**
     * Android finds this public static CREATOR field by name when unparcelling. createFromParcel
     * delegates to the protected Parcel constructor, and newArray returns a null-filled array of
     * the requested length.
     */
    public static final Creator<WorkerBean> CREATOR = new Creator<WorkerBean>() {
        @Override
        public WorkerBean createFromParcel(Parcel source) {
            return new WorkerBean(source);
        }

        @Override
        public WorkerBean[] newArray(int size) {
            return new WorkerBean[size];
        }
    };

    protected WorkerBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.memberId = in.readString();
        this.memberAvatar = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.age = in.readString();
        this.birthday = in.readString();
        this.workIds = in.readString();
        this.workNames = in.readString();
        this.workYears = in.readString();
        // The AreaBean class loader is passed so the nested object's class can be resolved when
        // reading. If writeParcelable wrote a null area, it comes back as null.
        this.area = in.readParcelable(AreaBean.class.getClassLoader());
        this.areaParentName = in.readString();
        this.addressInfo = in.readString();
        this.jobsType = in.readString();
        this.jobsTypeName = in.readString();
        this.tel = in.readString();
        this.details = in.readString();
        this.isRecord = in.readInt();
        this.isOk = in.readInt();
        this.isCheck = in.readInt();
        this.isTop = in.readInt();
        this.topScore = in.readInt();
    }

    /**
     * Refills an existing instance from the Parcel's current position, using the same field order
     * as the constructor above. It consumes exactly one record, so a Parcel holding several
     * records must be read with one matching call per record, in order.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.createDate = source.readString();
        this.updateDate = source.readString();
        this.memberId = source.readString();
        this.memberAvatar = source.readString();
        this.name = source.readString();
        this.sex = source.readString();
        this.age = source.readString();
        this.birthday = source.readString();
        this.workIds = source.readString();
        this.workNames = source.readString();
        this.workYears = source.readString();
        this.area = source.readParcelable(AreaBean.class.getClassLoader());
        this.areaParentName = source.readString();
        this.addressInfo = source.readString();
        this.jobsType = source.readString();
        this.jobsTypeName = source.readString();
        this.tel = source.readString();
        this.details = source.readString();
        this.isRecord = source.readInt();
        this.isOk = source.readInt();
        this.isCheck = source.readInt();
        this.isTop = source.readInt();
        this.topScore = source.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.memberId);
        dest.writeString(this.memberAvatar);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.age);
        dest.writeString(this.birthday);
        dest.writeString(this.workIds);
        dest.writeString(this.workNames);
        dest.writeString(this.workYears);
        // The incoming flags are passed through, so the nested area is written under the same
        // write flags as this object.
        dest.writeParcelable(this.area, flags);
        dest.writeString(this.areaParentName);
        dest.writeString(this.addressInfo);
        dest.writeString(this.jobsType);
        dest.writeString(this.jobsTypeName);
        dest.writeString(this.tel);
        dest.writeString(this.details);
        // The five int fields come last. Reading them in a different order would not fail, because
        // all five are ints; it would silently put values into the wrong fields.
        dest.writeInt(this.isRecord);
        dest.writeInt(this.isOk);
        dest.writeInt(this.isCheck);
        dest.writeInt(this.isTop);
        dest.writeInt(this.topScore);
    }
}
