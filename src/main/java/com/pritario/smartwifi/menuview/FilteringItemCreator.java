/*
 * Parcelable.Creator that rebuilds a FilteringItem through its Parcel constructor and allocates
 * typed FilteringItem arrays.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

final class FilteringItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new FilteringItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new FilteringItem[size];
	}
}
