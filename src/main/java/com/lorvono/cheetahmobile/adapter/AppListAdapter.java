/*
 * Lists apps in a RecyclerView, each with its name, icon and a lock switch. Binding sets the
 * switch from the item's locked flag while the listener is off. The new listener then replaces the
 * list entry with an updated copy and saves the lock state through Util.setAppLock with the
 * adapter's context. The list is the caller's own reference, so the caller sees these
 * replacements.
 */
package com.lorvono.cheetahmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.cheetahmobile.R;
import com.lorvono.cheetahmobile.appview.switchbutton.SwitchButton;
import com.lorvono.cheetahmobile.model.AppItem;
import com.lorvono.cheetahmobile.util.Util;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

    /**
     * Shared with the caller; toggling a switch replaces entries in this list.
     */
    private List<AppItem> mappList;
    private Context appctx;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SwitchButton toggleLock;
        private TextView tvappname;
        private ImageView btnlock, iconapp;

        public MyViewHolder(View view) {
            super(view);
            tvappname = view.findViewById(R.id.tvAppname);
            iconapp = view.findViewById(R.id.imgThumbApp);
            toggleLock = view.findViewById(R.id.toggleLock);

        }
    }

    public AppListAdapter(List<AppItem> mappList, Context ctx) {
        this.mappList = mappList;
        this.appctx = ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_lock, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final AppItem appItem = mappList.get(position);

        // The empty-string prefix turns a null name into the text "null" instead of throwing.
        holder.tvappname.setText("" + appItem.getAppName());
        holder.iconapp.setImageDrawable(appItem.getAppIcon());

        // A copy without the locked flag; the listener sets the flag and swaps the copy in, so the
        // original item is left unchanged.
        final AppItem appItemupdate = new AppItem();
        appItemupdate.setAppIcon(appItem.getAppIcon());
        appItemupdate.setAppName(appItem.getAppName());
        appItemupdate.setPackageName(appItem.getPackageName());


        Log.v("Adapter", "locked " + position + " - " + appItem.getLocked());

        // Detach the listener so setting the initial state does not trigger a lock change
        holder.toggleLock.setOnCheckedChangeListener(null);

        if (!appItem.getLocked()) {

            holder.toggleLock.setCheckedImmediately(false);

        } else {
            holder.toggleLock.setCheckedImmediately(true);

        }

        // position is captured at bind time, and the item is written back to that index when the
        // switch changes.
        holder.toggleLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                appItemupdate.setLocked(isChecked);
                // Updating the list keeps a rebound row in step with the switch; without it,
                // scrolling away and back would show the old state.
                mappList.set(position, appItemupdate);

                Util.setAppLock(appItem.getPackageName(), isChecked, appctx);
                Log.v("Adapter", "change");
            }
        });



    }

    @Override
    public int getItemCount() {

        return mappList.size();

    }


}
