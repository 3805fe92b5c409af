/*
 * Carries the data for one row of a grouped product list, such as ids, names, product code, link,
 * bookmark, selection and visibility flags and a table name, so it can be passed in an Android
 * Parcel. The write and read methods must keep the same field order, because a Parcel is read back
 * by position.
 */
package com.dralevel.catalog.common;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupProductPracel implements Parcelable {
	public int childCount;
	public int childId;
	public int groupId;
	public String groupName;
	public boolean isChildVisible; //isView
	public boolean isGroupStartItem;
	public String productName;
	public String productCode;
	public String pdfLik;
	public boolean isInBookmark;
	public boolean isSelected;
	public String tableName;
	
	public GroupProductPracel() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here must match readFromParcel exactly; each boolean is written as one byte, 1 for
		// true and 0 for false.
		dest.writeInt(childCount);
		dest.writeInt(childId);
		dest.writeString(groupName);
		dest.writeByte((byte) (isGroupStartItem ? 1 : 0));
		dest.writeByte((byte) (isChildVisible ? 1 : 0));
		dest.writeString(productName);
		dest.writeString(productCode);
		dest.writeString(pdfLik);
		dest.writeByte((byte)(isInBookmark?1:0));
		dest.writeByte((byte)(isSelected?1:0));
		dest.writeString(tableName);
	}

	/**
	 * Android looks up this static field named CREATOR to rebuild instances; newArray only
	 * allocates an empty array.
	 */
	public static final Parcelable.Creator<GroupProductPracel> CREATOR = 
			new Parcelable.Creator<GroupProductPracel>() {
		
		@Override
		public GroupProductPracel createFromParcel(Parcel source) {
			return new GroupProductPracel(source);
		}

		@Override
		public GroupProductPracel[] newArray(int size) {
			return new GroupProductPracel[size];
		}
	
	};
	
	public GroupProductPracel(Parcel src){
		readFromParcel(src);
	}

	/**
	 * A flag reads as true only when its byte is exactly 1.
	 */
	protected void readFromParcel(Parcel src) {
		childCount = src.readInt();
		childId = src.readInt();
		groupName = src.readString();
		isGroupStartItem = (src.readByte() == 1);
		isChildVisible = (src.readByte() == 1);
		productName = src.readString();
		productCode = src.readString();
		pdfLik = src.readString();
		isInBookmark = (src.readByte() == 1);
		isSelected = (src.readByte() == 1);
		tableName = src.readString();
	}
	
}
