/*
 * Wraps one private SharedPreferences file holding a download id per mod, a counter of opens
 * without an ad, and the rating dialog flag. Writes use apply, so reads in the same process see
 * them at once while saving happens in the background.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;

/**
 * What the app keeps between starts, in SharedPreferences. Download ids are keyed by
 * ModInfo.generateKey, since mod ids change on every start.
 */
public class LocalStorage {

    private static final String PREFERENCES_NAME = "local_storage";
    private static final String KEY_OPENS_WITHOUT_AD = "opens_without_ad";
    private static final String KEY_SHOW_RATE_DIALOG_AGAIN = "show_rate_dialog_again";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveDownloadId(Context context, ModInfo modInfo, long downloadId) {
        // A later download of the same mod overwrites its earlier id under the same key.
        getPreferences(context).edit().putLong(modInfo.generateKey(), downloadId).apply();
    }

    /**
     * Returns 0 when no download was saved for the mod.
     */
    public static long getIdForModInfo(Context context, ModInfo modInfo) {
        // The 0 default matches DownloadHelper.downloadFile's failure value, so both read as
        // NotDownloaded.
        return getPreferences(context).getLong(modInfo.generateKey(), 0);
    }

    public static int getOpensWithoutAd(Context context) {
        return getPreferences(context).getInt(KEY_OPENS_WITHOUT_AD, 0);
    }

    public static void setOpensWithoutAd(Context context, int opensWithoutAd) {
        getPreferences(context).edit().putInt(KEY_OPENS_WITHOUT_AD, opensWithoutAd).apply();
    }

    public static boolean isShowRateDialogAgain(Context context) {
        // Defaults to true so a fresh install asks. Only setNeverShowRateDialogAgain writes it,
        // and only ever false.
        return getPreferences(context).getBoolean(KEY_SHOW_RATE_DIALOG_AGAIN, true);
    }

    public static void setNeverShowRateDialogAgain(Context context) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_RATE_DIALOG_AGAIN, false).apply();
    }
}
