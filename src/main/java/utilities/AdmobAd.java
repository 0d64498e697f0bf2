/*
 * Shows AdMob ads. showBannerAd adds a smart-size banner to a given layout and loads it.
 * showInterstitialApp creates one interstitial in a static field and loads it, with a listener
 * that shows it as soon as loading finishes. The other interstitial calls need showInterstitialApp
 * to run first, since it creates the shared instance.
 */
package utilities;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobAd {
	private static InterstitialAd interstitial;

	public static void showBannerAd(Context con, LinearLayout adViewHolder,
			String BANNER_ADD_UNIT) {
		AdView adView = new AdView(con);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(BANNER_ADD_UNIT);
		adViewHolder.addView(adView);
		// The request marks the emulator and one fixed device as test devices, so those receive
		// test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2").build();
		adView.loadAd(adRequest);
	}

	public void onPauseAd(AdView adView) {
		if (adView != null) {
			adView.pause();
		}
	}

	public void onDestroyAd(AdView adView) {

		if (adView != null) {
			adView.destroy();
		}
	}

	public static void showInterstitialApp(Context con, String INTERSTITIAL_AD_UNIT) {
		interstitial = new InterstitialAd(con);
		interstitial.setAdUnitId(INTERSTITIAL_AD_UNIT);
		loadInterstitial();
	}

	public static void showInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.d("adView", "Interstitial ad was not ready to be shown.");
		}
	}

	public static void loadInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BC913D5D196C73B5926EDE9B3E2BC8D2").build();
		interstitial.loadAd(adRequest);
		// Each load attaches a new listener in place of the earlier one, and a failed load shows
		// nothing.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitial();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}
}
