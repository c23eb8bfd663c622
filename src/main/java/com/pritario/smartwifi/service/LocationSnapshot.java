/*
 * Copies provider, coordinates, accuracy and fix time out of a Location into plain fields when it
 * is built. The snapshot is then serializable and does not change if that Location changes later.
 * The owner field ties it to its NetworkSnapshot.
 */
package com.pritario.smartwifi.service;

import android.location.Location;

import java.io.Serializable;

/**
 * Location part of a NetworkSnapshot.
 */
public final class LocationSnapshot implements Serializable {
	final NetworkSnapshot owner;
	public String provider;
	public double latitude;
	public double longitude;
	public float accuracy;
	public long time;

	public LocationSnapshot(final NetworkSnapshot owner, final Location location) {
		this.owner = owner;
		this.provider = location.getProvider();
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		this.accuracy = location.getAccuracy();
		this.time = location.getTime();
	}
}
