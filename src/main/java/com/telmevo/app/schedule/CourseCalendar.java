/*
 * Builds and holds, as one shared instance, a flat list of schedule rows drawn from CourseCache
 * and PostManager, and rebuilds it each time a successful course event arrives. reloadWeeks walks
 * whole weeks, from the one holding the cache's minimum level to the one holding its maximum. For
 * each week it emits a header row with a date-range label, followed by one row per course found on
 * each day. getWeek and getWeekCount expose that list by position, so counts include headers as
 * well as courses. register must be called before the event handlers run; fetchCourses only asks
 * the cache to fetch while the list is empty.
 */
package com.telmevo.app.schedule;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.CourseSaveEvent;
import com.telmevo.channel.event.IndexResponse;
import com.telmevo.channel.event.LevelResponse;
import com.telmevo.channel.event.RangeResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Course;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseCalendar {

    static private CourseCalendar instance = new CourseCalendar();

    /**
     * Holds header and course rows in display order, one entry per row; reloadWeeks clears and
     * refills it.
     */
    private List<ScheduleItem> weeks = new ArrayList<ScheduleItem>();

    static public CourseCalendar getInstance() {
        return instance;
    }

    /**
     * Both arguments are seconds since the epoch, hence the factor 1000, and times use the default
     * time zone. A same-day range gives only hours and minutes, e.g. start 09:00 and end 10:30
     * yield "09:00 - 10:30"; when the end falls in another month or on another day, its month and
     * day are put before its time in the 月/日 form.
     */
    private String formatTimeRange(long start, long end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(1000 * start));
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTime(new Date(1000 * end));
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DAY_OF_MONTH);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinute = calendar.get(Calendar.MINUTE);

        String startTime = String.format("%02d:%02d", startHour, startMinute);
        String endTime = String.format("%02d:%02d", endHour, endMinute);

        if (startMonth != endMonth || startDay != endDay) {
            endTime = String.valueOf(endMonth + 1) + "月" + String.valueOf(endDay) + "日 " + endTime;
        } else if (startDay != endDay) {
            endTime = String.valueOf(endDay) + "日 " + endTime;
        }

        return startTime + " - " + endTime;
    }

    /**
     * Appends one row per course that CourseCache lists for the day of cal, skipping courses whose
     * post PostManager cannot find. Only the first appended row of the day gets the weekday and
     * day-of-month labels, so the date shows once above that day's courses; a null or empty course
     * list adds nothing.
     */
    private void addCoursesForDay(List<ScheduleItem> items, Calendar cal) {
        int date = ModelUtils.toDateInt(cal);
        List<Course> cs = CourseCache.getInstance().getCoursesByLevel(date);
        if (cs != null && cs.size() > 0) {
            boolean isFirst = true;
            for (Course c : cs) {
                PostHolder pd = PostManager.getInstance().getPost(c.getPostId());
                if (pd != null) {
                    ScheduleItem item = new ScheduleItem();
                    if (isFirst) {
                        item.weekdayLabel = weekdayName(cal.get(Calendar.DAY_OF_WEEK));
                        item.dayOfMonth = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
                        isFirst = false;
                    }

                    item.courseName = pd.getPost().getTitle();
                    item.timeRange = formatTimeRange(c.getStart(), c.getEnd());
                    // The row carries the course's post id, the same id used above to look up its
                    // title.
                    item.courseId = c.getPostId();
                    items.add(item);
                }
            }
        }
    }

    // cal1 > cal2 ?
    private boolean isAfterDay(Calendar cal1, Calendar cal2) {
        // Packs each calendar day into one int as year*10000 + month*100 + day; month (0 to 11)
        // and day (1 to 31) stay below 100, so comparing the ints orders by day and ignores the
        // time of day.
        int n1 = 10000 * cal1.get(Calendar.YEAR);
        n1 += 100 * cal1.get(Calendar.MONTH);
        n1 += cal1.get(Calendar.DAY_OF_MONTH);
        int n2 = 10000 * cal2.get(Calendar.YEAR);
        n2 += 100 * cal2.get(Calendar.MONTH);
        n2 += cal2.get(Calendar.DAY_OF_MONTH);
        return n1 > n2;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday, to Chinese weekday
     * labels; any other value yields an empty string.
     */
    private String weekdayName(int dayOfWeek) {
        String result = "";
        switch (dayOfWeek) {
            case 1:
                result = "周日";
                break;
            case 2:
                result = "周一";
                break;
            case 3:
                result = "周二";
                break;
            case 4:
                result = "周三";
                break;
            case 5:
                result = "周四";
                break;
            case 6:
                result = "周五";
                break;
            case 7:
                result = "周六";
                break;
        }
        return result;
    }

    /**
     * Clears the rows first, so when the cache reports no range (either bound zero or negative)
     * the list is left empty. Bounds are seconds since the epoch, converted to milliseconds for
     * Date.
     */
    private void reloadWeeks() {
        weeks.clear();
        long maxLevel = CourseCache.getInstance().getMaxLevel();
        long minLevel = CourseCache.getInstance().getMinLevel();
        if (maxLevel <= 0 || minLevel <= 0) {
            return;
        }

        Calendar nowCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date(minLevel * 1000));
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(new Date(maxLevel * 1000));

        List<ScheduleItem> items = new ArrayList<ScheduleItem>();
        // set to first day of week
        int diff = startCal.getActualMinimum(Calendar.DAY_OF_WEEK) - startCal.get(Calendar.DAY_OF_WEEK);
        startCal.add(Calendar.DAY_OF_WEEK, diff);

        // Each pass covers Sunday through Saturday; the loop runs while the pass's Sunday is not
        // after the maximum day, so the week holding the maximum is included.
        while (!isAfterDay(startCal, endCal)) {
            int startMonth = startCal.get(Calendar.MONTH) + 1;
            int startDay = startCal.get(Calendar.DAY_OF_MONTH);

            addCoursesForDay(items, startCal);
            // Six more single-day steps after the Sunday call leave startCal on Saturday, which
            // the label below reads as the week's end.
            for (int i = 1; i < 7; ++i) {
                startCal.add(Calendar.DAY_OF_WEEK, 1);
                addCoursesForDay(items, startCal);
            }

            // The end part carries its month only when the week crosses into another month, e.g. a
            // week from the 29th of month 3 to the 4th of month 4 ends in "4月4日", while a week
            // inside one month ends with just the day.
            String label = String.valueOf(startMonth) + "月" + String.valueOf(startDay) + "日 - ";
            int endMonth = startCal.get(Calendar.MONTH) + 1;
            int endDay = startCal.get(Calendar.DAY_OF_MONTH);
            if (startMonth != endMonth) {
                label += String.valueOf(endMonth) + "月" + String.valueOf(endDay) + "日";
            } else {
                label += String.valueOf(endDay) + "日";
            }
            ScheduleItem item = new ScheduleItem();
            item.weekdayLabel = label;
            // Index 0 puts the header before the courses gathered for its week; a week with no
            // courses still gets its header row.
            items.add(0, item);
            weeks.addAll(items);
            items.clear();

            // Moves from Saturday to the next Sunday for the following pass.
            startCal.add(Calendar.DAY_OF_WEEK, 1);
        }
    }


    /**
     * Returns null for any position outside 0 to getWeekCount() - 1.
     */
    public ScheduleItem getWeek(int position) {
        int n = getWeekCount();
        if (position >= 0 && position < n) {
            return weeks.get(position);
        } else {
            return null;
        }
    }

    public void register() {
        // Priority 50 makes this EventBus deliver the same event to this subscriber before
        // lower-priority subscribers.
        EventBus.getDefault().register(this, 50);
    }

    public int getWeekCount() {
        return weeks.size();
    }

    /**
     * Returns 0 without a request when rows are already built; otherwise returns whatever
     * CourseCache.fetchCourses returns for the current user key.
     */
    public int fetchCourses() {
        int weekCount = getWeekCount();
        if (weekCount > 0) {
            return 0;
        } else {
            return CourseCache.getInstance().fetchCourses(AppUtils.getUserKey());
        }
    }

    /**
     * Unlike fetchCourses, this always delegates to the cache, whether or not rows exist.
     */
    public int loadMoreCourses() {
        return CourseCache.getInstance().loadMoreCourses(AppUtils.getUserKey());
    }


    /**
     * Each handler below rebuilds the rows only when the event's code equals ErrorCode.NO_ERROR; a
     * failed event leaves the list as it was.
     */
    public void onEventMainThread(CourseSaveEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            reloadWeeks();
        }
    }

    public void onEventMainThread(RangeResponse response) {
        if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
            reloadWeeks();
        }
    }

    public void onEventMainThread(IndexResponse response) {
        if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
            // Records on the response the row count as it stood before the rebuild; it must be
            // read before reloadWeeks replaces the list.
            response.setIndex(weeks.size());
            reloadWeeks();
        }
    }

    public void onEventMainThread(LevelResponse response) {
        if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
            reloadWeeks();
        }
    }
}
