package com.bririnia.zombie_apocalypse_mod_mcpe_master;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.HelpFragment;
import com.bririnia.zombie_apocalypse_mod_mcpe_master.fragments.ModsListFragment;

import ads.InterstitialAd;

/**
 * The app's only activity. It owns the toolbar, the drawer with the list and help entries, and the
 * fragment container that the screens replace each other in.
 */
public class MainActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar shows its own views (burger, search, back) instead of a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = findViewById(R.id.drawerLayout);
        findViewById(R.id.ivBurgerBtn).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.navMods).setOnClickListener(v -> showScreen(new ModsListFragment()));
        findViewById(R.id.navHelp).setOnClickListener(v -> showScreen(new HelpFragment()));
        // After a recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            showScreen(new ModsListFragment());
        }
    }

    private void showScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit();
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_rate) {
            goToStore(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showInterstitialAd() {
        InterstitialAd.show(this);
    }

    /**
     * Opens this app's page in the store app, or the store's web page when no store app is there.
     */
    public static void goToStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
