/*
 * Shows the course schedule from CourseCalendar in a RecyclerView inside a LoadMoreLayout, with
 * pull-to-refresh going to onRefreshRequested and load-more going to loadMore. Requests only set
 * the refreshing or loadingMore flag. Results arrive as EventBus events on the main thread, and
 * the handlers use those flags to stop spinners, notify the adapter and choose a scroll target.
 * When the view is created, a CoursePollRunnable is posted that waits for the session and then
 * fetches courses. The bus registration and any pending poll end in onDestroy.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telmevo.app.R;
import com.telmevo.app.schedule.CourseCalendar;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.LoadMoreLayout;
import com.telmevo.channel.event.CourseSaveEvent;
import com.telmevo.channel.event.IndexResponse;
import com.telmevo.channel.event.LevelResponse;
import com.telmevo.channel.event.RangeResponse;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.umeng.analytics.MobclickAgent;

public class CourseFragment extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Typed as a plain adapter, but loadMore and the IndexResponse handler cast it to
     * CourseAdapter, so it must stay one.
     */
    private RecyclerView.Adapter adapter;
    private LoadMoreLayout loadMoreLayout;
    private RelativeLayout emptyView;
    /**
     * Taken from the arg_pos argument in onCreate.
     */
    private int position;
    /**
     * Set when a load-more request is accepted, and cleared by the next IndexResponse.
     */
    private boolean loadingMore = false;
    /**
     * Set when a refresh request is accepted, and cleared by the next IndexResponse.
     */
    private boolean refreshing = false;
    /**
     * Starting at creation time means loadMore is throttled for the first minute of the fragment's
     * life.
     */
    private long lastLoadTime = System.currentTimeMillis();

    /**
     * CoursePollRunnable sets both fields to null once polling ends, which is why onCreateView and
     * onDestroy check handler for null.
     */
    Handler handler = new Handler();
    Runnable pollTask = new CoursePollRunnable(this);

    /**
     * Keeping position in the arguments Bundle lets it survive when the system re-creates the
     * fragment.
     */
    public static CourseFragment newInstance(int position) {

        CourseFragment f = new CourseFragment();

        Bundle b = new Bundle();
        b.putInt("arg_pos", position);
        f.setArguments(b);

        return f;
    }

    /**
     * Calls fetchCourses. Only on a negative result does it show the empty view, and only if the
     * calendar holds no weeks, followed by an error toast.
     */
    final void handleLoadFailure() {
        if (CourseCalendar.getInstance().fetchCourses() < 0) {
            if (CourseCalendar.getInstance().getWeekCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

            ToastHelper.getInstance().showLong(getString(R.string.msg_err_load_courses));
        }
    }

    // Loads at most once per minute; returns -1 while throttled.
    final int loadMore() {
        long curTime = System.currentTimeMillis();
        // With lastLoadTime 1000000 and now 1030000, 1030000 < 1060000, so it returns -1; from
        // 1060000 onward the load proceeds.
        if (curTime < lastLoadTime + 60000) {
            return -1;
        }
        // The timestamp is updated before loading, so a failed load still starts a new one-minute
        // wait.
        lastLoadTime = curTime;

        int res = CourseCache.getInstance().loadCourses(AppUtils.getUserKey());
        // On failure only the load-more spinner stops. On success the loading row is appended and
        // loadingMore is set so that the IndexResponse handler removes the row again.
        if (res < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.msg_err_load_courses));
            loadMoreLayout.setIsLoadingMore(false);
        } else {
            ((CourseAdapter) adapter).showLoadingItem();
            loadingMore = true;
        }

        return res;
    }

    final void onRefreshRequested() {
        int index = CourseCalendar.getInstance().loadMoreCourses();
        // A positive index marks a refresh in progress; zero or a negative value stops the spinner
        // at once and shows the error toast.
        if (index > 0) {
            refreshing = true;
        } else {
            loadMoreLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.msg_err_load_courses));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
            position = getArguments().getInt("arg_pos");

        // Registers with priority 0; the onEventMainThread methods below receive their events on
        // the main thread until onDestroy unregisters them.
        de.greenrobot.event.EventBus.getDefault().register(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_recycler_view, container, false);
        loadMoreLayout = (LoadMoreLayout) v.findViewById(R.id.load_more_layout);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Changes to the adapter's content do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseAdapter(this);
        recyclerView.setAdapter(adapter);

        loadMoreLayout.setOnRefreshListener(new CourseRefreshListener(this));
        loadMoreLayout.setOnLoadMoreListener(new CourseLoadMoreListener(this), 1);

        emptyView = (RelativeLayout) v.findViewById(R.id.empty_view);
        // Hidden at start; it is shown only when a load fails while the calendar holds no weeks.
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new CourseEmptyClickListener(this));

        if (handler != null) {
            // post runs the first poll on a later pass of the message loop rather than inside
            // onCreateView.
            handler.post(pollTask);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A poll still waiting for the session stops with the fragment.
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CourseSaveEvent event) {
        // On success this reloads the whole list and scrolls to the last entry; RangeResponse and
        // LevelResponse are handled the same way.
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            adapter.notifyDataSetChanged();

            int count = CourseCalendar.getInstance().getWeekCount();
            recyclerView.scrollToPosition(count - 1);
        }
    }

    public void onEventMainThread(RangeResponse event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            adapter.notifyDataSetChanged();

            int count = CourseCalendar.getInstance().getWeekCount();
            recyclerView.scrollToPosition(count - 1);
        }
    }

    public void onEventMainThread(IndexResponse event) {
        // Both flags are captured before being cleared because they still decide how to notify the
        // adapter and where to scroll below.
        boolean previousLoadingMoreState = loadingMore;
        if (loadingMore) {
            ((CourseAdapter) adapter).hideLoadingItem();
            loadMoreLayout.setIsLoadingMore(false);
            loadingMore = false;
        }

        boolean previousRefreshingState = refreshing;
        if (refreshing) {
            loadMoreLayout.setRefreshing(false);
            refreshing = false;
        }

        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            emptyView.setVisibility(View.GONE);

            int range = event.getIndex();
            int count = CourseCalendar.getInstance().getWeekCount();
            // After a refresh, new rows count as inserted at the top: with range 10 and count 14,
            // rows 0 to 3 are announced as inserted and the list scrolls to position 3.
            if (previousRefreshingState && count > range) {
                int increment = count - range;
                adapter.notifyItemRangeInserted(0, increment);
                recyclerView.scrollToPosition(increment - 1);
            } else {
                adapter.notifyDataSetChanged();
            }

            // After a load-more, or when range is 0, the list jumps to its last entry; an empty
            // calendar skips the scroll.
            if (count > 0 && (previousLoadingMoreState || range == 0)) {
                recyclerView.scrollToPosition(count - 1);
            }
        } else {
            // On failure the existing list stays, and the empty view appears only when there are
            // no weeks at all.
            if (CourseCalendar.getInstance().getWeekCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }

            ToastHelper.getInstance().showLong(getString(R.string.msg_err_load_courses));
        }
    }

    public void onEventMainThread(LevelResponse event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            adapter.notifyDataSetChanged();

            int count = CourseCalendar.getInstance().getWeekCount();
            recyclerView.scrollToPosition(count - 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking is paired with onResume, and both use the same page name.
        MobclickAgent.onPageEnd("CourseFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CourseFragment");
    }
}
