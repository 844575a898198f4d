/*
 * A tree node holding an id, a parent id and a name, whose child list holds further JxTypeBean
 * nodes; the whole subtree can be sent through a Parcel. Only id, pId, name and child are
 * parceled, in that order, so select and selectNumb are lost on a round trip and are reset or kept
 * depending on which reader is used.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JxTypeBean implements Parcelable {

    private String id;
    private String pId;
    private String name;
    private boolean select;
    private int selectNumb; //记录选中数量
    /**
     * Starts empty, so getChild is non-null for nodes built by either public constructor; a parcel
     * read replaces it with a new list.
     */
    private List<JxTypeBean> child = new ArrayList<>();

    public JxTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public JxTypeBean() {
    }

    protected JxTypeBean(Parcel in) {
        id = in.readString();
        pId = in.readString();
        name = in.readString();
        // createTypedArrayList calls CREATOR for each child, and each child reads its own
        // children, so the subtree is rebuilt depth first in the order writeTypedList wrote it.
        child = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<JxTypeBean> CREATOR = new Creator<JxTypeBean>() {
        @Override
        public JxTypeBean createFromParcel(Parcel in) {
            return new JxTypeBean(in);
        }

        @Override
        public JxTypeBean[] newArray(int size) {
            return new JxTypeBean[size];
        }
    };

    public List<JxTypeBean> getChild() {
        return child;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelectNumb() {
        return selectNumb;
    }

    public String getpId() {
        return pId;
    }

    public boolean isSelect() {
        return select;
    }

    public void readFromParcel(Parcel in) {
        id = in.readString();
        pId = in.readString();
        name = in.readString();
        child = in.createTypedArrayList(CREATOR);
    }

    public void setChild(List<JxTypeBean> child) {
        this.child = child;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSelectNumb(int selectNumb) {
        this.selectNumb = selectNumb;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }


    /**
     * Writes the same four items the readers take; writeTypedList writes each child through its
     * own writeToParcel, recursing down the tree.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pId);
        dest.writeString(name);
        dest.writeTypedList(child);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
