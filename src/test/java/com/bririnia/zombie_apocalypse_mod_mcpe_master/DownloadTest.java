/*
 * Robolectric tests of the download flow on the details screen: starting, progress, completion or
 * failure, reopening, opening the file and the rating prompt after success, plus DownloadHelper's
 * status mapping. Each test starts the app, taps a row to reach details and clicks the download
 * button. It then sets the shadow request's sizes and status and idles, so the screen's polling or
 * a hand-sent completion broadcast picks the change up. Helpers at the end bundle these steps and
 * find the newest request and the shown dialogs.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source.ModsRepository;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.EmptySuccessfullyDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.MinecraftDontInstallDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.SuccessfullyDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.DownloadHelper;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.DownloadHelper.DownloadingState;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's DownloadManager stands in for the system one: the tests set each request's sizes
 * and status, and send the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloadManager =
            (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    @Before
    public void setUp() {
        // The shadow's ids start at 0, which the app takes for a failed enqueue.
        downloadManager.enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example/other.zip")));
        // Lets FileProvider's external-path root hold public Downloads.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @Test
    public void downloadShowsProgressThenOpenAndIsRememberedLater() {
        MainActivity activity = AppDriver.start();
        ModInfo mod = ModsRepository.getItems().get(0);
        // Row 0 is the first repository item, the same mod held in mod.
        AppDriver.tapRow(activity, 0);

        activity.findViewById(R.id.dlContainer).performClick();
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        assertEquals(Uri.parse(mod.getUrl()), request.getUri());
        // The file name is the URL's last path segment, saved under public Downloads.
        assertTrue(request.getDestination().getPath().endsWith(
                "/Download/Apocalypse_Creatures_DDZ_Entity_Pack.mcaddon"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadingContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dlContainer).getVisibility());

        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(2000);
        // With 1000 of 2000 bytes done, the bar is expected at 50 once the next poll runs on idle.
        request.setBytesSoFar(1000);
        AppDriver.idle();
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        complete(activity, request);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnOpen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadingContainer).getVisibility());
        assertNotNull(dialog(activity, "SuccessfullyDialog"));

        // Reopening the same mod must show Open straight away. It is read from the id saved for it
        // and the shadow's successful status.
        activity.onBackPressed();
        AppDriver.idle();
        AppDriver.tapRow(activity, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnOpen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dlContainer).getVisibility());
    }

    @Test
    public void failedEnqueueShowsAToastAndKeepsDownload() {
        // Clears the shadow's requests, so the click below gets id 0 again and counts as a failed
        // enqueue.
        ShadowDownloadManager.reset();
        MainActivity activity = AppDriver.start();
        AppDriver.tapRow(activity, 0);

        activity.findViewById(R.id.dlContainer).performClick();
        assertEquals("Download error. Please try later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlContainer).getVisibility());
        // 0 is LocalStorage's value for nothing saved, so the failed enqueue stored no id.
        assertEquals(0, LocalStorage.getIdForModInfo(app, ModsRepository.getItems().get(0)));
    }

    @Test
    public void failedDownloadBringsBackTheDownloadButton() {
        MainActivity activity = AppDriver.start();
        AppDriver.tapRow(activity, 0);
        Fragment details = AppDriver.screen(activity);

        // Fails while the screen is paused: the poll that restarts on resume ends it.
        activity.findViewById(R.id.dlContainer).performClick();
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        request.setTotalSize(2000);
        AppDriver.idle();
        // Capping at STARTED pauses the screen without stopping it, so the failure below is set
        // while no poll runs and no broadcast is sent.
        setMaxLifecycle(activity, details, Lifecycle.State.STARTED);
        request.setStatus(DownloadManager.STATUS_FAILED);
        setMaxLifecycle(activity, details, Lifecycle.State.RESUMED);
        // The idle after resume runs the restarted poll, which must read the failure and swap the
        // buttons back.
        AppDriver.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadingContainer).getVisibility());

        // Fails with the screen shown: the completion broadcast ends it before the next poll.
        activity.findViewById(R.id.dlContainer).performClick();
        request = lastRequest();
        request.setTotalSize(2000);
        // The download is marked running and idled first, so the screen shows progress before it
        // fails.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        AppDriver.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.dlContainer).getVisibility());
        request.setStatus(DownloadManager.STATUS_FAILED);
        // The extra carries this request's id, matching the one the screen saved for the mod.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        AppDriver.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dlContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadingContainer).getVisibility());
    }

    @Test
    public void downloadingStateFollowsTheSavedDownload() {
        // Preferences start empty in each test, so this mod has no saved id and gets NotDownloaded
        // without a query.
        ModInfo mod = ModsRepository.getItems().get(3);
        assertEquals(DownloadingState.NotDownloaded, DownloadHelper.getDownloadingStatus(app, mod));
        // An id with no request behind it gives an empty cursor, which also reads as
        // NotDownloaded.
        LocalStorage.saveDownloadId(app, mod, 42);
        assertEquals(DownloadingState.NotDownloaded, DownloadHelper.getDownloadingStatus(app, mod));

        // setUp already used id 0, so this enqueue gets a non-zero id, stored as the app would
        // store it.
        long id = DownloadHelper.downloadFile(app, mod.getUrl());
        LocalStorage.saveDownloadId(app, mod, id);
        // Read in pairs by index. Pending, running and paused map to Downloading, failed falls to
        // the NotDownloaded default, and successful maps to Downloaded.
        int[] statuses = {DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING,
                DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL};
        DownloadingState[] states = {DownloadingState.Downloading, DownloadingState.Downloading,
                DownloadingState.Downloading, DownloadingState.NotDownloaded, DownloadingState.Downloaded};
        for (int i = 0; i < statuses.length; i++) {
            // The inner shadowOf gives the shadow manager, whose request the outer shadowOf turns
            // into the ShadowRequest the query reports.
            shadowOf(shadowOf(downloadManager).getRequest(id)).setStatus(statuses[i]);
            assertEquals(states[i], DownloadHelper.getDownloadingStatus(app, mod));
        }
    }

    @Test
    public void openWithoutMinecraftShowsDialogAndWithItStartsChooser() {
        MainActivity activity = AppDriver.start();
        AppDriver.tapRow(activity, 0);
        finishDownload(activity);
        dialog(activity, "SuccessfullyDialog").dismiss();

        // With no app for the file, the details screen shows its dialog in its own child fragment
        // manager, not the activity's.
        activity.findViewById(R.id.btnOpen).performClick();
        AppDriver.idle();
        Fragment details = AppDriver.screen(activity);
        assertTrue(details.getChildFragmentManager().findFragmentByTag("MinecraftDontInstallDialog")
                instanceof MinecraftDontInstallDialog);

        // Registers an activity for ACTION_VIEW on content URIs, so the second click finds a
        // handler.
        ComponentName minecraft = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(minecraft);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(minecraft, filter);
        activity.findViewById(R.id.btnOpen).performClick();

        // The start is wrapped in a chooser. The inner intent holds a FileProvider URI under its
        // downloads path for the same file name, and the read-grant flag lets the chosen app open
        // it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.bririnia.zombie_apocalypse_mod_mcpe_master.fileprovider"
                + "/downloads/Apocalypse_Creatures_DDZ_Entity_Pack.mcaddon"), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void ratePromptRateLaterAndNever() {
        MainActivity activity = AppDriver.start();
        AppDriver.tapRow(activity, 0);
        finishDownload(activity);
        dialog(activity, "SuccessfullyDialog").getDialog().findViewById(R.id.btnOk).performClick();
        AppDriver.idle();
        // Ok starts the market URI that MainActivity.goToStore builds. getNextStartedActivity
        // consumes it, so the null check after Later sees only new starts.
        assertEquals(Uri.parse("market://details?id=com.bririnia.zombie_apocalypse_mod_mcpe_master"),
                shadowOf(activity).getNextStartedActivity().getData());
        assertNull(dialog(activity, "SuccessfullyDialog"));

        downloadAnother(activity, 1);
        dialog(activity, "SuccessfullyDialog").getDialog().findViewById(R.id.btnLater).performClick();
        AppDriver.idle();
        assertNull(dialog(activity, "SuccessfullyDialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        downloadAnother(activity, 2);
        dialog(activity, "SuccessfullyDialog").getDialog().findViewById(R.id.btnNever).performClick();
        AppDriver.idle();
        assertNull(dialog(activity, "SuccessfullyDialog"));

        // After Never, the stored flag is false and success shows the plain dialog instead of the
        // rating one.
        downloadAnother(activity, 3);
        assertTrue(dialog(activity, "EmptySuccessfullyDialog") instanceof EmptySuccessfullyDialog);
        assertNull(dialog(activity, "SuccessfullyDialog"));
    }

    /**
     * A different row each time, since an already downloaded mod shows Open instead of the
     * download button.
     */
    private void downloadAnother(MainActivity activity, int position) {
        activity.onBackPressed();
        AppDriver.idle();
        AppDriver.tapRow(activity, position);
        finishDownload(activity);
    }

    /**
     * Sets a size and idles once so the screen's first poll sees the download before it completes.
     */
    private void finishDownload(MainActivity activity) {
        activity.findViewById(R.id.dlContainer).performClick();
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        request.setTotalSize(2000);
        AppDriver.idle();
        complete(activity, request);
    }

    private void complete(MainActivity activity, ShadowDownloadManager.ShadowRequest request) {
        // Bytes equal to the total so the last progress read is full.
        request.setBytesSoFar(request.getTotalSize());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Sent by hand on completion. The id extra tells the screen which download finished.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        AppDriver.idle();
    }

    private ShadowDownloadManager.ShadowRequest lastRequest() {
        // Shadow ids are handed out 0, 1, 2 in order, so the newest id is the count minus one.
        // After setUp's request, the first test request is id 1 at count 2.
        ShadowDownloadManager shadow = shadowOf(downloadManager);
        return shadowOf(shadow.getRequest(shadow.getRequestCount() - 1));
    }

    private static void setMaxLifecycle(MainActivity activity, Fragment fragment, Lifecycle.State state) {
        // commitNow applies the cap before the next line runs rather than on a later idle.
        activity.getSupportFragmentManager().beginTransaction().setMaxLifecycle(fragment, state).commitNow();
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        // Dialogs are found by class-name tag in the activity's fragment manager. The result is
        // null when none is showing.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
