/*
 * Holds the steps that the sign-in and Me tests share. openMeTab starts MainActivity, switches to
 * the Me tab, waits until Volley has no requests in flight, then clears the toast throttle so the
 * test's own toasts are not dropped. choose and start work as a pair: choose taps a row of the
 * latest dialog and returns the intent it started, and start checks that intent's target and
 * brings that activity up. Private fields of RequestManager, Volley's RequestQueue and ToastHelper
 * are reached by reflection, so renaming them breaks these helpers at run time.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.telmevo.app.AppTestBase;
import com.telmevo.app.R;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;

import java.lang.reflect.Field;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the sign-in and Me tests share: the Me tab, the sign-in choice dialog, toasts. */
abstract class SigninTestBase extends AppTestBase {

    static void idle() {
        // Runs everything already queued on the main looper, such as posted dialog shows and click
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * MainActivity as LoadingActivity opens it, showing the Me tab once the start's requests are
     * answered (their toasts, such as the course tab's, would hide the next ones for 5 s).
     */
    static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        // An empty current-request set means every request sent during start has been answered.
        waitFor(() -> volleyRequests().isEmpty());
        allowToast();
        return main;
    }

    private static Set<?> volleyRequests() {
        try {
            Field queue = RequestManager.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            // requestQueue is read with get(null), so it must stay a static field.
            return (Set<?>) current.get(queue.get(null));
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a row of the sign-in choice dialog that is showing; returns the intent of the screen it opens. */
    static Intent choose(Activity from, int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        idle();
        // A row that leaves the dialog open fails here.
        assertFalse(dialog.isShowing());
        // Null if the row started no activity.
        return shadowOf(from).getNextStartedActivity();
    }

    static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> expected) {
        // Fails with both class names when the intent targets another screen, before anything is
        // built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views can be clicked.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** ToastHelper drops a toast within 3-5 s of the last one, whichever screen showed it: let the next show. */
    static void allowToast() {
        try {
            Field f = ToastHelper.class.getDeclaredField("nextToastTime");
            f.setAccessible(true);
            // Zero lies before any clock value, so the throttle no longer holds back the next
            // toast.
            f.setLong(ToastHelper.getInstance(), 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitForToast(int id) {
        // showedToast looks at every toast shown so far, so a matching toast shown earlier in the
        // test also ends this wait.
        waitFor(() -> ShadowToast.showedToast(str(id)));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
