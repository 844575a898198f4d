/*
 * Carries one banner entry as plain fields, each with a getter and setter; there is no logic,
 * Parcelable support or validation. type, sort and showLocation are plain ints with no range
 * checks.
 */
package com.fenvorix.jxzl.bean;

public class BannerBean {

    /**
     * id : 广告图id
     * title : 标题
     * type : 类型
     * showImg : 广告图
     * links : 内链渠道
     * h5 : h5
     * sort : 排序
     * areaId : 地区id
     * areaPareats : 地区父级
     * beginDate : 内容显示开始时间
     * endDate : 内容显示结束时间
     * showLocation : 展示位置
     * createDate : 创建时间
     * updateDate : 修改时间
     * remarks : 备注
     * isNewRecord : 是否插入新记录
     */

    private String id;
    private String title;
    private int type;
    private String showImg;
    private String links;
    private String h5;
    private int sort;
    private String areaId;
    private String areaPareats;
    /**
     * Both display-window dates are kept as text; this class never parses or compares them, so
     * deciding whether a banner is inside its window is left to the caller.
     */
    private String beginDate;
    private String endDate;
    private int showLocation;
    private String createDate;
    private String updateDate;
    private String remarks;
    private boolean isNewRecord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaPareats() {
        return areaPareats;
    }

    public void setAreaPareats(String areaPareats) {
        this.areaPareats = areaPareats;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Named isNewRecord rather than getIsNewRecord, so by JavaBeans rules the property is seen as
     * newRecord, not isNewRecord.
     */
    public boolean isNewRecord() {
        return isNewRecord;
    }

    /**
     * Paired with isNewRecord() above; together they form the newRecord property.
     */
    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }
}
