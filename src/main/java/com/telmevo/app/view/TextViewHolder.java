/*
 * Wraps the tv_subtitle view of a course title row; for type 2 rows, CourseAdapter writes the
 * entry's weekday label into it.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telmevo.app.R;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public TextViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.tv_subtitle);
    }
}
