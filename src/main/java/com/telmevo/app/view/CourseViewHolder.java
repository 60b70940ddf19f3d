/*
 * Finds the row's views once, when the holder is created, so binding reads fields instead of
 * searching the view tree. The field names follow CourseAdapter's use, not the layout ids, which
 * is why, for example, dayText is found under tv_name.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.app.R;

/**
 * Holds the views of course_item_content. In CourseAdapter, dayText shows the day of month,
 * weekdayText the weekday, courseNameText the course name and timeRangeText the time range.
 */
public class CourseViewHolder extends RecyclerView.ViewHolder {
    public TextView dayText;
    public TextView weekdayText;
    public TextView courseNameText;
    public TextView timeRangeText;
    public LinearLayout container;

    public CourseViewHolder(View itemView) {
        super(itemView);

        dayText = (TextView) itemView.findViewById(R.id.tv_name);
        weekdayText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        courseNameText = (TextView) itemView.findViewById(R.id.tv_title);
        timeRangeText = (TextView) itemView.findViewById(R.id.tv_date);
        // The view under this id must be a LinearLayout in the layout, or this cast throws.
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }
}
