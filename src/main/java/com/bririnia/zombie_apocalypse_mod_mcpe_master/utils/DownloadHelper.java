package com.bririnia.zombie_apocalypse_mod_mcpe_master.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;

/**
 * Starts mod downloads through the system DownloadManager and reads their state back.
 */
public class DownloadHelper {

    public enum DownloadingState {
        NotDownloaded,
        Downloading,
        Downloaded
    }

    /**
     * Saves the file into public Downloads under the URL's last path segment, where
     * ModDetailsFragment.openDownloadedFile looks for it. Returns the download id, or 0 when the
     * request cannot be enqueued.
     */
    public static long downloadFile(Context context, String url) {
        Uri uri = Uri.parse(url);
        String fileName = uri.getLastPathSegment();
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setTitle(fileName)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            return getDownloadManager(context).enqueue(request);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * No saved id, no record or a failed download is NotDownloaded; a successful one is
     * Downloaded; a pending, running or paused one is Downloading.
     */
    public static DownloadingState getDownloadingStatus(Context context, ModInfo modInfo) {
        long downloadId = LocalStorage.getIdForModInfo(context, modInfo);
        if (downloadId == 0) {
            return DownloadingState.NotDownloaded;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = getDownloadManager(context).query(query);
        DownloadingState state = DownloadingState.NotDownloaded;
        if (c.moveToFirst()) {
            switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    state = DownloadingState.Downloaded;
                    break;
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                case DownloadManager.STATUS_PAUSED:
                    state = DownloadingState.Downloading;
                    break;
            }
        }
        c.close();
        return state;
    }

    private static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
