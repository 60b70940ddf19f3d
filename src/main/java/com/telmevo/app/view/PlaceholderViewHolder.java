/*
 * Holder for ChannelListAdapter's blank spacer rows; it keeps no view references, and nothing is
 * ever bound to it.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
