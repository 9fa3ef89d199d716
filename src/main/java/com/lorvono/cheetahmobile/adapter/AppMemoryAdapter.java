/*
 * Shows a read-only RecyclerView list of apps with just each app's name and icon. The list is used
 * by reference, so changing it needs the usual adapter notification to redraw.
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
import com.lorvono.cheetahmobile.model.AppItem;

import java.util.List;

    /**
     * Unlike AppListAdapter, rows have no switch or listener, so binding only copies the name and
     * icon into the row.
     */
    public class AppMemoryAdapter extends RecyclerView.Adapter<AppMemoryAdapter.MyViewHolder> {

        private List<AppItem> mappList;
        private Context appctx;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvappname;
        private ImageView  iconapp;

        public MyViewHolder(View view) {
            super(view);
            tvappname = view.findViewById(R.id.tvAppname);
            iconapp = view.findViewById(R.id.imgThumbApp);

        }
    }

    public AppMemoryAdapter(List<AppItem> mappList) {
        this.mappList = mappList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_memory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AppItem appItem = mappList.get(position);

        // A null app name shows as the text "null" because of the empty-string prefix.
        holder.tvappname.setText("" + appItem.getAppName());
        holder.iconapp.setImageDrawable(appItem.getAppIcon());




    }

    @Override
    public int getItemCount() {

        return mappList.size();

    }


}
