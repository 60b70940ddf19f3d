/*
 * Feeds a RecyclerView of channels from the shared ChannelCache singleton and puts a blank spacer
 * row after each channel row, so adapter position p shows a channel only when p is even, at list
 * index p/2. View type 1 inflates a channel row into a ChannelViewHolder, and type 2 inflates a
 * blank layout into a PlaceholderViewHolder. Binding fills the title, cover, age label and type
 * label. It then attaches two listeners that each hold this adapter and the bound item: one on the
 * type label and one on the whole row.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.app.R;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.flags.AgeLabel;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.common.RequestManager;

public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so that ChannelOpenListener can reach the fragment through the adapter,
     * start ChannelActivity and use its activity as the Intent context.
     */
    ChannelFragment fragment;

    public ChannelListAdapter(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    // Every channel row is followed by a blank spacer row.
    @Override
    public int getItemCount() {
        return ChannelCache.getInstance().getChannelListSize() * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give 1 (channel row) and odd positions give 2 (spacer); for example,
        // position 5 gives 2. This must agree with the parity test in onBindViewHolder and with
        // the types handled in onCreateViewHolder.
        return position % 2 == 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position % 2 == 0) {
            // For example, positions 4 and 5 both belong to list index 2, the third channel: 4 is
            // its row and 5 is its spacer.
            int listIndex = position / 2;
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            // NetworkImageView shows this drawable until the cover at the URL has loaded.
            viewHolder.coverImage.setDefaultImageResId(R.drawable.img_default);

            final ChannelHolder item = ChannelCache.getInstance().getChannelByListIndex(listIndex);
            // When the cache returns null for this index, the row's views and listeners are left
            // exactly as an earlier bind set them.
            if (null != item) {
                viewHolder.titleText.setText(item.getChannel().getName());
                // The badge is hidden on every bound channel row.
                viewHolder.badge.setVisibility(View.GONE);
                viewHolder.coverImage.setImageUrl(item.getChannel().getCover(), RequestManager.getImageLoader());

                if (item.getChannel().getAgeLimit() != null) {
                    viewHolder.statusText.setVisibility(View.VISIBLE);
                    // The text is the age-restriction label string followed directly by the range
                    // that AgeLabel formats for this channel's limit.
                    viewHolder.statusText.setText(fragment.getActivity().getResources().getString(R.string.label_age_restric) +
                            AgeLabel.formatAgeRange(fragment.getActivity(), item.getChannel().getAgeLimit()));
                }
                else {
                    // Holders are recycled, so the label has to be hidden explicitly here;
                    // otherwise a row could keep the age text of a channel bound to it earlier.
                    viewHolder.statusText.setVisibility(View.GONE);
                }

                // Any content type other than audio, video or offline game hides the type label.
                if (item.getChannel().getType() == ContentType.AUDIO.getCode()) {
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                    viewHolder.typeText.setText(fragment.getString(R.string.label_audio));
                }
                else if (item.getChannel().getType() == ContentType.VIDEO.getCode()) {
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                    viewHolder.typeText.setText(fragment.getString(R.string.label_video));
                }
                else if (item.getChannel().getType() == ContentType.OFFLINE_GAME.getCode()) {
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                    viewHolder.typeText.setText(fragment.getString(R.string.label_offline_game));
                }
                else {
                    viewHolder.typeText.setVisibility(View.GONE);
                }

                // Both listeners are replaced on every bind, so a recycled row always acts on the
                // channel it currently shows, never a previous one.
                viewHolder.typeText.setOnClickListener(new ChannelObjOpenListener(this, item));
                viewHolder.itemView.setOnClickListener(new ChannelOpenListener(this, item));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 1 or 2, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder vh = null;

        if (viewType == 1) {
            // attachToRoot is false: the row gets the parent's layout params, and RecyclerView
            // attaches it itself.
            View channelItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_channel_item, viewGroup, false);
            vh = new ChannelViewHolder(channelItem);
        }
        else if (viewType == 2) {
            View emptyItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_fixed_blank, viewGroup, false);
            vh = new PlaceholderViewHolder(emptyItem);
        }

        return vh;
    }
}
