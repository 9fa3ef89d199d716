/*
 * Shows live memory figures and a list of running apps, and pushes CPU and RAM percentages to
 * MainActivity every two seconds. onCreate starts and binds ServiceReader, and once it is
 * connected, mSR supplies lists of readings that drawRunnable formats into pairs of labels, one in
 * megabytes and one as a percent of total memory. The runnable reposts itself on mHandler, and
 * every lifecycle point removes it before posting again, so at most one chain runs. A clean-up
 * panel appears when more than 60 units have passed since the last clean, and tapping its button
 * records the time and fades the panel out.
 */
package com.lorvono.cheetahmobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvono.cheetahmobile.MainActivity;
import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.adapter.AppMemoryAdapter;
import com.lorvono.cheetahmobile.app.C;
import com.lorvono.cheetahmobile.app.ServiceReader;
import com.lorvono.cheetahmobile.appview.tastytoast.TastyToast;
import com.lorvono.cheetahmobile.util.SharedprefManager;
import com.lorvono.cheetahmobile.util.Util;

import java.text.DecimalFormat;
import java.util.List;

public class AppMemoryFragment extends Fragment {
    private String TAG = "Cutongamhetho";
    private Thread mThread;
    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, normally the
     * main thread, so drawRunnable may touch views.
     */
    private Handler mHandler = new Handler();
    private TextView mTVMemUsed, mTVMemUsedP, mTVMemAvailable, mTVMemAvailableP, mTVMemFree, mTVMemFreeP, mTVCached, mTVCachedP, mTVThreshold, mTVThresholdP, btnToiuu;
    private NestedScrollView mNestedScrollView;
    private LinearLayout layout_appclearn;
    /**
     * mFormat groups thousands with no decimals, so 1234567 becomes 1,234,567. mFormatPercent
     * keeps one decimal, so 12.34 becomes 12.3.
     */
    private DecimalFormat mFormat = new DecimalFormat("##,###,##0"),
            mFormatPercent = new DecimalFormat("##0.0"),
            mFormatTime = new DecimalFormat("0.#");
    /**
     * Null until the service connects and again after a disconnect, and drawRunnable checks it on
     * every tick.
     */
    private ServiceReader mSR;
    private RecyclerView recyclerView;
    private AppMemoryAdapter mAdapter;
    private Intent tempIntent;
    private MainActivity mainActivity;
    private SharedprefManager sharedprefManager;
    private Runnable drawRunnable = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            // Rescheduling comes first, so the two-second cycle keeps going even while mSR is null
            // and the body is skipped.
            mHandler.postDelayed(this, 2000);
            if (mSR != null) {
                setTextLabelMemory(mTVMemUsed, mTVMemUsedP, mSR.getMemUsed());
                setTextLabelMemory(mTVMemAvailable, mTVMemAvailableP, mSR.getMemAvailable());
                setTextLabelMemory(mTVMemFree, mTVMemFreeP, mSR.getMemFree());
                setTextLabelMemory(mTVCached, mTVCachedP, mSR.getCached());
                setTextLabelMemory(mTVThreshold, mTVThresholdP, mSR.getThreshold());
                // Until the service has readings, MainActivity is sent 0 for CPU and 40 for RAM.
                float cpuvalue = 0;
                float ramvalue = 40;
                if (mSR.getCPUTotalP().size() != 0 && mSR.getMemUsed().size() != 0) {
                    cpuvalue = mSR.getCPUTotalP().get(0);
                    // The first entry of each list counts as the current reading. The
                    // multiplication is done in long so that readings above about 21 million don't
                    // overflow int, e.g. 1,500,000 used of 3,000,000 gives 50.0.
                    ramvalue = (float) (Integer.parseInt(mSR.getMemUsed().get(0)) * 100L) / mSR.getMemTotal();
                }
                // Both values are rounded to whole percents, e.g. 49.5 becomes 50.
                setCPUPercentToMain(Math.round(cpuvalue), Math.round(ramvalue));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainActivity is usable here because onAttach runs before onCreate.
        sharedprefManager = new SharedprefManager(mainActivity);
        // Starting the service before binding keeps it alive after unbind. The bind uses flags 0,
        // so it does not create the service itself and connects to the started one.
        mainActivity.startService(new Intent(mainActivity, ServiceReader.class));
        mainActivity.bindService(new Intent(mainActivity, ServiceReader.class), mServiceConnection, 0);

        // All three receivers are unregistered in onDestroy, so registering and unregistering stay
        // paired for each create and destroy cycle.
        mainActivity.registerReceiver(receiverSetIconRecord, new IntentFilter("actionSetIconRecord"));
        mainActivity.registerReceiver(receiverDeadProcess, new IntentFilter("actionRemoveProcess"));
        mainActivity.registerReceiver(receiverFinish, new IntentFilter("actionCloseActivity"));

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_appmemory, container, false);
        initView(rootView);
        // Removing before posting keeps a single chain even when onServiceConnected or onResume
        // has already posted it.
        mHandler.removeCallbacks(drawRunnable);
        mHandler.post(drawRunnable);
        //Clearn App
        if (Util.getPresentTime() - sharedprefManager.getLastAppClearn() > 60) {
            layout_appclearn.setVisibility(View.VISIBLE);
        }

        //Click Button Clearn App
        btnToiuu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is saved before the fade starts, so the next onCreateView check won't
                // show the panel again until more than 60 units have passed.
                sharedprefManager.setLastAppClearn();
                Util.setfadeOutAnimation(layout_appclearn, new Util.CallbackAnimation() {
                    @Override
                    public void startAnm() {

                    }

                    @Override
                    public void endAnm() {
                        // The toast appears only after the fade-out ends, through the endAnm
                        // callback.
                        TastyToast.makeText(mainActivity, getString(R.string.datoiuu), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                    }
                });
            }
        });
        return rootView;
    }

    private void initView(View rootview) {
        mTVMemUsed = rootview.findViewById(R.id.mTVMemUsed);
        mTVMemUsedP = rootview.findViewById(R.id.mTVMemUsedP);

        mTVMemAvailable = rootview.findViewById(R.id.mTVMemAvailable);
        mTVMemAvailableP = rootview.findViewById(R.id.mTVMemAvailableP);

        mTVMemFree = rootview.findViewById(R.id.mTVMemFree);
        mTVMemFreeP = rootview.findViewById(R.id.mTVMemFreeP);

        mTVCached = rootview.findViewById(R.id.mTVCached);
        mTVCachedP = rootview.findViewById(R.id.mTVCachedP);

        mTVThreshold = rootview.findViewById(R.id.mTVThreshold);
        mTVThresholdP = rootview.findViewById(R.id.mTVThresholdP);

        recyclerView = rootview.findViewById(R.id.rv_applist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        btnToiuu = rootview.findViewById(R.id.btnToiuu);

        mNestedScrollView = rootview.findViewById(R.id.mNestedScrollView);
        layout_appclearn = rootview.findViewById(R.id.layout_appclearn);
        // The running-app list is read once, when the view is built, and drawRunnable does not
        // refresh it.
        prepareDataRecycler();
    }

    private void prepareDataRecycler() {
        mAdapter = new AppMemoryAdapter(Util.getAppRunning(mainActivity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Empty lists leave both labels unchanged. Readings are treated as kilobytes, so 2,097,152
     * shows as 2,048 Mb after integer division, and 1,048,576 of a 4,194,304 total shows as 25.0%.
     */
    private void setTextLabelMemory(TextView tv1, TextView tv2, List<String> list) {
        if (!list.isEmpty()) {
            tv1.setText(mFormat.format(Integer.parseInt(list.get(0)) / 1024) + " Mb");
            tv2.setText(mFormatPercent.format((float) (Integer.parseInt(list.get(0)) * 100L) / mSR.getMemTotal()) + "%");
        }

    }


    /**
     * Called on each drawRunnable tick once mSR is set, passing rounded percents to the host.
     */
    public void setCPUPercentToMain(int pCpuPercent, int pRAMPercent) {
        mainActivity.setCPURunning(pCpuPercent, pRAMPercent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Removing and then posting restarts the refresh at once without stacking a second chain.
        mHandler.removeCallbacks(drawRunnable);
        mHandler.post(drawRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // onResume posts the runnable again.
        mHandler.removeCallbacks(drawRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // Removed here as in onPause, so no refresh runs while the fragment is stopped.
        mHandler.removeCallbacks(drawRunnable);

    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @SuppressLint("NewApi")
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder must be ServiceReader's ServiceReaderDataBinder, and any other binder
            // type throws ClassCastException.
            mSR = ((ServiceReader.ServiceReaderDataBinder) service).getService();
            // Posting now shows readings at once instead of after the pending two-second delay.
            mHandler.removeCallbacks(drawRunnable);
            mHandler.post(drawRunnable);

            // A pending tempIntent is marked as a screen rotation and used once, and otherwise
            // onActivityResult gets null, with request and result code 1 in both cases.
            if (tempIntent != null) {
                tempIntent.putExtra(C.screenRotated, true);
                onActivityResult(1, 1, tempIntent);
                tempIntent = null;
            } else {
                onActivityResult(1, 1, null);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // With mSR cleared, drawRunnable skips its body until a reconnect, while the repost
            // chain itself keeps running.
            mSR = null;
        }
    };

    /**
     * Registered for actionSetIconRecord in onCreate, and its onReceive ignores the broadcast.
     */
    private BroadcastReceiver receiverSetIconRecord = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Registered for actionRemoveProcess in onCreate, and it takes no action on receipt.
     */
    private BroadcastReceiver receiverDeadProcess = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Registered for actionCloseActivity in onCreate, and it takes no action on receipt.
     */
    private BroadcastReceiver receiverFinish = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
        // unbindService does not call onServiceDisconnected, so mSR stays set, and removing the
        // runnable is what stops further reads.
        mHandler.removeCallbacks(drawRunnable);
        mainActivity.unregisterReceiver(receiverSetIconRecord);
        mainActivity.unregisterReceiver(receiverDeadProcess);
        mainActivity.unregisterReceiver(receiverFinish);
        // Unbinding does not stop ServiceReader, because it was also started with startService.
        mainActivity.unbindService(mServiceConnection);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is MainActivity, and this reference
        // is needed from onCreate onward.
        mainActivity = (MainActivity) activity;
    }

}
