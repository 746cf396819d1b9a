/*
 * Converts latitude and longitude pairs into Baidu's BD09LL coordinates through the Baidu map SDK
 * converter, and checks whether GPS or network location is switched on.
 */
package app.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class LocationUtil {

	public static LatLng toBd09llCoord(double lat, double lon) {
		LatLng sourceLatLng = new LatLng(lat, lon);
		CoordinateConverter converter= new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.BD09LL);
		converter.coord(sourceLatLng);
		return converter.convert();
	}

	/**
	 * Differs from toBd09llCoord only in declaring the input as the SDK's COMMON coordinate type
	 * before converting.
	 */
	public static LatLng toCommonCoord(double lat, double lon) {
		LatLng sourceLatLng = new LatLng(lat, lon);
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(sourceLatLng);
		return converter.convert();
	}

	/**
	 * Returns true when either provider is enabled. This reflects the device setting, not whether
	 * a location fix or permission is available.
	 */
	public static boolean isLocationEnabled(Context context){
		LocationManager lm = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return gps || network;
	}
}
