/*
 * Represents a business record with contact, area, type and ranking fields, and makes it
 * Parcelable so it can be placed in Intents or Bundles. writeToParcel, the protected constructor
 * and readFromParcel must keep one field order, because a Parcel is read back by position; moving
 * a field in one place but not the others shifts every later value. isSelect is never written, so
 * it is false after unparcelling. The nested area goes through writeParcelable and comes back
 * using AreaBean's class loader.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessBean implements Parcelable {
    private String addressInfo;
    private AreaBean area;
    private String areaName;
    private String areaParentName;
    private String createDate;
    private String details;
    private String id;
    private String imgs;
    /**
     * isCheck, isOk and isTop are stored as ints, not booleans, and this class gives no meaning to
     * their values.
     */
    private int isCheck;
    private int isOk;
    private int isTop;
    private String linkName;
    private String logo;
    private String memberId;
    private String name;
    private int popNumber;
    /**
     * Selection state with getter isSelect and setter setSelect; it is kept apart from the parcel
     * format.
     */
    private boolean isSelect;
    private int sort;
    private String tel;
    private String topEndTime;
    private int topScore;
    private String typeIds;
    private String typeNames;
    private String updateDate;

    /**
     * Empty constructor for building a bean field by field through the setters.
     */
    public BusinessBean() {}

    public String getAddressInfo() {
        return this.addressInfo;
    }

    public AreaBean getArea() {
        return this.area;
    }

    public String getAreaName() {
        return this.areaName;
    }

    public String getAreaParentName() {
        return this.areaParentName;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public String getDetails() {
        return this.details;
    }

    public String getId() {
        return this.id;
    }

    public String getImgs() {
        return this.imgs;
    }

    public int getIsCheck() {
        return this.isCheck;
    }

    public int getIsOk() {
        return this.isOk;
    }

    public int getIsTop() {
        return this.isTop;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public String getName() {
        return this.name;
    }

    public int getPopNumber() {
        return this.popNumber;
    }

    public int getSort() {
        return this.sort;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTopEndTime() {
        return this.topEndTime;
    }

    public int getTopScore() {
        return this.topScore;
    }

    public String getTypeIds() {
        return this.typeIds;
    }

    public String getTypeNames() {
        return this.typeNames;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    /**
     * Fills an existing bean in place from a parcel, which must be positioned at the first value
     * that writeToParcel wrote for it.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.createDate = parcel.readString();
        this.updateDate = parcel.readString();
        this.memberId = parcel.readString();
        this.logo = parcel.readString();
        this.name = parcel.readString();
        this.details = parcel.readString();
        this.imgs = parcel.readString();
        // If area was null, writeParcelable wrote a null marker and readParcelable returns null
        // here, so getArea can return null.
        this.area = (AreaBean) parcel.readParcelable(AreaBean.class.getClassLoader());
        this.areaParentName = parcel.readString();
        this.areaName = parcel.readString();
        this.addressInfo = parcel.readString();
        this.linkName = parcel.readString();
        this.typeIds = parcel.readString();
        this.typeNames = parcel.readString();
        this.tel = parcel.readString();
        // Swapping isOk and isCheck here without swapping them in writeToParcel would give each
        // field the other's value, with no error raised.
        this.popNumber = parcel.readInt();
        this.isOk = parcel.readInt();
        this.isCheck = parcel.readInt();
        this.isTop = parcel.readInt();
        this.topScore = parcel.readInt();
        // topEndTime sits between the topScore and sort ints, so string and int reads alternate
        // here exactly as they were written.
        this.topEndTime = parcel.readString();
        this.sort = parcel.readInt();
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaParentName(String areaParentName) {
        this.areaParentName = areaParentName;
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

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopNumber(int popNumber) {
        this.popNumber = popNumber;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTopEndTime(String topEndTime) {
        this.topEndTime = topEndTime;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    public void setTypeIds(String typeIds) {
        this.typeIds = typeIds;
    }

    public void setTypeNames(String typeNames) {
        this.typeNames = typeNames;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * 0 declares that the flattened content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then area, then the counters, with topEndTime before sort; this sequence
        // is the format both readers expect.
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.memberId);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.details);
        dest.writeString(this.imgs);
        // flags is passed on so the nested AreaBean is written with the same write flags.
        dest.writeParcelable(this.area, flags);
        dest.writeString(this.areaParentName);
        dest.writeString(this.areaName);
        dest.writeString(this.addressInfo);
        dest.writeString(this.linkName);
        dest.writeString(this.typeIds);
        dest.writeString(this.typeNames);
        dest.writeString(this.tel);
        dest.writeInt(this.popNumber);
        dest.writeInt(this.isOk);
        dest.writeInt(this.isCheck);
        dest.writeInt(this.isTop);
        dest.writeInt(this.topScore);
        dest.writeString(this.topEndTime);
        dest.writeInt(this.sort);
    }

    /**
     * Called by CREATOR to build a new bean from a parcel; its read order matches readFromParcel
     * and writeToParcel.
     */
    protected BusinessBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.memberId = in.readString();
        this.logo = in.readString();
        this.name = in.readString();
        this.details = in.readString();
        this.imgs = in.readString();
        this.area = (AreaBean) in.readParcelable(AreaBean.class.getClassLoader());
        this.areaParentName = in.readString();
        this.areaName = in.readString();
        this.addressInfo = in.readString();
        this.linkName = in.readString();
        this.typeIds = in.readString();
        this.typeNames = in.readString();
        this.tel = in.readString();
        this.popNumber = in.readInt();
        this.isOk = in.readInt();
        this.isCheck = in.readInt();
        this.isTop = in.readInt();
        this.topScore = in.readInt();
        this.topEndTime = in.readString();
        this.sort = in.readInt();
    }

    /**
     * Android's Parcelable handling looks up this public static field to rebuild instances;
     * newArray lets it allocate typed arrays.
     */
    public static final Parcelable.Creator<BusinessBean> CREATOR = new Parcelable.Creator<BusinessBean>() {
        @Override
        public BusinessBean createFromParcel(Parcel source) {
            return new BusinessBean(source);
        }

        @Override
        public BusinessBean[] newArray(int size) {
            return new BusinessBean[size];
        }
    };
}
