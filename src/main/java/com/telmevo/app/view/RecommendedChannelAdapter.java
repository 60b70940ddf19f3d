/*
 * Binds recommended channel rows in a RecyclerView from the followed list of the ChannelCache
 * singleton. The item count is that list's size, and each position reads the channel at the same
 * index. A row shows the name, the intro, the cover through the shared image loader, an optional
 * age badge, and a click listener that carries the channel.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.app.R;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.flags.AgeLabel;

public class RecommendedChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the resources used for the badge string and the age formatting.
     */
    RecommendedChannelActivity activity;

    public RecommendedChannelAdapter(RecommendedChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommended_channel, viewGroup, false);
        return new RecommendedChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecommendedChannelViewHolder holder = (RecommendedChannelViewHolder) viewHolder;
        // Set before any URL so the placeholder shows while the cover loads or if it fails.
        holder.thumbnail.setDefaultImageResId(R.drawable.ic_channel_default);
        ChannelHolder channelHolder = ChannelCache.getInstance().getFollowedChannelAt(i);
        // A null entry skips binding, so the row keeps whatever the recycled holder showed before.
        if (channelHolder != null) {
            holder.title.setText(channelHolder.getChannel().getName());
            holder.subtitle.setText(channelHolder.getChannel().getIntro());
            holder.thumbnail.setImageUrl(channelHolder.getChannel().getCover(), RequestManager.getImageLoader());
            // The badge text is the badge_ages prefix plus the range from AgeLabel. GONE removes
            // the badge from the layout when the channel has no age limit.
            if (channelHolder.getChannel().getAgeLimit() != null) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(activity.getResources().getString(R.string.badge_ages) +
                        AgeLabel.formatAgeRange(activity, channelHolder.getChannel().getAgeLimit()));
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind, so a recycled row opens the channel now at
            // its position.
            holder.itemView.setOnClickListener(new RecommendedChannelClickListener(this, channelHolder));
        }
    }

    @Override
    public int getItemCount() {
        // Must count the same followed list that getFollowedChannelAt indexes.
        return ChannelCache.getInstance().getFollowedListSize();
    }
}
