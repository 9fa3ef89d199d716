/*
 * Runs ClearnAppUtil.clearnApp on a background thread, then notifies an optional callback on the
 * main thread.
 */
package com.lorvono.cheetahmobile.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.lorvono.cheetahmobile.util.ClearnAppUtil;

public class AsyntaskClearnData  extends AsyncTask<Void, Void, Boolean> {

    private final Context mContext;
    private final CallbackActivityClearn mCallbackActivityClearn;
    public AsyntaskClearnData( Context context,CallbackActivityClearn pCallbackActivityClearn) {
        mContext=context;
        mCallbackActivityClearn=pCallbackActivityClearn;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ClearnAppUtil.clearnApp(mContext);
        // The result is always null, and onPostExecute ignores it, so callers learn only that the
        // work has finished.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The callback may be null, and then the task runs without notifying anyone.
        if(mCallbackActivityClearn!=null){
            mCallbackActivityClearn.clearnDone();
        }
    }

    public static interface CallbackActivityClearn{
        void clearnDone();
    }
}
