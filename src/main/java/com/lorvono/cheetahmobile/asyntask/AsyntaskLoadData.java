/*
 * Loads the app list for one type through Util.getListAllApp on a background thread, then hands it
 * to a callback on the main thread.
 */
package com.lorvono.cheetahmobile.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvono.cheetahmobile.model.AppItem;
import com.lorvono.cheetahmobile.util.Util;

import java.util.List;

public class AsyntaskLoadData extends AsyncTask<Void, Void, List<AppItem>> {

    private Context mContext;
    private CallbackActivityLoadAllApp mCallbackActivityLoadAllApp;
    /**
     * typeapp goes unchanged to Util.getListAllApp, and only that method decides which apps it
     * selects.
     */
    private int typeapp =0;
    public AsyntaskLoadData( Context context,int pTypeapp,CallbackActivityLoadAllApp pCallbackActivityLoadAllApp) {
        mContext=context;
        mCallbackActivityLoadAllApp=pCallbackActivityLoadAllApp;
        typeapp =pTypeapp;

    }

    @Override
    protected List<AppItem> doInBackground(Void... params) {
        return Util.getListAllApp(mContext, typeapp);
    }

    @Override
    protected void onPostExecute(List<AppItem> result) {
        if(mCallbackActivityLoadAllApp!=null){
            // The list is handed over exactly as returned, null included, and the callback gets
            // the same object reference.
            mCallbackActivityLoadAllApp.getData(result);
        }
    }

    public static interface CallbackActivityLoadAllApp{
        void getData(List<AppItem> pResult);
    }
}
