/*
 * Carries a record of strings, an AreaBean and int flags between Android components as a
 * Parcelable. writeToParcel writes twenty items in a fixed order, and both the Parcel constructor
 * used by CREATOR and readFromParcel read them back in that same order. The three lists must stay
 * in step: adding or moving an item in one without the others shifts every later read onto the
 * wrong bytes. The other members are plain getters and setters, and isSelect lives only in memory.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobInfoBean implements Parcelable {
    private String 	id;
    private String createDate;
    private String updateDate;
    private String memberId;
    private String memberAvatar;
    private String 	title	;
    private String 	details	;
    /**
     * area is the only nested object; it is written with writeParcelable, so AreaBean has to
     * implement Parcelable, and a null area is written as null and read back as null.
     */
    private AreaBean area;//区域
    private String areaParentName;//区域名称
    private String 	addressInfo	;
    private String 	workIds	;
    private String 	workNames	;
    private String 	tel;
    private String linkName;
    /**
     * The six int fields are written last, after all strings and the area, in declaration order.
     */
    private int isRecord;
    private int popNumber;
    private int isOk;
    private int 	isCheck	;
    private int 	isTop	;
    private int 	topScore	;

    /**
     * isSelect is not part of the parcel, so an instance rebuilt by CREATOR starts with false, and
     * one refilled by readFromParcel keeps its previous value.
     */
    private boolean isSelect;

    /**
     * Leaves every field at its Java default (null, 0, false) for the setters to fill.
     */
    public JobInfoBean() {
    }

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

    public String getLinkName() {
        return linkName;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getPopNumber() {
        return popNumber;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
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

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPopNumber(int popNumber) {
        this.popNumber = popNumber;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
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


    /**
     * Reads in exactly the order writeToParcel writes: seven strings, then the area, seven more
     * strings, then six ints. For example, the area follows details, so reading it one step early
     * would hand the details string to readParcelable.
     */
    protected JobInfoBean(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        memberId = in.readString();
        memberAvatar = in.readString();
        title = in.readString();
        details = in.readString();
        // Passing AreaBean's class loader lets readParcelable resolve the class name stored in the
        // parcel and find AreaBean's CREATOR.
        area = in.readParcelable(AreaBean.class.getClassLoader());
        areaParentName = in.readString();
        addressInfo = in.readString();
        workIds = in.readString();
        workNames = in.readString();
        tel = in.readString();
        linkName = in.readString();
        isRecord = in.readInt();
        popNumber = in.readInt();
        isOk = in.readInt();
        isCheck = in.readInt();
        isTop = in.readInt();
        topScore = in.readInt();
    }

    /**
     * Does the same reads as the Parcel constructor, but into an existing instance, overwriting
     * every field except isSelect; the parcel must be positioned where data from writeToParcel
     * begins.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        memberId = in.readString();
        memberAvatar = in.readString();
        title = in.readString();
        details = in.readString();
        area = in.readParcelable(AreaBean.class.getClassLoader());
        areaParentName = in.readString();
        addressInfo = in.readString();
        workIds = in.readString();
        workNames = in.readString();
        tel = in.readString();
        linkName = in.readString();
        isRecord = in.readInt();
        popNumber = in.readInt();
        isOk = in.readInt();
        isCheck = in.readInt();
        isTop = in.readInt();
        topScore = in.readInt();
    }

    /**
     * Writes the layout the two readers expect; flags is passed on to the nested area.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(memberId);
        dest.writeString(memberAvatar);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeParcelable(area, flags);
        dest.writeString(areaParentName);
        dest.writeString(addressInfo);
        dest.writeString(workIds);
        dest.writeString(workNames);
        dest.writeString(tel);
        dest.writeString(linkName);
        dest.writeInt(isRecord);
        dest.writeInt(popNumber);
        dest.writeInt(isOk);
        dest.writeInt(isCheck);
        dest.writeInt(isTop);
        dest.writeInt(topScore);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; createFromParcel delegates
     * to the protected Parcel constructor, and newArray gives an array of null slots of the
     * requested size.
     */
    public static final Creator<JobInfoBean> CREATOR = new Creator<JobInfoBean>() {
        @Override
        public JobInfoBean createFromParcel(Parcel in) {
            return new JobInfoBean(in);
        }

        @Override
        public JobInfoBean[] newArray(int size) {
            return new JobInfoBean[size];
        }
    };
}
