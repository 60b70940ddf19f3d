/*
 * Row holder that looks up no child views, for rows needing no binding.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
