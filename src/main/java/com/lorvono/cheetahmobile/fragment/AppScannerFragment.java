/*
 * Shows the user's apps in a RecyclerView filled by AsyntaskLoadData, with a progress bar until
 * the result arrives. onAttach runs first and supplies the MainActivity used as the loader's
 * context and for progress reports. The loader's callback replaces the list, count and adapter and
 * sets loaded, which setScan checks. freshData restarts the load, and resetData rebuilds the
 * adapter on the current list.
 */
package com.lorvono.cheetahmobile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvono.cheetahmobile.MainActivity;
import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.adapter.AppScannerAdapter;
import com.lorvono.cheetahmobile.asyntask.AsyntaskLoadData;
import com.lorvono.cheetahmobile.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppScannerFragment extends Fragment {





    /**
     * Null until the first load calls back, which is why setScan checks loaded first.
     */
    public AppScannerAdapter mAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBarload;
    private MainActivity mainActivity;
    private int type=0;
    /**
     * Size of the last loaded list, sent to MainActivity as the total in afterRemove.
     */
    private int numofapp=0;
    private String TAG="AppLock";
    private List<AppItem>mappList=new ArrayList<>();
    private boolean loaded=false;







    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Views are bound before prepareData runs, because its callback writes to recyclerView and
     * progressBarload; each newly created view starts another load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frm_appscanner, container, false);
        initView(rootView);
        prepareData();

        return rootView;
    }

    private void initView(View rootview) {
        recyclerView = rootview.findViewById(R.id.rv_applist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressBarload=rootview.findViewById(R.id.progressBarload);

    }
    /**
     * The callback swaps in the returned list and a new adapter, hides the progress bar and marks
     * the fragment loaded.
     */
    private void prepareData() {
        AsyntaskLoadData asyntaskLoadData=new AsyntaskLoadData(mainActivity, type, new AsyntaskLoadData.CallbackActivityLoadAllApp() {
            @Override
            public void getData(List<AppItem> pResult) {
                mappList=pResult;
                numofapp=mappList.size();
                mAdapter = new AppScannerAdapter(mappList,AppScannerFragment.this);
                recyclerView.setAdapter(mAdapter);
                progressBarload.setVisibility(View.GONE);
                loaded=true;
            }
        });
        asyntaskLoadData.execute();





    }
    public void resetData(){
        mAdapter = new AppScannerAdapter(mappList,AppScannerFragment.this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    @Override
     public void onResume() {
        super.onResume();

    }

    /**
     * Clears the list in place and starts a reload; the notify only refreshes the current adapter,
     * and the new items arrive later through the prepareData callback.
     */
    public void freshData(){

        if(mappList!=null){
            mappList.clear();
            prepareData();
            // No adapter yet while the first load is still running.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    public void afterRemove(int num){
        mainActivity.setPrgAppScanner(numofapp,num);
    }
    public void setScan(){
        if(loaded) {
            mAdapter.setScan(true);
        }
    }
    /**
     * Casts the host to MainActivity, so any other host activity throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }
}
