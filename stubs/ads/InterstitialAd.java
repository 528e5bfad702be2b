package ads;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the interstitial ad service: no ad network is reached here. Showing an ad only logs
 * one line, so a run can see each ad that the app asks for.
 */
public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private InterstitialAd() {
    }

    public static void show(Activity activity) {
        Log.i(TAG, "Interstitial ad shown over " + activity.getClass().getSimpleName());
    }
}
