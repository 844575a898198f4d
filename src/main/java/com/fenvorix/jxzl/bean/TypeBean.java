/*
 * Key and name pair that can travel in an Intent or Bundle through Parcelable.
 */
package com.fenvorix.jxzl.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dictionary entry (key and label), handed to screens and fragments as "ae_type_bean".
 */
public class TypeBean implements Parcelable {

    private int id;
    private String name;

    public TypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them. Changing one order without
     * the other would swap or corrupt the fields.
     */
    protected TypeBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * CREATOR is the public static field the Parcelable machinery looks up to rebuild single
     * instances and arrays.
     */
    public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
        @Override
        public TypeBean createFromParcel(Parcel in) {
            return new TypeBean(in);
        }

        @Override
        public TypeBean[] newArray(int size) {
            return new TypeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
