/*
 * Switches between two app-lock lists in one container, each an AppLockFragment that is built on
 * first use and then kept. showList adds a fragment once and later only refreshes it. It then
 * shows that fragment, hides the other and updates the tab selection and title. onCreate opens the
 * full list first, so that fragment exists before the locked-list tab can be chosen.
 */
package com.lorvono.cheetahmobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.fragment.AppLockFragment;

/**
 * Two lists of apps with lock switches: type 0 lists every app, type 1 only the locked ones.
 */
public class ActivityListAppLock extends AppCompatActivity {
    private AppLockFragment allAppsFragment, lockedAppsFragment;
    private TextView tvAllApps, tvLockedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_applock);
        tvAllApps = findViewById(R.id.tvAllApps);
        tvLockedApps = findViewById(R.id.tvLockedApps);
        tvAllApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(0);
            }
        });
        tvLockedApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(1);
            }
        });
        showList(0);
    }

    /**
     * Hiding instead of replacing keeps both fragments alive with their state. That is why a
     * fragment that is shown again must reload through freshData.
     */
    private void showList(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (type == 0) {
            if (allAppsFragment == null) {
                allAppsFragment = new AppLockFragment(0);
                transaction.add(R.id.container, allAppsFragment);
            } else {
                // Switches flipped on the locked list since the last load are read again.
                allAppsFragment.freshData();
            }
            transaction.show(allAppsFragment);
            if (lockedAppsFragment != null) {
                transaction.hide(lockedAppsFragment);
            }
        } else {
            if (lockedAppsFragment == null) {
                lockedAppsFragment = new AppLockFragment(1);
                transaction.add(R.id.container, lockedAppsFragment);
            } else {
                // Switches flipped on the other list since the last load are read again.
                lockedAppsFragment.freshData();
            }
            transaction.show(lockedAppsFragment);
            // No null check is needed here, because onCreate has already built allAppsFragment
            // through showList(0).
            transaction.hide(allAppsFragment);
        }
        // The commit is carried out later on the main thread, while the tab selection and title
        // below change at once.
        transaction.commit();
        tvAllApps.setSelected(type == 0);
        tvLockedApps.setSelected(type == 1);
        setTitle(type == 0 ? R.string.all_apps : R.string.locked_apps);
    }
}
