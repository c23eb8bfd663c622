/*
 * Wraps a raw List so that it travels as a typed list. The CREATOR rebuilds the container on the
 * receiving side, where readFromParcel reads the items back with AutoOnItem.CREATOR. Every element
 * must therefore be an AutoOnItem for the read to match what was written.
 */
package com.pritario.smartwifi.menuview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of AutoOnItem across the service binder (ICall).
 */
public final class AutoOnItemListParcelableContainer implements Parcelable {
	public static final Parcelable.Creator	CREATOR	= new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return new AutoOnItemListParcelableContainer(parcel);
		}

		@Override
		public Object[] newArray(int size) {
			return new AutoOnItemListParcelableContainer[size];
		}
	};
	public List								list;

	public AutoOnItemListParcelableContainer(List list) {
		this.list = list;
	}

	public AutoOnItemListParcelableContainer(Parcel parcel) {
		readFromParcel(parcel);
	}

	/** Replaces list with the items read. */
	public final void readFromParcel(Parcel parcel) {
		// Always a fresh list, so a read never appends to a list passed in through the other
		// constructor.
		list = new ArrayList();
		parcel.readTypedList(list, AutoOnItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The items are written in list order, and readFromParcel gets them back in that same
		// order.
		parcel.writeTypedList(list);
	}
}
