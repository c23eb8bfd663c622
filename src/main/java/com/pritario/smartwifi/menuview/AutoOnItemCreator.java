/*
 * Parcelable.Creator that rebuilds an AutoOnItem through its Parcel constructor and allocates
 * typed AutoOnItem arrays.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoOnItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return new AutoOnItem(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return new AutoOnItem[size];
	}
}
