/*
 * Shows a RecyclerView of apps of one type, loaded through AsyntaskLoadData, and builds an
 * AppListAdapter when each load returns. The host activity must be an ActivityListAppLock,
 * captured in onAttach before onCreateView runs, because it serves both as the load context and as
 * the adapter argument. freshData empties the current list and starts a new load, and the load's
 * callback then replaces both the list and the adapter.
 */
package com.lorvono.cheetahmobile.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.activity.ActivityListAppLock;
import com.lorvono.cheetahmobile.adapter.AppListAdapter;
import com.lorvono.cheetahmobile.asyntask.AsyntaskLoadData;
import com.lorvono.cheetahmobile.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The type comes through a constructor rather than an arguments bundle, which is what the
 * suppressed lint check would flag.
 */
@SuppressLint("ValidFragment")
public class AppLockFragment extends Fragment {
    public AppListAdapter mAdapter;
    private ActivityListAppLock activityListAppLock;
    private int type = 0;
    private String TAG = "AppLock";
    private RecyclerView recyclerView;
    /**
     * Starts empty so that freshData has something to clear before the first load returns. If a
     * load delivers null, the null check in freshData skips every later reload.
     */
    private List<AppItem> mappList =new ArrayList<>();
    @SuppressLint("ValidFragment")
    public AppLockFragment(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_list_applock, container, false);
        initView(rootView);
        prepareData();
        return rootView;
    }

    /**
     * Must run before prepareData, since the load callback sets its adapter on recyclerView.
     */
    private void initView(View rootview) {
        recyclerView = rootview.findViewById(R.id.rv_applist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void prepareData() {

            // activityListAppLock is already set here because onAttach runs before onCreateView.
            AsyntaskLoadData asyntaskLoadData=new AsyntaskLoadData(activityListAppLock, type, new AsyntaskLoadData.CallbackActivityLoadAllApp() {
                @Override
                public void getData(List<AppItem> pResult) {
                    // This runs on the main thread, so setting the adapter here is allowed, and
                    // each load makes a new adapter instead of updating the old one.
                    mappList = pResult;
                    mAdapter = new AppListAdapter(mappList, activityListAppLock);
                    recyclerView.setAdapter(mAdapter);
                }
            });
        asyntaskLoadData.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void freshData(){
        if(mappList!=null) {
            // The list is cleared and the reload started before the old adapter is notified, and
            // the reload later swaps in new list and adapter objects.
            mappList.clear();
            prepareData();
            // No adapter yet while the first load is still running.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not an ActivityListAppLock.
        activityListAppLock=(ActivityListAppLock)activity;
    }

}
