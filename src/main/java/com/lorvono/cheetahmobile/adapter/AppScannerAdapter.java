/*
 * Shows scanned apps, each row with a progress layout whose maximum is 1. A row's progress starts
 * when its icon is tapped, or automatically for row 0 while scanning is on. When the progress
 * finishes, the fragment gets the list size, the app is recorded and its row is removed. Removal
 * rebinds rows from that position onward, so while scanning the new row 0 is bound again and
 * starts too. In this way the scan works through the list one app at a time until it is empty.
 */
package com.lorvono.cheetahmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.appview.ProgressLayout.ProgressLayout;
import com.lorvono.cheetahmobile.appview.ProgressLayout.ProgressLayoutListener;
import com.lorvono.cheetahmobile.fragment.AppScannerFragment;
import com.lorvono.cheetahmobile.model.AppItem;

import java.util.List;

public class AppScannerAdapter extends RecyclerView.Adapter<AppScannerAdapter.ViewHolder> {
    private List<AppItem> appList;
    private boolean isPlaying = false;
    private int currentDuration = 0;
    private boolean isScan = false;
    private AppScannerFragment appScannerFragment;
    /**
     * Last app whose progress completed, set just before its row is removed.
     */
    private AppItem currentApp;


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAppName, tvAppPackage;
        private ProgressLayout progressLayout;
        private ImageView imgThumbApp;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvAppPackage = itemView.findViewById(R.id.tvAppPackage);
            imgThumbApp = itemView.findViewById(R.id.imgThumbApp);
            progressLayout = itemView.findViewById(R.id.progressLayout);
        }


    }

    public AppScannerAdapter(List<AppItem> appList, AppScannerFragment appScannerfrm) {
        this.appList = appList;
        this.appScannerFragment = appScannerfrm;
    }

    /**
     * Swaps in a new list reference and redraws every row.
     */
    public void setAppList(List<AppItem> simpleList, Context ctx) {
        this.appList = simpleList;
        this.notifyDataSetChanged();
    }


    @Override
    public AppScannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_scanner, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final AppItem appItem = appList.get(position);
        viewHolder.tvAppName.setText(appItem.getAppName());
        viewHolder.tvAppPackage.setText(appItem.getPackageName());
        viewHolder.imgThumbApp.setImageDrawable(appItem.getAppIcon());
        // A maximum of 1 means a single progress unit completes the row.
        viewHolder.progressLayout.setMaxProgress(1);

        // While scanning, the first row starts its progress automatically
        if (position == 0 && isScan) {
            viewHolder.progressLayout.start();
        }

        viewHolder.imgThumbApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.progressLayout.start();
            }
        });

        viewHolder.progressLayout.setProgressLayoutListener(new ProgressLayoutListener() {

            @Override
            public void onProgressChanged(int percent) {

            }

            @Override
            public void onProgressCompleted() {
                // Gets the size before removal, e.g. 3 when three apps remain and 2 are left
                // afterwards.
                appScannerFragment.afterRemove(appList.size());
                currentApp = appItem;
                // Uses the bind-time position, which stays correct because removeAt rebinds the
                // rows after it.
                removeAt(position);


            }
        });

    }


    @Override
    public int getItemCount() {

        return appList.size();

    }

    /**
     * Rebinding all rows lets row 0 start its progress as soon as scanning is turned on.
     */
    public void setScan(boolean scan) {
        isScan = scan;
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // Removes from the backing list first so that the counts given to the notify calls match
        // the new size.
        appList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up, giving their listeners fresh positions; the count passed
        // is the new list size.
        notifyItemRangeChanged(position, appList.size());
    }
}
