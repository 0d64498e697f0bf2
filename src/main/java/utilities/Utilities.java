/*
 * Two static helpers: one asks the package manager whether a package is installed, the other opens
 * a market details URI.
 */
package utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Utilities {

	public static boolean isPackageInstalled(String packageName, Context context) {
		try {
			// An unknown package makes getPackageInfo throw NameNotFoundException, which becomes
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// opens the store page of the given package
	public static void rateUs(String link, Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
	}
}
