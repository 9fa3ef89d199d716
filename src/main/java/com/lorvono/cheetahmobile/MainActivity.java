/*
 * Entry screen that sends the user to the policy screen until the consent flag is stored, and
 * otherwise builds the dashboard. onCreate looks up the views, fills the memory arc, attaches the
 * memory and scanner fragments and wires five buttons. The optimize button runs the ring animation
 * and a cleaning task that toasts when it is done. The scan button hands off to the scanner
 * fragment. setCPURunning and setPrgAppScanner are public entry points that update the CPU/RAM
 * labels and the same ring, and they rely on the views that onCreate finds only after the policy
 * check passes.
 */
package com.lorvono.cheetahmobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.lorvono.cheetahmobile.activity.ActivityChangePassLock;
import com.lorvono.cheetahmobile.activity.ActivityListAppLock;
import com.lorvono.cheetahmobile.activity.Policy_Activity;
import com.lorvono.cheetahmobile.app.Constant;
import com.lorvono.cheetahmobile.app.lockservice.LockService;
import com.lorvono.cheetahmobile.appview.RingProgressBar;
import com.lorvono.cheetahmobile.appview.tastytoast.TastyToast;
import com.lorvono.cheetahmobile.asyntask.AsyntaskClearnData;
import com.lorvono.cheetahmobile.fragment.AppMemoryFragment;
import com.lorvono.cheetahmobile.fragment.AppScannerFragment;
import com.lorvono.cheetahmobile.util.SharedprefManager;
import com.lorvono.cheetahmobile.util.Util;

/**
 * Launcher. Hands on to the consent screen until it is accepted, then shows memory, CPU and RAM,
 * the optimizer, the app scanner and the entry to the app lock.
 */
public class MainActivity extends AppCompatActivity {
    private SharedprefManager sharedprefManager;
    private AppScannerFragment appScannerFragment;
    private RingProgressBar ringOptimal;
    private TextView tvCpu, tvRam, tvLastScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedprefManager = new SharedprefManager(MainActivity.this);
        // Returning right after finish() means a user who has not accepted yet never gets the
        // layout inflated or the app service started.
        if (!sharedprefManager.getCheckedPolicy()) {
            startActivity(new Intent(MainActivity.this, Policy_Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Util.constituteAppService(MainActivity.this);
        tvCpu = findViewById(R.id.tvCpu);
        tvRam = findViewById(R.id.tvRam);
        tvLastScan = findViewById(R.id.tvLastScan);
        ringOptimal = findViewById(R.id.ringOptimal);
        Util.prepareDataMEMORY(MainActivity.this, findViewById(R.id.arcMemory));

        // Fragments are added only on a fresh start. After recreation the fragment manager
        // restores them, so adding them again would stack duplicates. Instead the scanner
        // reference is found again by its container id.
        if (savedInstanceState == null) {
            appScannerFragment = new AppScannerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frmMemory, new AppMemoryFragment())
                    .add(R.id.frmScanner, appScannerFragment)
                    .commit();
        } else {
            appScannerFragment = (AppScannerFragment) getSupportFragmentManager().findFragmentById(R.id.frmScanner);
        }

        findViewById(R.id.btnOptimal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startOptimal(ringOptimal);
                new AsyntaskClearnData(MainActivity.this, new AsyntaskClearnData.CallbackActivityClearn() {
                    @Override
                    public void clearnDone() {
                        TastyToast.makeText(MainActivity.this, getString(R.string.datoiuu), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }
                }).execute();
                // The time of the last optimization is stored inside the tap handler itself, not
                // in clearnDone.
                sharedprefManager.setLastTimeOptimal();
            }
        });
        findViewById(R.id.btnScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appScannerFragment.setScan();
            }
        });
        findViewById(R.id.btnAppLock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored pass means none has been set yet, so the user is sent to create
                // one instead of opening the list of locked apps.
                if (sharedprefManager.getPassLock().length() == 0) {
                    startActivity(new Intent(MainActivity.this, ActivityChangePassLock.class));
                } else {
                    startActivity(new Intent(MainActivity.this, ActivityListAppLock.class));
                    // The owner's own pattern is asked over the list of apps.
                    Intent lock = new Intent(MainActivity.this, LockService.class);
                    lock.putExtra(Constant.FIRTLOCK, true);
                    startService(lock);
                }
            }
        });
        findViewById(R.id.btnContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openContact(MainActivity.this);
            }
        });
        findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openRating(MainActivity.this);
            }
        });
    }

    public void setCPURunning(int cpu, int ram) {
        // Each label is followed by a space, the number and a percent sign, so cpu 37 shows the
        // CPU label then " 37%".
        tvCpu.setText(getString(R.string.cpu) + " " + cpu + "%");
        tvRam.setText(getString(R.string.ram) + " " + ram + "%");
    }

    /**
     * Called before each scanned row is removed, with the row count before the removal.
     */
    public void setPrgAppScanner(int total, int sizeBeforeRemoval) {
        // Progress is the share of rows handled, counting the one about to go. With total 4,
        // sizeBeforeRemoval 4 gives 25, 3 gives 50 and 1 gives 100. Integer division rounds down,
        // so total 3 with 3 rows left gives 33.
        ringOptimal.setProgress((total - sizeBeforeRemoval + 1) * 100 / total);
        // Removing the last row finishes the scan, so the scan time is stored and shown only at
        // that point.
        if (sizeBeforeRemoval == 1) {
            sharedprefManager.setLastAppScanner();
            tvLastScan.setText(getString(R.string.last_scan, sharedprefManager.getLastAppScanner()));
        }
    }
}
