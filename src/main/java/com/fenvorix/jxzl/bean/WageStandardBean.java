/*
 * Holds one wage standard for a worker, with wage type, hours, money, extra money and a record
 * type, and implements Parcelable so it can be passed between Android components. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor and readFromParcel both read them
 * back in that same order. All three sequences must stay in step, because a Parcel carries no
 * field names and one mismatch shifts every later value. WorkmatesBean nests this type inside its
 * own parcel.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WageStandardBean implements Parcelable {

    private String id;
    private String remarks;
    private String createDate;
    private String updateDate;
    private String workersId;
    private String pgId;
    private int wageType;
    private double workHours;
    private double money;
    private double addMoney;
    /**
     * recordType is a double and is sent with writeDouble and readDouble. Changing its type means
     * changing both ends at the same position in the sequence.
     */
    private double recordType;
    private boolean isNewRecord;

    /**
     * Leaves the strings null, the numbers 0 and isNewRecord false.
     */
    public WageStandardBean() {
    }

    public double getAddMoney() {
        return addMoney;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public double getMoney() {
        return money;
    }

    public String getPgId() {
        return pgId;
    }

    public double getRecordType() {
        return recordType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getWageType() {
        return wageType;
    }

    public double getWorkHours() {
        return workHours;
    }

    public String getWorkersId() {
        return workersId;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setAddMoney(double addMoney) {
        this.addMoney = addMoney;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public void setPgId(String pgId) {
        this.pgId = pgId;
    }

    public void setRecordType(double recordType) {
        this.recordType = recordType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWageType(int wageType) {
        this.wageType = wageType;
    }

    public void setWorkHours(double workHours) {
        this.workHours = workHours;
    }

    public void setWorkersId(String workersId) {
        this.workersId = workersId;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates a null-filled
     * array of the given size.
     */
    public static final Creator<WageStandardBean> CREATOR = new Creator<WageStandardBean>() {
        @Override
        public WageStandardBean createFromParcel(Parcel source) {
            return new WageStandardBean(source);
        }

        @Override
        public WageStandardBean[] newArray(int size) {
            return new WageStandardBean[size];
        }
    };

    protected WageStandardBean(Parcel in) {
        this.id = in.readString();
        // isNewRecord is read second because writeToParcel writes it second, as a single byte. Any
        // non-zero byte counts as true.
        this.isNewRecord = in.readByte() != 0;
        this.remarks = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.workersId = in.readString();
        this.pgId = in.readString();
        this.wageType = in.readInt();
        this.workHours = in.readDouble();
        this.money = in.readDouble();
        this.addMoney = in.readDouble();
        this.recordType = in.readDouble();
    }

    /**
     * Overwrites every parcelled field of an existing instance, reading from the Parcel's current
     * position in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.isNewRecord = source.readByte() != 0;
        this.remarks = source.readString();
        this.createDate = source.readString();
        this.updateDate = source.readString();
        this.workersId = source.readString();
        this.pgId = source.readString();
        this.wageType = source.readInt();
        this.workHours = source.readDouble();
        this.money = source.readDouble();
        this.addMoney = source.readDouble();
        this.recordType = source.readDouble();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The boolean is written as byte 1 for true and 0 for false, which matches the != 0 test
        // on the read side.
        dest.writeByte(this.isNewRecord ? (byte) 1 : (byte) 0);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.workersId);
        dest.writeString(this.pgId);
        dest.writeInt(this.wageType);
        dest.writeDouble(this.workHours);
        dest.writeDouble(this.money);
        dest.writeDouble(this.addMoney);
        dest.writeDouble(this.recordType);
    }
}
