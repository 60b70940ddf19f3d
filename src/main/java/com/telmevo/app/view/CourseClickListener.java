/*
 * Opens PostActivity for a schedule item's course; the item is captured when the listener is made,
 * but its courseId field is read only at click time.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.app.schedule.ScheduleItem;

/**
 * Opens PostActivity with courseId in the "ObjId" extra. CourseAdapter attaches it only for
 * positive ids.
 */
class CourseClickListener implements View.OnClickListener {
    final CourseAdapter adapter;
    final ScheduleItem item;

    CourseClickListener(CourseAdapter adapter, ScheduleItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The fragment's host activity supplies the intent's context, while the fragment itself
        // starts it.
        Intent intent = new Intent(adapter.fragment.getActivity(), PostActivity.class);
        intent.putExtra("ObjId", item.courseId);
        adapter.fragment.startActivity(intent);
    }
}
