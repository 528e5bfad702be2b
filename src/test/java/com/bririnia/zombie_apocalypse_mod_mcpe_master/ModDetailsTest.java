/*
 * Exercises the mod details screen through the running activity: the tapped row's title, tags,
 * five rating children and single-page image pager; how a description fetched over HTTP reaches
 * the WebView; and how many interstitial ad requests opening mods and tapping download produce.
 * Both description tests go through openDescription, which appends a mod to the repository's list
 * and removes it in a finally block, so other tests still see the unchanged list. Ad requests are
 * counted as log lines under the "InterstitialAd" tag, which each shown ad writes once.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import static com.bririnia.zombie_apocalypse_mod_mcpe_master.ModsListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source.ModsRepository;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ModDetailsTest {

    @Test
    public void detailsShowTheTappedMod() {
        MainActivity activity = AppDriver.start();
        ModInfo mod = ModsRepository.getItems().get(2);

        AppDriver.tapRow(activity, 2);
        View details = activity.findViewById(R.id.fragmentContainer);
        assertEquals(mod.getTitle(), text(details, R.id.titleView));
        assertEquals(mod.getFirstTagText(), text(details, R.id.tvFirstTag));
        assertEquals(mod.getSecondTagText(), text(details, R.id.tvSecondTag));
        // The rating container must hold exactly five child views for this mod.
        assertEquals(5, ((ViewGroup) details.findViewById(R.id.ratingContainer)).getChildCount());
        // The pager's adapter has one page, and with that single page the circle indicator is
        // expected to be GONE.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(View.GONE, details.findViewById(R.id.circleIndicator).getVisibility());
    }

    @Test
    public void descriptionIsLoadedWithTheStyleInFront() throws Exception {
        // Port 0 lets the system choose a free port on loopback; the real port is read back from
        // getAddress() when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/description.html", exchange -> {
            byte[] body = "<p>Zombies everywhere</p>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ShadowWebView.LoadDataWithBaseURL loaded = openDescription(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/description.html");
            // The WebView must receive the description with a style block starting with @font-face
            // placed in front of it.
            assertTrue(loaded.data.startsWith("<style type=\"text/css\">@font-face"));
            // The fetched body follows the closing style tag directly, with nothing in between.
            assertTrue(loaded.data.endsWith("</style><p>Zombies everywhere</p>"));
        } finally {
            // Stopping in finally releases the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void unreachableDescriptionOnlyHidesTheSpinner() throws Exception {
        // Binding port 0 and closing the socket right away yields a loopback port that now has no
        // listener, so the fetch fails with a refused connection.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Null means the WebView was never given data; the spinner check inside openDescription
        // still requires the spinner to end GONE.
        assertNull(openDescription("http://127.0.0.1:" + closedPort + "/description.html"));
    }

    /**
     * Adds a mod with that description URL to the live list, opens it through the search, and
     * waits until the spinner hides. Returns what the WebView was given, or null.
     */
    private static ShadowWebView.LoadDataWithBaseURL openDescription(String descriptionUrl)
            throws InterruptedException {
        ModInfo mod = new ModInfo("local-mod", "Local Description Mod", new int[]{R.drawable.image_09ae639a3f15},
                5, descriptionUrl, "https://cdn.example/mods/local.mcaddon", "Minecraft", "Test");
        ModsRepository.getItems().add(mod);
        try {
            MainActivity activity = AppDriver.start();
            // Searching by the added mod's title narrows the list so that the mod sits at row 0.
            AppDriver.search(activity, mod.getTitle());
            AppDriver.tapRow(activity, 0);
            View spinner = activity.findViewById(R.id.progressBarWeb);
            // The description arrives asynchronously, so the loop sleeps and idles until the
            // spinner leaves VISIBLE, capped at 200 × 25 ms, about 5 seconds.
            for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
                Thread.sleep(25);
                AppDriver.idle();
            }
            // If the cap is reached while the spinner still shows, the test fails here instead of
            // returning.
            assertEquals(View.GONE, spinner.getVisibility());
            return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        } finally {
            // Removing the mod keeps the shared list at 36 entries, the count ModsListTest
            // asserts.
            ModsRepository.getItems().remove(mod);
        }
    }

    @Test
    public void everyThirdOpenAndEachDownloadTapAskForAnAd() {
        MainActivity activity = AppDriver.start();

        // Opens 1 and 2 must log no ad and open 3 must log one; going back between opens returns
        // to the list so row 0 can be tapped again.
        for (int open = 1; open <= 3; open++) {
            AppDriver.tapRow(activity, 0);
            assertEquals(open == 3 ? 1 : 0, ShadowLog.getLogsForTag("InterstitialAd").size());
            if (open < 3) {
                activity.onBackPressed();
                AppDriver.idle();
            }
        }
        activity.findViewById(R.id.dlContainer).performClick();
        // The download tap adds one more ad on top of the third open's, giving a total of 2.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
