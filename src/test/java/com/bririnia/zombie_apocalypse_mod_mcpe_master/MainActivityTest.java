/*
 * Robolectric tests of the toolbar's rate item and the drawer. The rate item starts the store, and
 * the burger opens the drawer, whose entries swap the help and list screens. Drawer moves are
 * animated, so each step runs settle before the state is checked.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.HelpFragment;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.ModsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void rateMenuItemOpensTheStore() {
        MainActivity activity = AppDriver.start();
        // Tapping row 0 opens details, and the rate item is expected to work there too.
        AppDriver.tapRow(activity, 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when onOptionsItemSelected consumed the item,
        // which it does after starting the store.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_rate, 0));
        assertEquals(Uri.parse("market://details?id=com.bririnia.zombie_apocalypse_mod_mcpe_master"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void burgerOpensHelpWithItsStyledParts() {
        MainActivity activity = AppDriver.start();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);

        activity.findViewById(R.id.ivBurgerBtn).performClick();
        // Lets the slide finish before isDrawerOpen is read.
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // showScreen replaces the screen and closes the drawer in one call, so both are checked
        // after one settle.
        activity.findViewById(R.id.navHelp).performClick();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(AppDriver.screen(activity) instanceof HelpFragment);
        Spanned description1 = (Spanned) ((TextView) activity.findViewById(R.id.help_description_1)).getText();
        // The help text is expected to carry two colored parts in the first description and two
        // font spans in the second.
        assertEquals(2, description1.getSpans(0, description1.length(), ForegroundColorSpan.class).length);
        Spanned description2 = (Spanned) ((TextView) activity.findViewById(R.id.help_description_2)).getText();
        assertEquals(2, description2.getSpans(0, description2.length(), CalligraphyTypefaceSpan.class).length);

        activity.findViewById(R.id.ivBurgerBtn).performClick();
        settle(activity);
        activity.findViewById(R.id.navMods).performClick();
        settle(activity);
        assertTrue(AppDriver.screen(activity) instanceof ModsListFragment);
    }

    /** Runs the frames of the drawer's slide: it moves only while the window is drawn. */
    private static void settle(MainActivity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor's size, so the decor must already be laid out. createBitmap
        // throws on a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms, about 960 ms of animation, with a draw after each so the drawer
        // steps its slide.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }
}
