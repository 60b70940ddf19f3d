package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevo.app.R;

/**
 * Holds the views of course_item_content. In CourseAdapter, nameText shows the day of month,
 * subtitleText the weekday, timeText the course name and dateText the time range.
 */
public class CourseViewHolder extends RecyclerView.ViewHolder {
    public TextView nameText;
    public TextView subtitleText;
    public TextView timeText;
    public TextView dateText;
    public LinearLayout container;

    public CourseViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        subtitleText = (TextView) itemView.findViewById(R.id.tv_subtitle);
        timeText = (TextView) itemView.findViewById(R.id.tv_title);
        dateText = (TextView) itemView.findViewById(R.id.tv_date);
        container = (LinearLayout) itemView.findViewById(R.id.container);
    }
}
