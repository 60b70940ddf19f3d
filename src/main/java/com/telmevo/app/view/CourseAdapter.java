/*
 * Lists schedule entries from the CourseCalendar singleton using three view types. Type 1 is for
 * entries that have both a time range and a course name, shown in a CourseViewHolder. Type 2 is
 * for all other entries, shown as the weekday label in a TextViewHolder. Type 3 is a trailing
 * loading row in an EmptyViewHolder, which exists only while loadingMore is set. CourseFragment
 * switches that flag through showLoadingItem and hideLoadingItem, which also notify the
 * RecyclerView.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.app.R;
import com.telmevo.app.schedule.CourseCalendar;
import com.telmevo.app.schedule.ScheduleItem;

public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    CourseFragment fragment;
    /**
     * While this is true, getItemCount adds one row and the last position is the loading row.
     */
    private boolean loadingMore = false;

    public CourseAdapter(CourseFragment fragment) {
        this.fragment = fragment;
    }

    public void showLoadingItem() {
        // The flag is set first so that getItemCount already includes the new row; with 10 weeks
        // the count becomes 11 and position 10 is reported as inserted.
        loadingMore = true;
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideLoadingItem() {
        // The flag is cleared first, so getItemCount returns the week count, which is the position
        // the loading row had; with 10 weeks, position 10 is reported as removed.
        loadingMore = false;
        notifyItemRemoved(getItemCount());
    }

    // While loading more, an extra loading row is appended at the end.
    @Override
    public int getItemCount() {
        int count = CourseCalendar.getInstance().getWeekCount();
        return loadingMore ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;

        // The loading row is recognised only as the last position while the flag is set, and it is
        // never looked up in the calendar.
        if (loadingMore && position + 1 == getItemCount()) {
            viewType = 3;
        }
        else {
            ScheduleItem item = CourseCalendar.getInstance().getWeek(position);
            // Both fields are needed; if either is null, the entry becomes a title row.
            if (item.timeRange != null && item.courseName != null) {
                viewType = 1;
            } else {
                viewType = 2;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int count = getItemCount();

        // Skips the loading row, which has nothing to bind; this is the same test that
        // getItemViewType uses.
        if (!loadingMore || position + 1 != count) {
            ScheduleItem item = CourseCalendar.getInstance().getWeek(position);

            // Same test as in getItemViewType, so this cast matches the holder that was created
            // for this position's type.
            if (item.timeRange != null && item.courseName != null) {
                CourseViewHolder courseHolder = (CourseViewHolder) holder;

                // Visibility is set in both branches because a recycled row may still show the day
                // from an entry bound earlier.
                if (item.dayOfMonth != null) {
                    courseHolder.dayText.setVisibility(View.VISIBLE);
                    courseHolder.dayText.setText(item.dayOfMonth);
                } else {
                    courseHolder.dayText.setVisibility(View.GONE);
                }

                if (item.weekdayLabel != null) {
                    courseHolder.weekdayText.setVisibility(View.VISIBLE);
                    courseHolder.weekdayText.setText(item.weekdayLabel);
                } else {
                    courseHolder.weekdayText.setVisibility(View.GONE);
                }

                courseHolder.courseNameText.setText(item.courseName);
                courseHolder.timeRangeText.setText(item.timeRange);

                // Courses with id 0 or below get no tap listener, and lose one left by a recycled row.
                if (item.courseId > 0) {
                    courseHolder.container.setOnClickListener(new CourseClickListener(this, item));
                } else {
                    courseHolder.container.setOnClickListener(null);
                }
            } else {
                TextViewHolder textHolder = (TextViewHolder) holder;
                // A title row shows only the weekday label.
                textHolder.text.setText(item.weekdayLabel);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 1, 2 or 3.
        RecyclerView.ViewHolder vh = null;
        View v;

        if (viewType == 1) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item_content, viewGroup, false);
            vh = new CourseViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_item_title, viewGroup, false);
            vh = new TextViewHolder(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.component_loading_item, viewGroup, false);
            vh = new EmptyViewHolder(v);
        }

        return vh;
    }
}
