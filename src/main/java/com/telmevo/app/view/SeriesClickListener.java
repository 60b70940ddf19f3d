/*
 * Opens another ChannelObjActivity for the tapped series. It passes the channel id, the series id,
 * the tapped index as ObjIdx and the current choose mode. In choose mode it starts the activity
 * for a result with request code 1 so that a pick made there can come back; otherwise it just
 * starts it.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.model.Series;

class SeriesClickListener implements View.OnClickListener {
    final int index;
    final Series series;
    final ChannelObjActivity activity;

    SeriesClickListener(ChannelObjActivity activity, Series series, int index) {
        this.activity = activity;
        this.series = series;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ChannelObjActivity.class);
        intent.putExtra("ChlId", activity.chlId);
        intent.putExtra("SeriesId", series.getId());
        intent.putExtra("ObjIdx", index);
        // Choose mode is handed on, so the new activity also returns its pick instead of opening
        // it.
        intent.putExtra("ChooseChlObj", activity.chooseMode);

        if (activity.chooseMode) {
            activity.startActivityForResult(intent, 1);
        } else {
            activity.startActivity(intent);
        }
    }
}
