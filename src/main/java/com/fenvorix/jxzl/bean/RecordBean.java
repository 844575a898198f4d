/*
 * Holds one record with paging values, member, lead, cashier, project and group fields, and
 * flattens it into an Android Parcel so it can be passed between components or nested inside other
 * Parcelable records. writeToParcel writes all fifteen fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, and readFromParcel both read them back in exactly that
 * order. Parcel data is positional and nothing is keyed by name, so adding, removing or reordering
 * a field means changing all three methods together.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordBean implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private int pageNo;
    private int pageSize;
    private int pageLimit;

    private String memberId;
    private String leadId;
    private String leadName;
    private String cashierId;
    private String cashierName;
    private String projectName;
    private String groupName;
    /**
     * groupType and state are plain ints with no range checks here, so any int that is set is
     * written and read back unchanged.
     */
    private int groupType;
    private int state;

    /**
     * Leaves every String null and every int zero. writeString accepts null and readString returns
     * it, so an empty record survives a round trip as it was.
     */
    public RecordBean() {
    }

    public String getCashierId() {
        return cashierId;
    }

    public void setCashierId(String cashierId) {
        this.cashierId = cashierId;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getLeadName() {
        return leadName;
    }

    public void setLeadName(String leadName) {
        this.leadName = leadName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getPageLimit() {
        return pageLimit;
    }

    public void setPageLimit(int pageLimit) {
        this.pageLimit = pageLimit;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeInt(pageNo);
        dest.writeInt(pageSize);
        dest.writeInt(pageLimit);
        dest.writeString(memberId);
        dest.writeString(leadId);
        dest.writeString(leadName);
        dest.writeString(cashierId);
        dest.writeString(cashierName);
        dest.writeString(projectName);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeInt(state);
    }

    /**
     * Refills an existing instance instead of creating one. Every field is overwritten, so no
     * earlier value survives, and the Parcel must be positioned at the start of data written by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
         id = source.readString();
         createDate = source.readString();
         updateDate = source.readString();
         pageNo = source.readInt();
         pageSize = source.readInt();
         pageLimit = source.readInt();
         memberId = source.readString();
         leadId = source.readString();
         leadName = source.readString();
         cashierId = source.readString();
         cashierName = source.readString();
         projectName = source.readString();
         groupName = source.readString();
         groupType = source.readInt();
         state = source.readInt();

    }

    /**
     * Mirrors readFromParcel step for step. It is protected, so outside code rebuilds instances
     * through CREATOR.
     */
    protected RecordBean(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        pageNo = in.readInt();
        pageSize = in.readInt();
        pageLimit = in.readInt();
        memberId = in.readString();
        leadId = in.readString();
        leadName = in.readString();
        cashierId = in.readString();
        cashierName = in.readString();
        projectName = in.readString();
        groupName = in.readString();
        groupType=in.readInt();
        state = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild instances. RecordBookkeepBean and
     * RecordWorkBean reach it through readParcelable when they restore their nested projectGroup.
     */
    public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel in) {
            return new RecordBean(in);
        }

        @Override
        public RecordBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the Parcel to fill
            // when it rebuilds arrays of this type.
            return new RecordBean[size];
        }
    };
}
