/*
 * Shows one mod's details, looked up by the itemId argument in ModsRepository: tags, an image
 * pager with a dot indicator, title, star rating, and an HTML description fetched with Volley and
 * shown in a WebView behind an injected stylesheet. Downloads go through DownloadHelper, with
 * write permission requested on SDK 30 and below. The download id is stored per mod in
 * LocalStorage and tracked two ways. A Handler runnable polls DownloadManager every second, and a
 * completion broadcast receiver is registered in onResume and unregistered in onPause. Both paths
 * switch the download areas through updateState and, on success, call finishDownloading, which
 * picks the rate prompt or an empty success dialog. Interstitial ads are shown through
 * MainActivity on each download tap and on some opens.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.MainActivity;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.R;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.adapters.ImagePagerAdapter;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source.ModsRepository;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.EmptySuccessfullyDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.MinecraftDontInstallDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.dialogs.SuccessfullyDialog;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.DownloadHelper;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.utils.LocalStorage;

import java.io.File;

import me.relex.circleindicator.CircleIndicator;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ModDetailsFragment extends Fragment {

    /**
     * Argument key whose string value onCreate passes to ModsRepository.getItemById.
     */
    public static final String ARG_ITEM_ID = "itemId";

    /**
     * Root of the inflated layout. updateState, setDownloadProgress and the receiver look up
     * children in it, so they rely on onCreateView having run.
     */
    private View view;
    /**
     * Stays null when no arguments were given. onCreateView then returns the bare layout, and the
     * download and open methods return early.
     */
    private ModInfo modInfo;

    /**
     * Bound to the looper of the thread that constructs the fragment; every poll runnable runs
     * there.
     */
    private Handler handler = new Handler();

    ProgressBar progressBarWeb;
    WebView webView;
    private RequestQueue requestQueue;

    /**
     * The active poll loop. The runnable reposts itself only while this field is non-null, so
     * removing callbacks and nulling the field ends the loop for good. Removing callbacks alone
     * only pauses it.
     */
    private Runnable handlerRunnable;
    /**
     * Delay between polls in milliseconds.
     */
    private static final long UPDATE_PERIOD = 1000L;

    private static final int RC_WRITE_PERMISSIONS = 1000;
    /**
     * Stylesheet prepended to the fetched HTML. It sets a font from app resources, keeps images
     * within the page width, and styles accordion sections that open and close through hidden
     * checkboxes.
     */
    private final String myCustomStyleString = "<style type=\"text/css\">@font-face {" +
            "font-family: FontRender;src: url(\"file:///android_res/font/opensans_reg.ttf\")}body,* {" +
            "font-family: FontRender;" +
            "font-size: 15px;" +
            "text-align: left;" +
            "}" +
            "img {" +
            "max-width: 100%;" +
            "height: auto;" +
            "border-radius: 3px;" +
            "}" +
            "p {" +
            "line-height: 20px;" +
            "margin: 8px;" +
            "margin-bottom: 1.2em;" +
            "}"+

            ".spoilertag {" +
            "padding-left: 10px;" +
            "padding-right: 10px;" +
            "padding-bottom: 2px;" +
            "}" +
            ".accordion > input[type=\"checkbox\"] {" +
            "position: absolute;" +
            "left: -100vw;" +
            "}" +
            ".accordion .content {" +
            "overflow-y: hidden;" +
            "height: 0;" +
            "transition: height 0.3s ease;" +
            "}" +
            ".accordion > input[type=\"checkbox\"]:checked ~ .content {" +
            "height: auto;" +
            "overflow: visible;" +
            "}" +
            ".accordion label {" +
            "display: block;" +
            "}" +
            ".accordion {" +
            "margin-bottom: 0.5em;" +
            "border: 3px solid #000000;" +
            "}" +
            ".accordion > input[type=\"checkbox\"]:checked ~ .content {" +
            "padding: 1px;" +
            "background: #ffffff;" +
            "border-top: 0;" +
            "}" +
            ".accordion .handle {" +
            "margin: 0;" +
            "}" +
            ".accordion label {" +
            "color: #333;" +
            "padding: 10px;" +
            "font-size: 1.1em;" +
            "background: #E493B3;" +
            "}" +
            ".accordion label:hover, .accordion label:focus {" +
            "background: #E493B3;" +
            "}" +
            ".accordion .handle label:before {" +
            "content: \"▶\";" +
            "display: inline-block;" +
            "margin-right: 10px;" +
            "vertical-align: middle;" +
            "}" +
            ".accordion > input[type=\"checkbox\"]:checked ~ .handle label:before {" +
            "transform: rotate(70deg);" +
            "}" +
            "</style>";

    /**
     * Ignores completion broadcasts for other downloads by comparing the extra id with the id
     * saved for this mod.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // The extra defaults to 0 when absent, and the downloadId != 0 check then rejects
                // the broadcast.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (modInfo != null) {
                    if (downloadId == LocalStorage.getIdForModInfo(context, modInfo) && downloadId != 0) {
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor c = downloadManager.query(query);
                        // An empty cursor, such as a download removed from DownloadManager, leaves
                        // the buttons unchanged, but polling still stops below.
                        if (c.moveToFirst()) {
                            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                            if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                                // A poll may have seen the success first and finished already.
                                if (view.findViewById(R.id.btnOpen).getVisibility() != View.VISIBLE) {
                                    finishDownloading();
                                }
                            } else {
                                updateState(DownloadHelper.DownloadingState.NotDownloaded);
                            }
                        }
                        // Polling stops whatever the status, so a failed download also ends
                        // progress updates, and its download button returns.
                        handler.removeCallbacks(handlerRunnable);
                        handlerRunnable = null;
                        c.close();
                    }
                }
            }
        }
    };

    public ModDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            modInfo = ModsRepository.getItemById(getArguments().getString(ARG_ITEM_ID));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content_details, container, false);
        setHasOptionsMenu(true);
        // Without a mod, nothing is bound and no click listeners are set.
        if (modInfo == null) {
            return view;
        }
        // The cast requires the host to be MainActivity, or a ClassCastException is thrown.
        MainActivity mainActivity = (MainActivity) requireActivity();
        TextView tvFirstTag = view.findViewById(R.id.tvFirstTag);
        TextView tvSecondTag = view.findViewById(R.id.tvSecondTag);
        tvFirstTag.setText(modInfo.getFirstTagText());
        tvSecondTag.setText(modInfo.getSecondTagText());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), modInfo.getBigImages());
        viewPager.setAdapter(pagerAdapter);

        CircleIndicator indicator = view.findViewById(R.id.circleIndicator);
        indicator.setViewPager(viewPager);
        // With one image or none there is nothing to page, so the dots are hidden.
        indicator.setVisibility(modInfo.getBigImages().length > 1 ? View.VISIBLE : View.GONE);

        TextView tvTitle = view.findViewById(R.id.titleView);
        tvTitle.setText(modInfo.getTitle());
        ViewGroup ratingContainer = view.findViewById(R.id.ratingContainer);

        setRating(ratingContainer, modInfo.getRating());

         // Must be assigned before getDescriptionFromDescriptionUrl, whose callbacks use this bar
         // and webView.
         progressBarWeb = view.findViewById(R.id.progressBarWeb);

        webView = view.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);

        getDescriptionFromDescriptionUrl();

        view.findViewById(R.id.dlContainer).setOnClickListener(v -> {
            // An ad is shown on every download tap, on top of the counted ad shown on open.
            mainActivity.showInterstitialAd();
            startDownloading();
        });
        view.findViewById(R.id.btnOpen).setOnClickListener(v -> openDownloadedFile());
        showInterstitialAds();
        // Replaces the listener on the activity's back button, so tapping it runs the activity's
        // back handling while this fragment is shown.
        mainActivity.findViewById(R.id.ivBackButton).setOnClickListener(v -> {
            mainActivity.onBackPressed();
        });
        return view;
    }

    private void openDownloadedFile() {
        if (modInfo == null) {
            return;
        }
        // The file is expected under the last path segment of the mod URL in the public Downloads
        // directory; for example, ".../files/zombie.mcaddon" maps to Downloads/zombie.mcaddon.
        String filePath = Uri.parse(modInfo.getUrl()).getLastPathSegment();
        File file = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filePath);
        // getUriForFile throws IllegalArgumentException when no path configured for this authority
        // covers the file.
        Uri fileUri = FileProvider.getUriForFile(requireContext(), "com.bririnia.zombie_apocalypse_mod_mcpe_master.fileprovider",
                file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent finalIntent = Intent.createChooser(intent, "Choose Minecraft to install file:");
        PackageManager pm = requireActivity().getPackageManager();

        // The raw intent is queried instead of the chooser, because a chooser always resolves. An
        // empty match list means no installed app can view the file.
        if (pm.queryIntentActivities(intent, PackageManager.MATCH_ALL).size() > 0) {
            startActivity(finalIntent);
        } else {
            showDialogMinecraftDontInstall();
        }
    }

    /**
     * Content URIs ask the ContentResolver; all other URIs map their extension, lower-cased first,
     * so "map.ZIP" is looked up as "zip". The result is null when no mapping exists.
     */
    private String  getMimeType(Uri uri, Context context) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    @Override
    public void onStart() {
        // Runs on every start, including a return from the back stack, so the details toolbar is
        // restored each time.
        showDetailsToolbar();
        super.onStart();
    }

    private void showDetailsToolbar() {
        hideElement(R.id.ivBurgerBtn);
        hideElement(R.id.etSearchContainer);
        showElement(R.id.ivBackButton);
        // Nothing in this class shows the burger or search again or restores the title.
        requireActivity().setTitle("");
    }

    private void hideElement(int id) {
        // findViewById returns null when the activity lacks the id, and the call then throws a
        // NullPointerException.
        requireActivity().findViewById(id).setVisibility(View.GONE);
    }

    private void showElement(int id) {
        requireActivity().findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.rate_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call the @AfterPermissionGranted method,
        // startDownloading, again once the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Inflates one star per rating point into the container after clearing it, so a rating of 0 or
     * less shows no stars.
     */
    private void setRating(ViewGroup ratingContainer, int rating) {
        ratingContainer.removeAllViews();
        for (int i = 0; i < rating; i++) {
            LayoutInflater.from(requireContext()).inflate(R.layout.item_rating_star, ratingContainer,
                    true);
        }
    }


    /**
     * Counts opens in LocalStorage. Stored values 0 and 1 are incremented, while 2 or any
     * out-of-range value shows an ad and resets the count to 0. Starting from 0, the opens go 0→1,
     * 1→2, and the third open shows the ad.
     */
    private void showInterstitialAds() {
        MainActivity mainActivity = (MainActivity) requireActivity();
        int opensCountWithoutAd = LocalStorage.getOpensWithoutAd(requireContext());
        if (opensCountWithoutAd < 2 && opensCountWithoutAd >= 0) {
            LocalStorage.setOpensWithoutAd(requireContext(), opensCountWithoutAd + 1);
        } else {
            mainActivity.showInterstitialAd();
            LocalStorage.setOpensWithoutAd(requireContext(), 0);
        }
    }

    @AfterPermissionGranted(RC_WRITE_PERMISSIONS)
    private void startDownloading() {
        long myDownloadReference;
        Context context = getContext();
        if (context == null || modInfo == null) {
            return;
        }
        // Above SDK 30 the download starts without asking for permission; on 30 and below it needs
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > 30) {
            myDownloadReference = DownloadHelper.downloadFile(requireContext(), modInfo.getUrl());
            // A reference of 0 is treated as a failed enqueue, so no id is saved and polling never
            // starts.
            if (myDownloadReference == 0) {
                Toast.makeText(context, "Download error. Please try later", Toast.LENGTH_LONG).show();
                return;
            }
            // Saving the id lets onResume and the receiver find this download after the fragment
            // is paused or recreated.
            LocalStorage.saveDownloadId(context, modInfo, myDownloadReference);
            handlerRunnable = () -> {
                updateDownloadProgress(myDownloadReference);
                if (handlerRunnable != null) {
                    handler.postDelayed(handlerRunnable, UPDATE_PERIOD);
                }
            };
            // The first poll runs at once, and later polls follow every UPDATE_PERIOD.
            handler.post(handlerRunnable);
            updateState(DownloadHelper.DownloadingState.Downloading);
        } else {
            if (EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                myDownloadReference = DownloadHelper.downloadFile(requireContext(), modInfo.getUrl());
                if (myDownloadReference == 0) {
                    Toast.makeText(context, "Download error. Please try later", Toast.LENGTH_LONG).show();
                    return;
                }
                LocalStorage.saveDownloadId(context, modInfo, myDownloadReference);
                handlerRunnable = () -> {
                    updateDownloadProgress(myDownloadReference);
                    if (handlerRunnable != null) {
                        handler.postDelayed(handlerRunnable, UPDATE_PERIOD);
                    }
                };
                handler.post(handlerRunnable);
                updateState(DownloadHelper.DownloadingState.Downloading);
            } else {
                // When permission is granted, the annotation reruns this method; a denial leaves
                // the download button as it was.
                EasyPermissions.requestPermissions(this,
                        getString(R.string.rationale_write_permission),
                        RC_WRITE_PERMISSIONS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A loop that was only paused in onPause still exists and is restarted as it is.
        if (handlerRunnable != null) {
            handler.post(handlerRunnable);
        } else if (modInfo != null) {
            // With no live loop, state is rebuilt from DownloadHelper, and polling resumes with
            // the stored id when a download is still running.
            DownloadHelper.DownloadingState newState = DownloadHelper.getDownloadingStatus(requireContext(),
                    modInfo);
            updateState(newState);
            if (newState == DownloadHelper.DownloadingState.Downloading) {
                long id = LocalStorage.getIdForModInfo(requireContext(), modInfo);
                if (id != 0) {
                    handlerRunnable = () -> {
                        updateDownloadProgress(id);
                        if (handlerRunnable != null) {
                            handler.postDelayed(handlerRunnable, UPDATE_PERIOD);
                        }
                    };
                    handler.post(handlerRunnable);
                }
            }
        }
        // From Tiramisu on, registerReceiver needs an export flag. The completion broadcast comes
        // from the download provider outside this app, so the receiver is exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else {
            requireContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }


    private void showDialogMinecraftDontInstall() {
        MinecraftDontInstallDialog dialog = new MinecraftDontInstallDialog();
        dialog.show(getChildFragmentManager(), "MinecraftDontInstallDialog");
    }

    private void showDialogSuccessfully() {
        // show() commits a fragment transaction, which would throw after state is saved, so the
        // dialog is skipped then.
        if (getChildFragmentManager().isStateSaved()) {
            return;
        }
        // The rate prompt keeps appearing until the user taps Never in SuccessfullyDialog.
        if (LocalStorage.isShowRateDialogAgain(requireContext())) {
            SuccessfullyDialog successfullyDialog = new SuccessfullyDialog();
            successfullyDialog.show(getParentFragmentManager(), "SuccessfullyDialog");
        } else {
            showDialogEmptySuccessfully();
        }
    }

    private void showDialogEmptySuccessfully() {
        EmptySuccessfullyDialog dialog = new EmptySuccessfullyDialog();
        dialog.show(getParentFragmentManager(), "EmptySuccessfullyDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // handlerRunnable is kept, so onResume can restart the same loop. Unregistering here pairs
        // with the registration in onResume.
        handler.removeCallbacks(handlerRunnable);
        requireContext().unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own description queue; its dispatcher threads end with the view.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Each state makes exactly one of the three areas visible: download button, progress area or
     * open button.
     */
    private void updateState(DownloadHelper.DownloadingState state) {
        View openBtn = view.findViewById(R.id.btnOpen);
        View downloadingContainer = view.findViewById(R.id.downloadingContainer);
        View dlContainer = view.findViewById(R.id.dlContainer);
        switch (state) {
            case NotDownloaded:
                dlContainer.setVisibility(View.VISIBLE);
                downloadingContainer.setVisibility(View.GONE);
                openBtn.setVisibility(View.GONE);
                break;
            case Downloading:
                openBtn.setVisibility(View.GONE);
                dlContainer.setVisibility(View.GONE);
                downloadingContainer.setVisibility(View.VISIBLE);
                break;
            case Downloaded:
                openBtn.setVisibility(View.VISIBLE);
                dlContainer.setVisibility(View.GONE);
                downloadingContainer.setVisibility(View.GONE);
                break;
        }
    }

    private void setDownloadProgress(int downloadProgress) {
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setProgress(downloadProgress);
    }

    /**
     * Reached from both the poll and the receiver, and the receiver skips it when the open button
     * is already visible.
     */
    private void finishDownloading() {
        updateState(DownloadHelper.DownloadingState.Downloaded);
        setDownloadProgress(100);
        showDialogSuccessfully();
    }

    /**
     * Opens a new queue on each call, and onDestroyView stops it. A failed request only logs and
     * hides the spinner, so the WebView stays empty.
     */
    private void getDescriptionFromDescriptionUrl(){

     progressBarWeb.setVisibility(View.VISIBLE);

        requestQueue = Volley.newRequestQueue(requireActivity());
        // Dereferences modInfo without a check, so it must be called only after the null check in
        // onCreateView.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, modInfo.getDescriptionUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String webContent = myCustomStyleString + response;

                        // With a null base URL the page has no origin, and the style string and
                        // response are loaded as a single document.
                        webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);

                        progressBarWeb.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAGfail", "Error :" + error.toString());

                progressBarWeb.setVisibility(View.GONE);
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Reads bytes downloaded so far and the total size for one download id, then updates the bar
     * and possibly ends the loop.
     */
    private void updateDownloadProgress(long myDownloadReference) {
        int progress;
        long lastProgress;
        // requireActivity throws IllegalStateException when the fragment is detached.
        Context applicationContext = requireActivity().getApplicationContext();
        if (applicationContext == null) {
            return;
        }
        DownloadManager downloadManager = (DownloadManager) applicationContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(myDownloadReference);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int sizeIndex = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int totalSizeIndex = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);

            lastProgress = c.getLong(sizeIndex);
            int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // On success the loop stops and the download finishes; on failure it stops and the
            // download button returns. Progress is still computed and set below.
            if (c.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                handler.removeCallbacks(handlerRunnable);
                handlerRunnable = null;
                finishDownloading();
            } else if (c.getInt(columnIndex) == DownloadManager.STATUS_FAILED) {
                handler.removeCallbacks(handlerRunnable);
                handlerRunnable = null;
                updateState(DownloadHelper.DownloadingState.NotDownloaded);
            }
            // The multiplication is done in long before dividing, so large files do not overflow;
            // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
            progress = (int) (lastProgress * 100L / c.getLong(totalSizeIndex));
            // Reaching 100 stops polling even before the status reads successful; the completion
            // receiver then finishes the download.
            if (progress >= 100) {
                handler.removeCallbacks(handlerRunnable);
                handlerRunnable = null;
            }

            setDownloadProgress(progress);

        }
        // The cursor is closed whether or not a row was found.
        c.close();
    }
}
