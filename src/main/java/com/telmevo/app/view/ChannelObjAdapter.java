/*
 * A thin adapter that takes its row count and binding from ChannelObjActivity and only creates
 * holders itself. Every row, whatever its view type, uses the series item layout in a
 * SeriesViewHolder.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.app.R;

public class ChannelObjAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChannelObjActivity activity;

    public ChannelObjAdapter(ChannelObjActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count is read from the activity on each call, so the activity has to notify the
        // adapter after its data changes.
        return activity.getObjCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The activity receives the generic holder, which is always the SeriesViewHolder created
        // below.
        activity.bindObjView(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View seriesItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_series_item, viewGroup, false);
        return new SeriesViewHolder(seriesItem);
    }
}
