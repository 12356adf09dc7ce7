/*
 * Plain mutable holder for latitude, longitude and an address string.
 */
package app.web.bridge;

/**
 * 经纬度信息
 * 
 */
public class LocationResult {
	public double latitude;
	public double longitude;
	public String address;

}
