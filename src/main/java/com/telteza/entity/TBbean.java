/*
 * A category entry with public fields, made Parcelable by writing and reading id, cate_name and
 * cate_icon in one fixed order.
 */
package com.telteza.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A goods category: id, name and icon URL. */
public class TBbean implements Parcelable {
	public String id;
	public String cate_name;
	public String cate_icon;

	/**
	 * No-arg constructor, so entries can be built directly and then filled field by field.
	 */
	public TBbean() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes; swapping two lines would put the values
	 * into the wrong fields.
	 */
	protected TBbean(Parcel in) {
		id = in.readString();
		cate_name = in.readString();
		cate_icon = in.readString();
	}

	public String getCate_name() {
		return cate_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cate_name);
		dest.writeString(cate_icon);
	}

	public static final Creator<TBbean> CREATOR = new Creator<TBbean>() {
		@Override
		public TBbean createFromParcel(Parcel in) {
			return new TBbean(in);
		}

		@Override
		public TBbean[] newArray(int size) {
			return new TBbean[size];
		}
	};
}
