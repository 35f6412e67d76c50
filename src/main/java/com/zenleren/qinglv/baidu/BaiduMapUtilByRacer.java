package com.zenleren.qinglv.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates the phone through the Baidu location client. One locate runs at a time: a new call
 * stops the previous one. The listener hears onLocating first, then each fix as success (a fix
 * with a city) or failure.
 */
public class BaiduMapUtilByRacer {
	/**
	 * Static, so the whole app has one client, and a new locate replaces the old one.
	 */
	private static LocationClient client;

	public interface LocateListener {
		void onLocating();

		void onLocateSucceed(LocationBean bean);

		void onLocateFiled();
	}

	/** Starts locating, a fix every timeSpan ms until stopAndDestroyLocate. */
	public static void locateByBaiduMap(Context context, int timeSpan, final LocateListener listener) {
		// The previous client is stopped first, so its listener hears no more fixes.
		stopAndDestroyLocate();
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Coordinates come in Baidu's bd09ll system, not in plain WGS-84 GPS values.
		option.setCoorType("bd09ll");
		option.setScanSpan(timeSpan);
		// Needed for getCity(). A fix without a city is reported as a failure.
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		client = new LocationClient(context.getApplicationContext(), option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (listener == null) {
					return;
				}
				// A null location gets type 0, which is none of the located types, so it reports
				// failure.
				int type = location == null ? 0 : location.getLocType();
				boolean located = type == BDLocation.TypeGpsLocation
						|| type == BDLocation.TypeNetWorkLocation
						|| type == BDLocation.TypeOffLineLocation;
				if (located && location.getCity() != null) {
					listener.onLocateSucceed(new LocationBean(location.getCity(),
							location.getLatitude(), location.getLongitude()));
				} else {
					listener.onLocateFiled();
				}
			}
		});
		if (listener != null) {
			// Called before start(), so it always comes before the first fix.
			listener.onLocating();
		}
		client.start();
	}

	public static void stopAndDestroyLocate() {
		if (client != null) {
			client.stop();
			// Clearing the client makes a second stop do nothing.
			client = null;
		}
	}
}
