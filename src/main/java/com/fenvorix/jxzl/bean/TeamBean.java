/*
 * Holds one team or group record as plain mutable fields with getters and setters and no logic:
 * ids, an owning member id, project and group names, an int group type and state, creation and
 * update dates as strings, and paging values carried on the same object. Nothing is validated or
 * derived, so every value set comes back unchanged from its getter.
 */
package com.fenvorix.jxzl.bean;

public class TeamBean {
    private String id;
    /**
     * pageLimit, pageNo and pageSize are independent ints that default to 0; the class never
     * relates one to another.
     */
    private int pageLimit;
    private int pageNo;
    private int pageSize;
    private String memberId;
    private String projectName;
    /**
     * The getter and setter for this flag are isNewRecord() and setNewRecord(boolean), not
     * getIsNewRecord or setIsNewRecord.
     */
    private boolean isNewRecord;
    /**
     * Both dates are stored as strings exactly as set; nothing here parses them or checks their
     * format.
     */
    private String createDate;
    private String updateDate;
    private String groupName;
    private int groupType;
    private int state;

    public String getCreateDate() {
        return createDate;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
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

    public String getProjectName() {
        return projectName;
    }

    public int getState() {
        return state;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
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

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
