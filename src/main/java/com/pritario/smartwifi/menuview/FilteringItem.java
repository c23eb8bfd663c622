/*
 * A filter entry with its text, an enabled flag and a separator that defaults to a single space;
 * it parcels as text, enabled as 0/1, then separator, and the parcel constructor reads them back
 * in that order.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FilteringItem implements Parcelable, Serializable {
	public static final Parcelable.Creator	CREATOR	= new FilteringItemCreator();
	public boolean							enabled;
	public String							filterText;
	public String							separator;

	public FilteringItem() {
		super();
		separator = " ";
	}

	public FilteringItem(Parcel parcel) {
		super();
		separator = " ";
		filterText = parcel.readString();
		enabled = parcel.readInt() != 0;
		separator = parcel.readString();
	}

	public FilteringItem(String filterText) {
		super();
		separator = " ";
		this.filterText = filterText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.filterText);
		parcel.writeInt(enabled ? 1 : 0);
		parcel.writeString(this.separator);

	}
}
