/*
 * Represents an entry with an id, name, ico string, parent links, a sort value and an isHomeShow
 * flag, and makes it Parcelable. writeToParcel, the protected Parcel constructor and
 * readFromParcel share one field order, with the ints sort and isHomeShow at fixed places among
 * the strings. Both reads depend on that order. Beans can also be built empty or from just id,
 * name and ico.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeTypeBean implements Parcelable {

    private String createDate;
    private String ico;
    private String id;
    private int isHomeShow;
    private String name;
    private String parentId;
    private String parentIds;
    private int sort;
    private String updateDate;
    private String valueKey;

    /**
     * No-arg constructor leaves every String null and both ints 0; fill it through the setters.
     */
    public HomeTypeBean() {}

    public String getCreateDate() {
        return this.createDate;
    }

    public String getIco() {
        return this.ico;
    }

    public String getId() {
        return this.id;
    }

    public int getIsHomeShow() {
        return this.isHomeShow;
    }

    public String getName() {
        return this.name;
    }

    public String getParentId() {
        return this.parentId;
    }

    public String getParentIds() {
        return this.parentIds;
    }

    public int getSort() {
        return this.sort;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getValueKey() {
        return this.valueKey;
    }

    /**
     * Refills an existing bean in writeToParcel's order; after id, createDate, updateDate,
     * parentIds and name, the sixth value must be the sort int.
     */
    public void readFromParcel(Parcel parcel) {
        this.id = parcel.readString();
        this.createDate = parcel.readString();
        this.updateDate = parcel.readString();
        this.parentIds = parcel.readString();
        this.name = parcel.readString();
        this.sort = parcel.readInt();
        this.parentId = parcel.readString();
        this.valueKey = parcel.readString();
        this.ico = parcel.readString();
        this.isHomeShow = parcel.readInt();
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHomeShow(int isHomeShow) {
        this.isHomeShow = isHomeShow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.parentIds);
        dest.writeString(this.name);
        // sort is written sixth, between name and parentId, and both readers take it from the same
        // place.
        dest.writeInt(this.sort);
        dest.writeString(this.parentId);
        dest.writeString(this.valueKey);
        dest.writeString(this.ico);
        // isHomeShow is written last, so it is the final value a reader takes for this bean.
        dest.writeInt(this.isHomeShow);
    }

    /**
     * Builds an entry in code from three values; createDate, updateDate, parentId, parentIds and
     * valueKey stay null, and sort and isHomeShow stay 0.
     */
    public HomeTypeBean(String id, String name, String ico) {
        this.id = id;
        this.name = name;
        this.ico = ico;
    }

    /**
     * Called by CREATOR; reads the same sequence as readFromParcel.
     */
    protected HomeTypeBean(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.parentIds = in.readString();
        this.name = in.readString();
        this.sort = in.readInt();
        this.parentId = in.readString();
        this.valueKey = in.readString();
        this.ico = in.readString();
        this.isHomeShow = in.readInt();
    }

    /**
     * Rebuilds beans through the protected constructor; newArray supplies typed arrays for
     * parcelled arrays.
     */
    public static final Parcelable.Creator<HomeTypeBean> CREATOR = new Parcelable.Creator<HomeTypeBean>() {
        @Override
        public HomeTypeBean createFromParcel(Parcel source) {
            return new HomeTypeBean(source);
        }

        @Override
        public HomeTypeBean[] newArray(int size) {
            return new HomeTypeBean[size];
        }
    };
}
