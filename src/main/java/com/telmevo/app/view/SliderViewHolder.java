/*
 * Row holder that keeps the SliderLayout found under R.id.slider in its row view.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.slider.library.SliderLayout;
import com.telmevo.app.R;

public class SliderViewHolder extends RecyclerView.ViewHolder {
    public SliderLayout sliderLayout;
    public SliderViewHolder(View itemView) {
        super(itemView);
        sliderLayout = (SliderLayout)itemView.findViewById(R.id.slider);
    }
}
