package torrafen.smartpakistan.pk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.result.ResultFragment;
import app.result.SettingsFragment;

import b.k.a.h_2;
import b.k.a.n;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

import torrafen.smartpakistan.pk.R;

public class MainActivity extends FragmentActivity implements
        SpeedFragment.OnFragmentInteractionListener, ResultFragment.FragmentListener,
        SettingsFragment.OnUnitChangedListener {
    public h_2 fragmentManager;
    public Fragment currentFragment;
    public SpeedFragment speedFragment;
    public ResultFragment resultFragment;
    public SettingsFragment settingsFragment;
    public BottomNavigationView bottomNavigationView;
    public boolean scaleEnabled;
    public int unitIndex;

    @Override
    public void onBackPressed() {
        // Back on the speed tab closes the activity. On any other tab it switches back to the
        // speed tab instead.
        if (currentFragment == speedFragment) {
            finish();
            f.a();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.navigation_speed);
            n fragmentTransaction = fragmentManager.a();
            fragmentTransaction.b(currentFragment);
            fragmentTransaction.d(speedFragment);
            fragmentTransaction.a();
            currentFragment = speedFragment;
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The English locale is applied before setContentView, so the layout inflates with English
        // resources whatever the device language.
        Locale locale = new Locale("en");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPref = getSharedPreferences("My_Preferences", MODE_PRIVATE);
        String scale = sharedPref.getString("scale", "");
        assert scale != null;
        // The empty string is the default for a missing key. Defaults (scale "50", unit 1) are
        // therefore written on first launch, or whenever scale was stored empty.
        if (scale.equals("")) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("scale", "50");
            editor.putInt("unit", 1);
            editor.apply();
        }

        fragmentManager = g();

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        // These keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            speedFragment = (SpeedFragment) g().a(savedInstanceState, "fragment_speed");
            resultFragment = (ResultFragment) g().a(savedInstanceState, "fragment_result");
            settingsFragment = (SettingsFragment) g().a(savedInstanceState, "fragment_settings");
        } else {
            speedFragment = new SpeedFragment();
            resultFragment = new ResultFragment();
            settingsFragment = new SettingsFragment();
        }

        // Each fragment is added only when no fragment with its tag is found. This avoids adding a
        // second copy after the activity is recreated.
        if (fragmentManager.a("fragment_settings") == null) {
            n fragmentTransaction = fragmentManager.a();
            fragmentTransaction.a(R.id.frame_container, settingsFragment, "fragment_settings", 1);
            fragmentTransaction.b(settingsFragment);
            fragmentTransaction.a();
        }
        if (fragmentManager.a("fragment_result") == null) {
            n fragmentTransaction = fragmentManager.a();
            fragmentTransaction.a(R.id.frame_container, resultFragment, "fragment_result", 1);
            fragmentTransaction.b(resultFragment);
            fragmentTransaction.a();
        }
        if (fragmentManager.a("fragment_speed") == null) {
            n fragmentTransaction = fragmentManager.a();
            fragmentTransaction.a(R.id.frame_container, speedFragment, "fragment_speed", 1);
            fragmentTransaction.a();
        }

        // A recreated activity keeps the tab that was shown (saved in onSaveInstanceState).
        currentFragment = savedInstanceState != null
                ? g().a(savedInstanceState, "fragment_current") : speedFragment;
    }

    // switches the visible fragment when a bottom navigation item is selected
    public final BottomNavigationView.c_2 navigationListener = new BottomNavigationView.c_2() {
        @Override
        public boolean a(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_speed:
                    n fragmentTransaction1 = fragmentManager.a();
                    fragmentTransaction1.b(currentFragment);
                    fragmentTransaction1.d(speedFragment);
                    fragmentTransaction1.a();
                    currentFragment = speedFragment;
                    // The speed tab receives the latest values reported through onUnitChanged.
                    // These live only in fields and default to false and 0 until the settings
                    // fragment reports.
                    speedFragment.changeMeterType(scaleEnabled, unitIndex);
                    return true;
                case R.id.navigation_result:
                    n fragmentTransaction2 = fragmentManager.a();
                    fragmentTransaction2.b(currentFragment);
                    fragmentTransaction2.d(resultFragment);
                    fragmentTransaction2.a();
                    currentFragment = resultFragment;
                    // Results are reloaded every time this tab is selected.
                    resultFragment.reloadData();
                    return true;
                case R.id.navigation_settings:
                    n fragmentTransaction3 = fragmentManager.a();
                    fragmentTransaction3.b(currentFragment);
                    fragmentTransaction3.d(settingsFragment);
                    fragmentTransaction3.a();
                    currentFragment = settingsFragment;
                    settingsFragment.restoreSettings();
                    return true;
            }
            // Returning false for an unknown item leaves the navigation selection unchanged.
            return false;
        }
    };

    @Override
    public void onUnitChanged(boolean scaleEnabled, int unitIndex) {
        this.scaleEnabled = scaleEnabled;
        this.unitIndex = unitIndex;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Integer.toString(resultCode);
        // The result is forwarded to the speed and settings fragments, then to super; the result
        // fragment does not receive it.
        speedFragment.onActivityResult(requestCode, resultCode, data);
        settingsFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        g().a(outState, "fragment_speed", speedFragment);
        g().a(outState, "fragment_result", resultFragment);
        g().a(outState, "fragment_settings", settingsFragment);
        g().a(outState, "fragment_current", currentFragment);
    }
}
