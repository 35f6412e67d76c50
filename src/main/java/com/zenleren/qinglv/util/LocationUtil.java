/*
 * Wraps a location client that polls at a fixed interval until it gets a fix that names a city.
 * The constructor builds the options, creates the client and registers the inner listener, so
 * `start()` can be called as soon as the object exists. Each callback copies time, city,
 * coordinates and result type into the public fields and logs a summary. The first fix with a
 * non-empty city stops the client, writes the fix into the application's shared `mLocation` and
 * user info, and broadcasts `ACTION_LOCATE_SUCESS`.
 */
package com.zenleren.qinglv.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenleren.qinglv.LoveApplication;

public class LocationUtil {
	public static final int GpsLocation = 61;// GPS定位结果，GPS定位成功；
	public static final int NetWorkLocation = 161;// 网络定位结果，网络定位成功；
	public static final int OffLineLocation = 66;// 离线定位结果
	/**
	 * The broadcast built from this action carries no extras, so receivers must read the result
	 * from the application's shared location.
	 */
	public static final String ACTION_LOCATE_SUCESS = "com.myapp.locate.sucess";
	public static final int GPS_RSP_SUCESS = 901;
	public static final int NET_RSP_SUCESS = 902;

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	public LocationClientOption option = new LocationClientOption();
	Context mContext;
	public String city = "";//当前城市
	public double Latitude = 0.00d;//纬度
	public double Longitude = 0.00d;//经度
	public String time = null;
	public int type = 0;
	/**
	 * Multiplied by `span` in `initLocation()` to get the request interval in milliseconds; for
	 * example, 10 × 1000 gives 10000 ms. It must be set before construction, because the
	 * constructor applies the options.
	 */
	public int mTimes = 10;//定位间隔（秒）
	int span = 1000;

	public LocationUtil(Context ctx) {
		this.mContext = ctx;
		getLoc();
	}

	private void initLocation() {
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式,低功耗模式
		
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setIsNeedAddress(true);//设置需要地址信息
		
		option.setScanSpan(mTimes * span);//设置发起定位请求的间隔（毫秒）
		option.setIsNeedAddress(true);//设置需要地址信息
		
		option.setOpenGps(true);//设置使用gps
		
		option.setLocationNotify(true);
		
		option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		
	}

	private void getLoc() {
		initLocation();
		// Uses the application context rather than the caller's context.
		mLocationClient = new LocationClient(mContext.getApplicationContext());
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(myListener);
	}

	public void start() {
		mLocationClient.start();
		 Log.i("GPS", "开始定位");
	}

	public void stop() {
		mLocationClient.stop();
		 Log.i("GPS", "停止定位");
	}

	public class MyLocationListener implements BDLocationListener {

		/**
		 * Runs once per scan interval while the client is started, whether or not locating
		 * succeeded, so the public fields are overwritten on every call.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// time : 时间
			time = location.getTime();
			// city : 城市信息
			city = location.getCity();

			// latitude : 纬度
			Latitude = location.getLatitude();
			// longitude : 经度
			Longitude = location.getLongitude();
			// 获取定位类型、定位错误返回码，具体可以参考BDLocation类中的说明
			type = location.getLocType();

			StringBuffer sb = new StringBuffer(256);
			// Picks a status prefix from the result type; types not listed here get no prefix and
			// the log starts directly with the time.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("gps定位成功");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}

			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
		
			sb.append("\ncity : ");
			sb.append(location.getCity());
			

			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息
		
			Log.i("GPS", sb.toString() + "citycode = " + location.getCityCode());

		
			// Only a fix with a non-empty city counts as success; failed fixes and fixes without a
			// city leave the client polling at the scan interval.
			if (location != null && location.getCity() != null && !TextUtils.isEmpty(location.getCity())) {
				// Stops polling before publishing, so no later callback overwrites the shared
				// location after the broadcast.
				mLocationClient.stop();
				
				LoveApplication.getInstance().mLocation.lat = location.getLatitude();
				LoveApplication.getInstance().mLocation.lng = location.getLongitude();
				LoveApplication.getInstance().mLocation.city = location.getCity();
				LoveApplication.getInstance().mLocation.city_code = location.getCityCode();
				LoveApplication.getInstance().mLocation.prov = location.getProvince();
				LoveApplication.getInstance().mLocation.detail = location.getAddrStr();
				
				// The user's city is updated only when a user is present; the shared location is
				// written either way.
				if(LoveApplication.getInstance().getUserInfo() != null)LoveApplication.getInstance().getUserInfo().setCity(location.getCity());
				
				mContext.sendBroadcast(new Intent(ACTION_LOCATE_SUCESS));
			}
		}
	}
}
