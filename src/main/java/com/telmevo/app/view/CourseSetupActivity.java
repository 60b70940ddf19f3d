/*
 * Lets the user create or change the start and end of a course tied to a post, or delete it,
 * picking dates and times in dialog fragments. onCreate needs the post's title from PostManager.
 * loadCourse then either finds the course by id, asks CourseCache for the id of the post's course,
 * or shows a loading dialog until a CourseDetailResponse supplies the data. Save and delete send
 * requests through CourseCache and show the same shared loading dialog. The EventBus handlers
 * dismiss it, toast the outcome and finish on success. A STICKY flag on the course turns every
 * picker, save and delete into a no-op.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.DatePickerFragment;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.app.widget.TimePickerFragment;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.CourseDetailResponse;
import com.telmevo.channel.event.CourseSaveEvent;
import com.telmevo.channel.event.LevelResponse;
import com.telmevo.channel.event.RangeResponse;
import com.telmevo.channel.flags.RepeatFlag;
import com.telmevo.channel.model.Course;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class CourseSetupActivity extends AppCompatActivity {
    /**
     * Course being edited. A value above 0 means an existing course, and it is -1 when the intent
     * lacks "ObjId". loadCourse or a CourseDetailResponse can fill it in later.
     */
    private long courseId;
    private long postId;
    private String postTitle;
    /**
     * Flag bits from the loaded course. It stays 0 when the course has no flag, which counts as
     * not STICKY.
     */
    private int courseFlags;
    /**
     * Shared by delete, load and save. It is created once, reused, and dismissed by whichever
     * event handler below matches.
     */
    private LoadingDialog loadingDialog;

    private TextView postTitleView;
    private TextView deleteRow;
    private View deleteDivider;

    TextView startDateView;
    TextView startTimeView;
    TextView endDateView;
    TextView endTimeView;

    /**
     * Course start and end in seconds, as loaded. refreshViews treats 0 as not loaded, and
     * saveCourse compares the parsed view texts against these values to detect an unchanged
     * course.
     */
    private long startTime = 0;
    private long endTime = 0;

    final void showStartDatePicker() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setDateSetListener(new CourseSetupStartDateListener(this));
            fragment.show(getFragmentManager(), "DatePicker");
        }
    }

    /**
     * Returns true when the chosen day lies between seven days ago and three months after today,
     * and toasts the reason otherwise. Both sides are packed as year*10000 + month*100 + day, with
     * the Calendar month used as is, so the caller's month must use the same zero-based count.
     * Example: year Y, month index 2, day 5 packs to Y*10000+205, and it is rejected if the bound
     * packed from seven days ago is larger.
     */
    final boolean isValidDate(int year, int month, int day) {
        boolean ret = true;
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        // Moves the calendar back seven days so that recent past days still pass the lower bound.
        cal.add(Calendar.DAY_OF_YEAR, -7);
        int currentDate = cal.get(Calendar.YEAR) * 10000
            + cal.get(Calendar.MONTH) * 100
            + cal.get(Calendar.DAY_OF_MONTH);
        int selectedDate = year * 10000 + month * 100 + day;
        if (currentDate > selectedDate) {
            ToastHelper.getInstance().showLong(getString(R.string.error_date_passed));
            ret = false;
        } else {
            // Undoes the seven-day shift before adding three months, so the upper bound is
            // measured from today.
            cal.add(Calendar.DAY_OF_YEAR, 7);
            cal.add(Calendar.MONTH, 3);
            currentDate = cal.get(Calendar.YEAR) * 10000
                + cal.get(Calendar.MONTH) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
            if (currentDate < selectedDate) {
                ToastHelper.getInstance().showLong(getString(R.string.error_date_too_future));
                ret = false;
            }
        }

        return ret;
    }

    final void showStartTimePicker() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            TimePickerFragment fragment = new TimePickerFragment();
            fragment.setTimeSetListener(new CourseSetupStartTimeListener(this));
            fragment.show(getFragmentManager(), "TimePicker");
        }
    }

    final void showEndDatePicker() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setDateSetListener(new CourseSetupEndDateListener(this));
            fragment.show(getFragmentManager(), "DatePicker");
        }
    }

    final void showEndTimePicker() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            TimePickerFragment fragment = new TimePickerFragment();
            fragment.setTimeSetListener(new CourseSetupEndTimeListener(this));
            fragment.show(getFragmentManager(), "TimePicker");
        }
    }

    /**
     * Only an existing, non-sticky course can be deleted. A negative result from the cache toasts
     * a failure at once. Otherwise the loading dialog stays up until a matching event handler
     * dismisses it.
     */
    final void deleteCourse() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            if (courseId > 0) {
                long ret = CourseCache.getInstance().checkCourse(AppUtils.getUserKey(), courseId);
                if (ret < 0) {
                    ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialog.newInstance();
                    }
                    loadingDialog.show(getFragmentManager(), "DeleteCourse");
                }
            }
        }
    }

    private void loadCourse() {
        if (courseId > 0) {
            //判断是否为修改课程
            Course course = CourseCache.getInstance().getCourse(courseId);
            // A course id that is no longer in the cache ends the screen with a failure toast.
            if (course == null) {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                finish();
            } else {
                // Start and end are narrowed to int seconds before being stored in the long
                // fields.
                startTime = course.getStart().intValue();
                endTime = course.getEnd().intValue();
                if (course.getFlag() != null) {
                    courseFlags = course.getFlag();
                }
                refreshViews();
            }
        } else {
            //判断是否为新建课程
            long ret = CourseCache.getInstance().getCourseId(AppUtils.getUserKey(), postId);
            // getCourseId has three outcomes. A negative value is a failure. A value above 0 is
            // the id of a course to load from the cache. Zero shows the loading dialog and leaves
            // loading to the CourseDetailResponse handler.
            if (ret < 0) {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                finish();
            } else if (ret > 0) {
                courseId = ret;
                Course course = CourseCache.getInstance().getCourse(courseId);
                if (course == null) {
                    ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                    finish();
                } else {
                    startTime = course.getStart().intValue();
                    endTime = course.getEnd().intValue();
                    if (course.getFlag() != null) {
                        courseFlags = course.getFlag();
                    }
                    refreshViews();
                }
            } else {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.newInstance();
                }
                loadingDialog.show(getFragmentManager(), "CheckCourse");
            }
        }
    }

    private void refreshViews() {
        // Edit mode needs an id and both times set. Otherwise the add title is used, the delete
        // row is hidden, and both times are replaced with the defaults below.
        if (courseId > 0 && startTime > 0 && endTime > 0) {
            getSupportActionBar().setTitle(getString(R.string.title_modify_course));
            // Sticky courses hide the delete row and its divider even in edit mode.
            if (RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
                deleteRow.setVisibility(View.GONE);
                deleteDivider.setVisibility(View.GONE);
            } else {
                deleteRow.setVisibility(View.VISIBLE);
                deleteDivider.setVisibility(View.VISIBLE);
            }
        } else {
            getSupportActionBar().setTitle(getString(R.string.title_add_course));
            deleteRow.setVisibility(View.GONE);
            deleteDivider.setVisibility(View.GONE);

            //默认的开始和结束时间
            startTime = CommonUtil.todayAtSeconds(20, 0);
            endTime = CommonUtil.todayAtSeconds(20, 30);
        }

        // Each time is shown as separate date and time texts, which saveCourse later joins with a
        // space and parses back to seconds.
        postTitleView.setText(postTitle);
        startDateView.setText(CommonUtil.formatDate(startTime));
        startTimeView.setText(CommonUtil.formatTime(startTime));
        endDateView.setText(CommonUtil.formatDate(endTime));
        endTimeView.setText(CommonUtil.formatTime(endTime));
    }

    /**
     * Reads the four displayed texts rather than the fields. The local names shadow the startTime
     * and endTime fields, which are reached below as this.startTime and this.endTime.
     */
    private void saveCourse() {
        if (!RepeatFlag.hasFlag(courseFlags, RepeatFlag.STICKY.getCode())) {
            String startDate = startDateView.getText().toString().trim();
            String startTime = startTimeView.getText().toString().trim();
            String endDate = endDateView.getText().toString().trim();
            String endTime = endTimeView.getText().toString().trim();
            int start = CommonUtil.parseDateToSeconds(startDate + " " + startTime);
            int end = CommonUtil.parseDateToSeconds(endDate + " " + endTime);

            // An end before the start is refused, while an equal start and end pass.
            if (start > end) {
                ToastHelper.getInstance().showLong(getString(R.string.error_date_time_in_right_order));
            } else {
                // Editing with both times unchanged (compareTimestamps returning 0 for each) just
                // closes the screen without sending a request.
                if (courseId > 0
                    && CommonUtil.compareTimestamps(start, this.startTime) == 0
                    && CommonUtil.compareTimestamps(end, this.endTime) == 0) {
                    finish();
                } else {
                    int ret;
                    // An existing course is updated by its id, and a new one goes through
                    // ensureCourse keyed by the post.
                    if (courseId > 0) {
                        ret = CourseCache.getInstance().updateCourse(
                                AppUtils.getUserKey(),
                                courseId, start, end, 0);
                        if (ret < 0) {
                            ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                        }
                    } else {
                        ret = CourseCache.getInstance().ensureCourse(
                                AppUtils.getUserKey(),
                                postId, start, end, 0);
                        if (ret < 0) {
                            ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
                        }
                    }

                    // Only a positive result shows the loading dialog. A result of 0 neither
                    // toasts nor shows the dialog.
                    if (ret > 0) {
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog.newInstance();
                        }
                        loadingDialog.show(getFragmentManager(), "AddOrUpdateCourse");
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PostHolder holder = null;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state takes priority over the intent, and both intent keys default to -1 when
            // absent.
            courseId = savedInstanceState.getLong("ObjId");
            postId = savedInstanceState.getLong("PostId");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                courseId = intent.getLongExtra("ObjId", -1);
                postId = intent.getLongExtra("PostId", -1);
            }
        }

        if (postId > 0) {
            holder = PostManager.getInstance().getPost(postId);
            if (holder != null) {
                postTitle = holder.getPost().getTitle();
            }
        }

        // postTitle stays null when the post id is missing or the post is not cached. Then a
        // restored instance goes to the main screen, a fresh launch toasts a failure, and both
        // finish.
        if (postTitle == null) {
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
            finish();
        } else {
            // Registered before loadCourse runs, so the handlers are already in place by the time
            // it may show the loading dialog.
            EventBus.getDefault().register(this, 0);
            setContentView(R.layout.activity_course_setup);
            postTitleView = (TextView)findViewById(R.id.lcu_post_title);

            startDateView = (TextView)findViewById(R.id.cs_start_date);
            startDateView.setOnClickListener(new CourseSetupStartDateClickListener(this));
            startTimeView = (TextView)findViewById(R.id.cs_start_time);
            startTimeView.setOnClickListener(new CourseSetupStartTimeClickListener(this));
            endDateView = (TextView)findViewById(R.id.cs_end_date);
            endDateView.setOnClickListener(new CourseSetupEndDateClickListener(this));
            endTimeView = (TextView)findViewById(R.id.cs_end_time);
            endTimeView.setOnClickListener(new CourseSetupEndTimeClickListener(this));
            deleteRow = (TextView)findViewById(R.id.cs_delete_row);
            deleteRow.setOnClickListener(new CourseSetupDeleteClickListener(this));
            deleteDivider = findViewById(R.id.cs_delete_divider);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Must come after the views are bound, because loadCourse calls refreshViews, which
            // writes to them.
            loadCourse();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_setup, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Matched on courseId. It dismisses the dialog and finishes only on success, so after a
     * failure the screen stays open for another try.
     */
    public void onEventMainThread(CourseSaveEvent event) {
        if (event.getCourseId() == courseId) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_success));
                finish();
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RangeResponse response) {
        if (response.getPostId() == postId) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
           if (response.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
               ToastHelper.getInstance().showLong(getString(R.string.prompt_request_success));
               finish();
           } else {
               ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
           }
        }
    }

    /**
     * Matched against postId. On success with a course, it adopts that course's id, times and
     * flags. refreshViews runs in every matched case, so when no id or times are known the screen
     * falls back to add mode with default times.
     */
    public void onEventMainThread(CourseDetailResponse event) {
        if (event.getCourseId() == postId) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                Course course = event.getCourse();
                if (course != null) {
                    courseId = course.getId();
                    startTime = course.getStart().intValue();
                    endTime = course.getEnd().intValue();
                    if (course.getFlag() != null) {
                        courseFlags = course.getFlag();
                    }
                }
            }
            refreshViews();
        }
    }

    /**
     * Matched by courseId, with the same dismiss, toast and finish-on-success handling as the save
     * result.
     */
    public void onEventMainThread(LevelResponse response) {
        if (response.getCourseId() == courseId) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (response.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_success));
                finish();
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Save item inflated from menu_course_setup.
            case R.id.action_save_course:
                saveCourse();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CourseSetupActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CourseSetupActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putLong("ObjId", courseId);
        outState.putLong("PostId", postId);
    }
}
