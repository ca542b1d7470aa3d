package com.talvidor.portfoliosmodule.holding.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Comparator;

/**
 * One entry of the currency picker: the code, its shown name, the section header it is listed
 * under and the key the sections sort by. Two entries are equal when their codes are; as a
 * Comparator it orders by sort key, then by code.
 */
public class Currency implements Parcelable, Comparator<Currency> {
    public String code;
    public String name;
    public String header;
    public String sortKey;
    public boolean selected;

    public Currency() {
    }

    public Currency(String code, String name, String header, String sortKey, boolean selected) {
        this.code = code;
        this.name = name;
        this.header = header;
        this.sortKey = sortKey;
        this.selected = selected;
    }

    protected Currency(Parcel in) {
        code = in.readString();
        name = in.readString();
        header = in.readString();
        sortKey = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public int compare(Currency o1, Currency o2) {
        int result = compareText(o1.sortKey, o2.sortKey);
        return result != 0 ? result : compareText(o1.code, o2.code);
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Currency && TextUtils.equals(code, ((Currency) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(header);
        dest.writeString(sortKey);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
