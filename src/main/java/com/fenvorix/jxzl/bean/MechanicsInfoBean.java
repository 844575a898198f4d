/*
 * Carries a record of strings, an AreaBean, int flags, a boolean and a long score between Android
 * components as a Parcelable. writeToParcel fixes the order of 26 items, and both the Parcel
 * constructor used by CREATOR and readFromParcel read them in that order. The field declarations
 * follow the same order, which makes a mismatch easier to spot when a field is added. Unlike
 * JobInfoBean, the selection flag travels with the parcel. Getters and setters do no checks.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MechanicsInfoBean implements Parcelable {
    private String id;
    private String 	memberId	;
    private String memberAvatar;
    private String 	typeIds	;
    private String 	typeNames	;
    private String createDate;
    private String updateDate;
    /**
     * area is written with writeParcelable and read with AreaBean's class loader, so AreaBean must
     * be Parcelable; a null area travels as null.
     */
    private AreaBean area;//区域
    private String areaParentName;//区域名称

    private String 	valueKey;
    private String 	descTag	;
    private String 	addressInfo	;
    /**
     * paymentType is an int placed between the strings addressInfo and linkName, so its readInt
     * must stay at that spot; a readString there would misread all the data that follows.
     */
    private int paymentType;
    private String 	linkName	;
    private String tel;
    private String 	title	;
    private String 	details	;
    private String 	imgs	;
    /**
     * isSelect is parceled as one byte, 1 for true and 0 for false, and turned back with != 0, so
     * any nonzero byte reads as true.
     */
    private boolean isSelect;
    private int 	isRecord	;
    private int 	isOk	;
    private int 	isCheck	;
    private int 	isTop	;
    /**
     * topScore is a long, so it is written with writeLong and read with readLong; switching one
     * side to int would change the byte count and misalign topEndTime and sort.
     */
    private long topScore	;
    /**
     * topEndTime is a plain string; this class neither parses it nor compares it with any clock.
     */
    private String topEndTime;
    private int 	sort	;


    public String getAddressInfo() {
        return addressInfo;
    }

    public AreaBean getArea() {
        return area;
    }

    public String getAreaParentName() {
        return areaParentName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescTag() {
        return descTag;
    }

    public String getDetails() {
        return details;
    }

    public String getId() {
        return id;
    }

    public String getImgs() {
        return imgs;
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

    public String getLinkName() {
        return linkName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getSort() {
        return sort;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getTopEndTime() {
        return topEndTime;
    }

    public long getTopScore() {
        return topScore;
    }

    public String getTypeIds() {
        return typeIds;
    }

    public String getTypeNames() {
        return typeNames;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getValueKey() {
        return valueKey;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setArea(AreaBean area) {
        this.area = area;
    }

    public void setAreaParentName(String areaParentName) {
        this.areaParentName = areaParentName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescTag(String descTag) {
        this.descTag = descTag;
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

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopEndTime(String topEndTime) {
        this.topEndTime = topEndTime;
    }

    public void setTopScore(long topScore) {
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

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    /**
     * Rebuilds an instance for CREATOR by reading the 26 items in writeToParcel order; for
     * example, the thirteenth read is readInt for paymentType, right after the twelfth,
     * addressInfo.
     */
    protected MechanicsInfoBean(Parcel in) {
        id = in.readString();
        memberId = in.readString();
        memberAvatar = in.readString();
        typeIds = in.readString();
        typeNames = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        area = in.readParcelable(AreaBean.class.getClassLoader());
        areaParentName = in.readString();
        valueKey = in.readString();
        descTag = in.readString();
        addressInfo = in.readString();
        paymentType = in.readInt();
        linkName = in.readString();
        tel = in.readString();
        title = in.readString();
        details = in.readString();
        imgs = in.readString();
        isSelect = in.readByte() != 0;
        isRecord = in.readInt();
        isOk = in.readInt();
        isCheck = in.readInt();
        isTop = in.readInt();
        topScore = in.readLong();
        topEndTime = in.readString();
        sort = in.readInt();
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor, overwriting
     * every field including isSelect; it must start where writeToParcel's data begins.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        memberId = in.readString();
        memberAvatar = in.readString();
        typeIds = in.readString();
        typeNames = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        area = in.readParcelable(AreaBean.class.getClassLoader());
        areaParentName = in.readString();
        valueKey = in.readString();
        descTag = in.readString();
        addressInfo = in.readString();
        paymentType = in.readInt();
        linkName = in.readString();
        tel = in.readString();
        title = in.readString();
        details = in.readString();
        imgs = in.readString();
        isSelect = in.readByte() != 0;
        isRecord = in.readInt();
        isOk = in.readInt();
        isCheck = in.readInt();
        isTop = in.readInt();
        topScore = in.readLong();
        topEndTime = in.readString();
        sort = in.readInt();
    }

    /**
     * Android finds this field by name to rebuild instances; createFromParcel calls the protected
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<MechanicsInfoBean> CREATOR = new Creator<MechanicsInfoBean>() {
        @Override
        public MechanicsInfoBean createFromParcel(Parcel in) {
            return new MechanicsInfoBean(in);
        }

        @Override
        public MechanicsInfoBean[] newArray(int size) {
            return new MechanicsInfoBean[size];
        }
    };

    /**
     * Leaves all fields at their Java defaults (null, 0, false) for the setters to fill.
     */
    public MechanicsInfoBean() {
    }

    /**
     * Returns 0 since no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the layout both readers follow; flags is handed on to the nested area, and isSelect
     * is packed into a single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(memberId);
        dest.writeString(memberAvatar);
        dest.writeString(typeIds);
        dest.writeString(typeNames);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeParcelable(area, flags);
        dest.writeString(areaParentName);
        dest.writeString(valueKey);
        dest.writeString(descTag);
        dest.writeString(addressInfo);
        dest.writeInt(paymentType);
        dest.writeString(linkName);
        dest.writeString(tel);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(imgs);
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(isRecord);
        dest.writeInt(isOk);
        dest.writeInt(isCheck);
        dest.writeInt(isTop);
        dest.writeLong(topScore);
        dest.writeString(topEndTime);
        dest.writeInt(sort);
    }
}
