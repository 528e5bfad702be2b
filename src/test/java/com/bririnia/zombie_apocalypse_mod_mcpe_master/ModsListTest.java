/*
 * Checks the mod list screen and its navigation: start-up shows all 36 repository mods with row
 * content, search filters by title ignoring case without changing the repository, and both the
 * toolbar back button and system back leave details for the list. assertListToolbar holds the
 * list-mode toolbar rule: burger and search visible, back hidden. The text helper here is also
 * imported by ModDetailsTest.
 */
package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.ModInfo;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.data.source.ModsRepository;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.ModDetailsFragment;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.ModsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModsListTest {

    @Test
    public void startShowsAllModsWithTitleTagsAndStars() {
        MainActivity activity = AppDriver.start();

        RecyclerView list = AppDriver.list(activity);
        assertEquals(36, list.getAdapter().getItemCount());
        ModInfo first = ModsRepository.getItems().get(0);
        // The view holder for position 0 exists only once the row is laid out; otherwise this call
        // returns null.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.getTitle(), text(row, R.id.titleView));
        assertEquals(first.getFirstTagText(), text(row, R.id.tvFirstTag));
        assertEquals(first.getSecondTagText(), text(row, R.id.tvSecondTag));
        assertEquals(5, ((ViewGroup) row.findViewById(R.id.ratingContainer)).getChildCount());
        assertListToolbar(activity);
    }

    @Test
    public void searchFiltersByTitleIgnoringCase() {
        MainActivity activity = AppDriver.start();
        RecyclerView list = AppDriver.list(activity);

        // Mixed-case input still matches: "cREATURES" must match exactly two titles.
        AppDriver.search(activity, "cREATURES");
        assertEquals(2, list.getAdapter().getItemCount());
        AppDriver.search(activity, "ddz ENTITY");
        assertEquals(1, list.getAdapter().getItemCount());
        AppDriver.tapRow(activity, 0);
        // The single "ddz ENTITY" match must be repository item 0.
        assertEquals(ModsRepository.getItems().get(0).getTitle(),
                text(activity.findViewById(R.id.fragmentContainer), R.id.titleView));

        activity.onBackPressed();
        AppDriver.idle();
        // The list is looked up again so counts come from the RecyclerView shown after returning
        // from details.
        list = AppDriver.list(activity);
        AppDriver.search(activity, "no such mod");
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty query restores all 36 rows.
        AppDriver.search(activity, "");
        assertEquals(36, list.getAdapter().getItemCount());
        // Filtering must never shrink the repository's own list.
        assertEquals(36, ModsRepository.getItems().size());
    }

    @Test
    public void rowOpensDetailsAndBothBacksReturnToList() {
        MainActivity activity = AppDriver.start();

        AppDriver.tapRow(activity, 1);
        // Details mode swaps the toolbar: back shown, burger and search hidden.
        assertTrue(AppDriver.screen(activity) instanceof ModDetailsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBackButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBurgerBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.etSearchContainer).getVisibility());

        activity.findViewById(R.id.ivBackButton).performClick();
        AppDriver.idle();
        assertTrue(AppDriver.screen(activity) instanceof ModsListFragment);
        assertListToolbar(activity);

        AppDriver.tapRow(activity, 1);
        // The second path uses the system back dispatcher instead of the toolbar button; both must
        // give the same list toolbar.
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle();
        assertTrue(AppDriver.screen(activity) instanceof ModsListFragment);
        assertListToolbar(activity);
    }

    private static void assertListToolbar(MainActivity activity) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBurgerBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etSearchContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBackButton).getVisibility());
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, or NullPointerException if the
        // parent lacks that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
