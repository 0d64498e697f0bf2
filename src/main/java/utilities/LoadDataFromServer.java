/*
 * Fetches horoscope data with one Volley GET request and parses it into three static lists: daily
 * entries from two sources, and weekly entries. It also parses a static aedine string.
 * getRashifolInfo either answers from the lists it already holds or queues the request, and the
 * response listener parses the reply and hands the result to the ILoadData callback. Because the
 * lists are static, every instance and caller shares and mutates the same data, and the callback
 * receives the live lists themselves.
 */
package utilities;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import entities.RashiDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import volleysingleton.VolleySingleton;

public class LoadDataFromServer {

	// these static lists will hold the rashi details
	public static List<RashiDetails> dailySource1Details = new ArrayList<RashiDetails>();
	public static List<RashiDetails> dailySource2Details = new ArrayList<RashiDetails>();
	public static List<RashiDetails> weeklyDetails = new ArrayList<RashiDetails>();

	// to hold a single rashi detail
	RashiDetails rashiDetail;
	// for volley api
	StringRequest strReq;
	ILoadData onLoad;
	Context context;

	// flag to force reloading the data
	boolean isForceRefresh = false;

	/**
	 * clearDetails doesn't reset it, so it keeps the last value that was read even after a later
	 * load fails.
	 */
	public static String aedine;

	// TAGS FOR EASY ACCESS
	private final String DATA_TAG = "data";
	private final String SRC2_TAG = "src2";
	private final String SRC1_TAG = "src1";
	private final String DAILY_TAG = "daily";
	private final String WEEKLY_TAG = "weekly";
	private final String AEDINE_TAG = "aedine";
	private final String IMAGE_URL_TAG = "img_url";
	private final String MESSAGE_BODY_TAG = "msg_body";
	private final String RASHI_NAME_TAG = "rasi_name";
	private final String URL = "http://horoscope-data.example/get_rasifal";
	Logger mLogger = new Logger(LoadDataFromServer.class);

	public LoadDataFromServer(ILoadData onLoad, boolean forceRefresh,
			Context context) {
		this.onLoad = onLoad;
		this.isForceRefresh = forceRefresh;
		this.context = context;
	}

	String tag_string_req = "string_req";

	private static void clearDetails() {
		dailySource1Details.clear();
		dailySource2Details.clear();
		weeklyDetails.clear();
	}

	/**
	 * Without force refresh, cached data counts only when both daily lists are non-empty; the
	 * weekly list isn't checked, so an empty weekly list still returns the cache at once without a
	 * request. With force refresh the lists are emptied first and stay empty until the reply
	 * arrives.
	 */
	public void getRashifolInfo() {
		// this will always refresh the data
		if (isForceRefresh) {
			clearDetails();
		} else if ((dailySource2Details.size() > 0)
				&& (dailySource1Details.size() > 0)) {
			onLoad.onSuccessFulLoadingData(true, dailySource1Details,
					dailySource2Details, weeklyDetails);
			return;
		}

		strReq = new StringRequest(Request.Method.GET, URL,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// each reply replaces what an earlier or overlapping load left
						clearDetails();
						boolean parsed = true;
						try {

							JSONObject dataObj = new JSONObject(response)
									.getJSONObject(DATA_TAG);
							// get AEDINE
							aedine = dataObj.getString(AEDINE_TAG);
							// get weekly rashifal
							JSONArray weeklyRashifalJsonArray = dataObj
									.getJSONArray(WEEKLY_TAG);

							// get daily rashifal
							JSONObject dailyRashifalJsonObj = dataObj
									.getJSONObject(DAILY_TAG);
							JSONArray src1JsonArray = dailyRashifalJsonObj
									.getJSONArray(SRC1_TAG);
							JSONArray src2JsonArray = dailyRashifalJsonObj
									.getJSONArray(SRC2_TAG);

							for (int i = 0; i < src1JsonArray.length(); i++) {
								JSONObject aDailyRashiJsonObj = src1JsonArray
										.getJSONObject(i);
								rashiDetail = new RashiDetails();
								// rashiId is the entry's position in its own array, so ids restart
								// from 0 in each list; for example, the third weekly entry gets 2.
								rashiDetail.rashiId = i;
								rashiDetail.image_url = aDailyRashiJsonObj
										.getString(IMAGE_URL_TAG);
								rashiDetail.message = aDailyRashiJsonObj
										.getString(MESSAGE_BODY_TAG);
								rashiDetail.rashiName = aDailyRashiJsonObj
										.getString(RASHI_NAME_TAG);
								dailySource1Details.add(rashiDetail);
							}
							for (int i = 0; i < src2JsonArray.length(); i++) {
								JSONObject aDailyRashiJsonObj = src2JsonArray
										.getJSONObject(i);
								rashiDetail = new RashiDetails();
								rashiDetail.rashiId = i;
								rashiDetail.image_url = aDailyRashiJsonObj
										.getString(IMAGE_URL_TAG);
								rashiDetail.message = aDailyRashiJsonObj
										.getString(MESSAGE_BODY_TAG);
								rashiDetail.rashiName = aDailyRashiJsonObj
										.getString(RASHI_NAME_TAG);
								dailySource2Details.add(rashiDetail);
							}
							for (int i = 0; i < weeklyRashifalJsonArray.length(); i++) {
								JSONObject aDailyRashiJsonObj = weeklyRashifalJsonArray
										.getJSONObject(i);
								rashiDetail = new RashiDetails();
								rashiDetail.rashiId = i;
								rashiDetail.image_url = aDailyRashiJsonObj
										.getString(IMAGE_URL_TAG);
								rashiDetail.message = aDailyRashiJsonObj
										.getString(MESSAGE_BODY_TAG);
								rashiDetail.rashiName = aDailyRashiJsonObj
										.getString(RASHI_NAME_TAG);
								weeklyDetails.add(rashiDetail);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// a reply that doesn't parse is a failed load and leaves no part behind
							parsed = false;
							clearDetails();
						}
						// Success is reported only when every field was read; after a parse
						// failure, all three lists are passed empty.
						onLoad.onSuccessFulLoadingData(parsed,
								dailySource1Details, dailySource2Details,
								weeklyDetails);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network or HTTP error reports failure but passes the lists as they
						// are: emptied by a force refresh, otherwise whatever an earlier load
						// left.
						onLoad.onSuccessFulLoadingData(false,
								dailySource1Details, dailySource2Details,
								weeklyDetails);
						mLogger.error("Error " + error.getMessage());
					}
				});
		// Adding request to request queue
		RequestQueue queue = VolleySingleton.getInstance(context)
				.getRequestQueue();
		// The request is answered asynchronously, so getRashifolInfo returns before the callback
		// fires whenever it reaches this point.
		queue.add(strReq);

	}
}
