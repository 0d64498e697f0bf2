// Replacement for android-smart-image-view's SmartImageView (not served): an ImageView that loads
// the image at a URL through the app's Volley queue and shows it.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import volleysingleton.VolleySingleton;

/**
 * Only the layout-inflation constructor exists here; the library's class also offers
 * SmartImageView(Context).
 */
public class SmartImageView extends ImageView {
    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        VolleySingleton.getInstance(getContext()).getRequestQueue().add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                setImageBitmap(bitmap);
            }
        }, 0, 0, ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }
}
