package com.pritario.common.PritarioAgent;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public final class LocationTracker implements GpsStatus.Listener, LocationListener {
	private Context context;
	private Location lastLocation;
	private Criteria criteria;
	private ArrayList listeners;
	private LocationManager locationManager;

	public LocationTracker(Context paramContext) {
		this.lastLocation = null;
		this.criteria = new Criteria();
		this.listeners = new ArrayList();
		this.context = paramContext;
		this.locationManager = ((LocationManager) paramContext.getSystemService("location"));
		this.criteria.setAccuracy(2);
		this.criteria.setPowerRequirement(0);
		this.criteria.setAltitudeRequired(false);
		this.criteria.setBearingRequired(false);
		this.criteria.setSpeedRequired(false);
		this.criteria.setCostAllowed(true);
		this.criteria.setPowerRequirement(3);
	}

	public final void startUpdates() {
		try {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

			String bestProvider = locationManager.getBestProvider(this.criteria, true);
			if (bestProvider != null) {
				this.lastLocation = locationManager.getLastKnownLocation(bestProvider);
			}
			if (this.lastLocation != null) {
				onLocationChanged(this.lastLocation);
			}
		} catch (IllegalArgumentException localException) {
			localException.printStackTrace();
		}
	}

	public final void stopUpdates() {
		locationManager.removeUpdates(this);
	}

	public final void addListener(LocationListener paramLocationListener) {
		listeners.add(paramLocationListener);
	}

	public final Location getLastLocation() {
		return lastLocation;
	}

	@Override
	public final void onLocationChanged(Location paramLocation) {
		this.lastLocation = paramLocation;
		Iterator localIterator = listeners.iterator();

		while (true) {
			if (!localIterator.hasNext())
				return;
			LocationListener listener = (LocationListener) localIterator.next();
			listener.onLocationChanged(paramLocation);
		}
	}

	@Override
	public final void onProviderDisabled(String paramString) {
		Iterator localIterator = listeners.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			LocationListener listener = (LocationListener) localIterator.next();
			listener.onProviderDisabled(paramString);
		}
	}

	@Override
	public final void onProviderEnabled(String paramString) {
		Iterator localIterator = listeners.iterator();

		while (true) {
			if (!localIterator.hasNext())
				return;
			LocationListener listener = (LocationListener) localIterator.next();
			listener.onProviderEnabled(paramString);
		}
	}

	@Override
	public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
		Iterator localIterator = listeners.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			LocationListener listener = (LocationListener) localIterator.next();
			listener.onStatusChanged(paramString, paramInt, paramBundle);
		}

	}

	@Override
	public final void onGpsStatusChanged(int paramInt) {
	}
}
