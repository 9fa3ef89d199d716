package com.lorvono.cheetahmobile.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvono.cheetahmobile.model.AppItem;
import com.lorvono.cheetahmobile.util.Util;

import java.util.List;

public class AsyntaskLoadData extends AsyncTask<Void, Void, List<AppItem>> {

    private Context mContext;
    private CallbackActivityLoadAllAPp mCallbackActivityLoadAllAPp;
    private int typeapp =0;
    public AsyntaskLoadData( Context context,int pTypeapp,CallbackActivityLoadAllAPp pCallbackActivityLoadAllAPp) {
        mContext=context;
        mCallbackActivityLoadAllAPp=pCallbackActivityLoadAllAPp;
        typeapp =pTypeapp;

    }

    @Override
    protected List<AppItem> doInBackground(Void... params) {
        // Runs off the main thread; typeapp goes to Util.getListAllApp unchanged.
        List<AppItem> listApp = Util.getListAllApp(mContext, typeapp);
        return listApp;
    }

    @Override
    protected void onPostExecute(List<AppItem> result) {
        if(mCallbackActivityLoadAllAPp!=null){
            // Runs on the main thread, so the callback may touch views; result is passed on as
            // returned, without a null check.
            mCallbackActivityLoadAllAPp.getData(result);
        }
    }

    public static interface CallbackActivityLoadAllAPp{
        void getData(List<AppItem> pResult);
    }
}
