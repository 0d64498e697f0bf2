/*
 * Wraps one private shared-preferences file behind a lazily created singleton that stores and
 * reads string values.
 */
package utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

	private static PreferenceManager ourInstance = null;
	private final String MyPREFERENCES = "DailyNewsPaperPreference";

	SharedPreferences sharedpreferences;

	private PreferenceManager(Context context) {
		sharedpreferences = context.getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
	}

	public static PreferenceManager getInstance(Context context) {
		if (ourInstance == null) {
			ourInstance = new PreferenceManager(context);
		}
		return ourInstance;
	}

	/**
	 * Returns null until getInstance has run once with a context.
	 */
	public static PreferenceManager getSingletonInstance() {
		return ourInstance;
	}

	/**
	 * Returns null for a key that was never set.
	 */
	public synchronized String getValue(String key) {
		return sharedpreferences.getString(key, null);
	}

	public synchronized void setValue(String key, String value) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, blocking until the value is stored.
		editor.commit();
	}

}
