/*
 * Represents an area node that can hold child areas, and can be passed between Android components
 * as a Parcelable. Only name, id, iconUrl, parentId and the child list go through the parcel, in
 * that order. mposi and p1 to p3 are not written, so they come back as 0 after unparcelling. The
 * protected constructor and readFromParcel both read the order that writeToParcel writes.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AreaBean implements Parcelable {
    private ArrayList<AreaBean> child;
    private String iconUrl;
    private String id;
    private int mposi;
    private String name;
    private int p1;
    private int p2;
    private int p3;
    private String parentId;

    public AreaBean() {
        // Starts with an empty child list, so getChild returns a list until setChild is given
        // null.
        this.child = new ArrayList();
    }

    public ArrayList<AreaBean> getChild() {
        return this.child;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getId() {
        return this.id;
    }

    public int getMposi() {
        return this.mposi;
    }

    public String getName() {
        return this.name;
    }

    public int getP1() {
        return this.p1;
    }

    public int getP2() {
        return this.p2;
    }

    public int getP3() {
        return this.p3;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void readFromParcel(Parcel parcel) {
        this.name = parcel.readString();
        this.id = parcel.readString();
        this.iconUrl = parcel.readString();
        this.parentId = parcel.readString();
        // A fresh list replaces the old children before readList fills it, so reading into a
        // reused bean does not append to its previous children.
        this.child = new ArrayList();
        // The class loader lets the nested child entries be rebuilt as AreaBean objects.
        parcel.readList(this.child, AreaBean.class.getClassLoader());
    }

    public void setAreap(int p1, int p2, int p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    public void setChild(ArrayList<AreaBean> child) {
        this.child = child;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMposi(int mposi) {
        this.mposi = mposi;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setP1(int p1) {
        this.p1 = p1;
    }

    public void setP2(int p2) {
        this.p2 = p2;
    }

    public void setP3(int p3) {
        this.p3 = p3;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.iconUrl);
        dest.writeString(this.parentId);
        // Each child is itself an AreaBean, so writing the list writes the whole subtree below
        // this node.
        dest.writeList(this.child);
    }

    protected AreaBean(Parcel in) {
        this.child = new ArrayList<>();
        this.name = in.readString();
        this.id = in.readString();
        this.iconUrl = in.readString();
        this.parentId = in.readString();
        // Children are read last because writeToParcel writes them last.
        in.readList(this.child, AreaBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaBean> CREATOR = new Parcelable.Creator<AreaBean>() {
        @Override
        public AreaBean createFromParcel(Parcel source) {
            return new AreaBean(source);
        }

        @Override
        public AreaBean[] newArray(int size) {
            return new AreaBean[size];
        }
    };
}
