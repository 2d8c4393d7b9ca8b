package torrafen.smartpakistan.pk.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.result.ResultFragment;
import app.result.SettingsFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Locale;

import torrafen.smartpakistan.pk.R;

public class MainActivity extends FragmentActivity implements
        SpeedFragment.OnFragmentInteractionListener, ResultFragment.FragmentListener,
        SettingsFragment.OnUnitChangedListener {
    public FragmentManager fragmentManager;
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
            super.onBackPressed();
        } else {
            bottomNavigationView.setSelectedItemId(R.id.navigation_speed);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(speedFragment);
            fragmentTransaction.commit();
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

        fragmentManager = getSupportFragmentManager();

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        // These keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            speedFragment = (SpeedFragment) fragmentManager.getFragment(savedInstanceState, "fragment_speed");
            resultFragment = (ResultFragment) fragmentManager.getFragment(savedInstanceState, "fragment_result");
            settingsFragment = (SettingsFragment) fragmentManager.getFragment(savedInstanceState, "fragment_settings");
        } else {
            speedFragment = new SpeedFragment();
            resultFragment = new ResultFragment();
            settingsFragment = new SettingsFragment();
        }

        // Each fragment is added only when no fragment with its tag is found. This avoids adding a
        // second copy after the activity is recreated.
        if (fragmentManager.findFragmentByTag("fragment_settings") == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, settingsFragment, "fragment_settings");
            fragmentTransaction.hide(settingsFragment);
            fragmentTransaction.commit();
        }
        if (fragmentManager.findFragmentByTag("fragment_result") == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, resultFragment, "fragment_result");
            fragmentTransaction.hide(resultFragment);
            fragmentTransaction.commit();
        }
        if (fragmentManager.findFragmentByTag("fragment_speed") == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, speedFragment, "fragment_speed");
            fragmentTransaction.commit();
        }

        // A recreated activity keeps the tab that was shown (saved in onSaveInstanceState).
        currentFragment = savedInstanceState != null
                ? fragmentManager.getFragment(savedInstanceState, "fragment_current") : speedFragment;
    }

    // switches the visible fragment when a bottom navigation item is selected
    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_speed:
                    FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
                    fragmentTransaction1.hide(currentFragment);
                    fragmentTransaction1.show(speedFragment);
                    fragmentTransaction1.commit();
                    currentFragment = speedFragment;
                    // The speed tab receives the latest values reported through onUnitChanged.
                    // These live only in fields and default to false and 0 until the settings
                    // fragment reports.
                    speedFragment.changeMeterType(scaleEnabled, unitIndex);
                    return true;
                case R.id.navigation_result:
                    FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                    fragmentTransaction2.hide(currentFragment);
                    fragmentTransaction2.show(resultFragment);
                    fragmentTransaction2.commit();
                    currentFragment = resultFragment;
                    // Results are reloaded every time this tab is selected.
                    resultFragment.reloadData();
                    return true;
                case R.id.navigation_settings:
                    FragmentTransaction fragmentTransaction3 = fragmentManager.beginTransaction();
                    fragmentTransaction3.hide(currentFragment);
                    fragmentTransaction3.show(settingsFragment);
                    fragmentTransaction3.commit();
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
        fragmentManager.putFragment(outState, "fragment_speed", speedFragment);
        fragmentManager.putFragment(outState, "fragment_result", resultFragment);
        fragmentManager.putFragment(outState, "fragment_settings", settingsFragment);
        fragmentManager.putFragment(outState, "fragment_current", currentFragment);
    }
}
