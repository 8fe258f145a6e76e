/*
 * Sends events to the SDK's own log server through PointReq, each on a new background thread, and
 * flushes cached points on a timer. init stores the context and version data in shared caches and
 * starts a Handler loop. Every TIME_DELAY milliseconds that loop reads up to MSG_COUNT_LIMIT
 * points from PointDBHelper and hands them to PointReq.doCaches. The AbsAnalytics event hooks are
 * empty. Callers use doPoint, doCLICK, doPointRoleCmge, doThirdPartyEvent and doTimeStatiscEnd,
 * which all post to Config.getPointPath().
 */
package com.tormerel.jtlyanalytics.plugin.point;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tormerel.jtlyanalytics.Point;
import com.tormerel.jtlyanalytics.plugin.Config;
import com.tormerel.jtlyanalytics.plugin.point.entity.ActionData;
import com.tormerel.jtlyanalytics.plugin.point.entity.ClickData;
import com.tormerel.jtlyanalytics.plugin.point.entity.JsonParseInterface;
import com.tormerel.jtlyanalytics.plugin.point.entity.ThirdPartyEventData;
import com.tormerel.jtlyanalytics.plugin.point.entity.TimeStatisticData;
import com.tormerel.jtlyanalytics.plugin.point.entity.UserExtraData;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointDBHelper;
import com.tormerel.jtlyanalytics.plugin.point.utils.PointReq;
import com.tormerel.jtlyanalytics.utils.DebugHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Own reporting backend. isSupport and isConfigEnabled always return true, so this plugin is never
 * switched off.
 */
public class CmgeAnalytics extends AbsAnalytics {


	private CmgeAnalytics() {

	}

	private static class CmgeAnalyticsInstance {
		static CmgeAnalytics INSTANCE = new CmgeAnalytics();
	}

	public static CmgeAnalytics getInstance() {
		return CmgeAnalyticsInstance.INSTANCE;
	}

	private Handler handler;

	/**
	 * Milliseconds between cache flushes, 30 * 1000 = 30000; it is read each time postDelayed
	 * schedules the next run.
	 */
	public static int TIME_DELAY = 30 * 1000;

	public static boolean POST_IMMEDIATE = true;
	public static int MSG_COUNT_LIMIT = 10;

	/**
	 * Static map, so its entries are shared by every user of the class for the life of the
	 * process.
	 */
	public static Map<String, TimeStatisticData> timeEventMap = new HashMap<>();

	@Override
	public boolean isSupport() {
		return true;
	}

	@Override
	public boolean isConfigEnabled(Context context) {
		return true;
	}

	@Override
	public String getAnalyticsPluginName() {
		return "CmgeAnalytics";
	}

	/**
	 * Must run on a thread with a Looper, because postDelayed creates a Handler there. Calling
	 * init again starts a second flush cycle beside the first.
	 */
	public void init(Context context, String sdkVersion, String sdkBuildVersion, PointDataProxy proxy) {
		DebugHelper.context = context;

		postDelayed(context);

		SDKInfoCache.getInstance().sdkVersion = sdkVersion;
		SDKInfoCache.getInstance().SDK_BUILD_VERSION = sdkBuildVersion;
		SDKInfoCache.getInstance().setPointDataProxy(proxy);
	}

	/**
	 * Empty; setup happens in the four-argument init.
	 */
	@Override
	public void init(Context context) {
	}

	@Override
	public void loginPoint(Context context, String loginType) {

	}

	@Override
	public void registPoint(Context context, String registType) {

	}

	public void doPoint(Context context, ActionData actionData) {
		doRequest(context, actionData);
	}

	public void doCLICK(Context context, ClickData clickData) {
		doRequest(context, clickData);
	}

	public void doCLICK(Context context, ClickData clickData, Point.DataSaveCallBack dataSaveCallBack) {
		doRequest(context, clickData, dataSaveCallBack);
	}

	@Override
	public void payPoint(Context context, ActionData actionData) {
	}

	/**
	 * Does nothing; role events reach this backend through doPointRoleCmge.
	 */
	@Override
	public void doPointRole(Context context, UserExtraData data) {
	}

	public void doPointRoleCmge(Context context, UserExtraData data) {
		doRequest(context, data);
	}

	public void doThirdPartyEvent(Context context, ThirdPartyEventData eventData) {
		Log.e("ABC_SDK", "doThirdPartyEvent");
		doRequest(context, eventData);
	}

	public void doTimeStatiscEnd(Context context, TimeStatisticData timeStatisticData) {
		doRequest(context, timeStatisticData);
	}

	private void doRequest(final Context context, final JsonParseInterface data) {
		new Thread() {
			@Override
			public void run() {

				PointReq.getInstance(context).request(Config.getPointPath(), data, POST_IMMEDIATE);

			}
		}.start();
	}

	/**
	 * The callback runs in finally on the background thread, so it fires after the request whether
	 * the request succeeded or threw. A null callback throws there.
	 */
	private static void doRequest(final Context context, final JsonParseInterface data, final Point.DataSaveCallBack dataSaveCallBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					PointReq.getInstance(context).request(Config.getPointPath(), data, POST_IMMEDIATE);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dataSaveCallBack.state();
				}

			}
		}.start();
	}

	public void doPointCache(final Context context) {
		new Thread() {
			@Override
			public void run() {
				Map.Entry<ArrayList<String>, String> entry = PointDBHelper.getDatabaseInstance(context).createPointByCount(MSG_COUNT_LIMIT);
				// A null entry means nothing was read, so no upload starts.
				if (entry != null) {
					PointReq.getInstance(context).doCaches(entry.getKey(), entry.getValue());
				}

			}
		}.start();
	}

	// Flushes cached points periodically and reschedules itself
	private void postDelayed(final Context context) {
		// Each run builds a new Handler on the current thread, which is the Looper thread the
		// previous run used, then schedules itself again. Nothing here removes the callback, so
		// the cycle repeats while that Looper runs.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doPointCache(context);
				postDelayed(context);
			}
		}, TIME_DELAY);

	}

	public void doCrashReport(final Context context, final JsonParseInterface data) {
		new Thread() {
			@Override
			public void run() {

				// Uses a fixed URL, so setSdkServerType does not change where crash reports go.
				PointReq.getInstance(context).request("https://crash-log.example", data, POST_IMMEDIATE);

			}
		}.start();
	}

}
