/*
 * Wraps android.util.Log error output under a tag that is fixed once, at construction, from the
 * owner's class.
 */
package utilities;

import android.util.Log;

/**
 * Logs under the simple name of its owner's class.
 */
public class Logger {
	private final String tag;

	public Logger(Object owner) {
		this(owner.getClass());
	}

	public Logger(Class<?> owner) {
		tag = owner.getSimpleName();
	}

	public void error(String message) {
		Log.e(tag, message);
	}
}
