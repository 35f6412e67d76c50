/*
 * Holds a city name with its latitude and longitude, all set by the constructor. They are only
 * read afterwards, as there are no setters.
 */
package com.zenleren.qinglv.baidu;

/**
 * One located position: city and coordinates.
 */
public class LocationBean {
	private String city;
	private double latitude;
	private double longitude;

	public LocationBean(String city, double latitude, double longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
