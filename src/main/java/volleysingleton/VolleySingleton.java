/*
 * On the first getInstance call, lazily builds one Volley request queue and one ImageLoader that
 * caches bitmaps in memory. Later calls return the same instance.
 */
package volleysingleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and one image loader for the whole app.
 */
public class VolleySingleton {
	private static VolleySingleton instance;
	private static ImageLoader imageLoader;
	private final RequestQueue requestQueue;

	private VolleySingleton(Context context) {
		// The application context is used so that the long-lived queue does not hold the calling
		// activity.
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			// LruCache counts each entry as one by default, so this holds at most 20 bitmaps and
			// evicts the least recently used.
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static synchronized VolleySingleton getInstance(Context context) {
		if (instance == null) {
			instance = new VolleySingleton(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * The loader is static and only the constructor sets it, so this returns null until
	 * getInstance has run once.
	 */
	public static ImageLoader getImageLoader() {
		return imageLoader;
	}
}
