/*
 * Walks from the Me tab through Settings to the push screen and flips its switch twice. After each
 * step it checks that three places agree: the stored PushOn preference, the push SDK's on/off
 * state and the switch's drawable. Opening the screen a second time checks that it reads back the
 * stored choice rather than starting from a default.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.telmevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: Settings, push: the switch stores PushOn and turns push off and on. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest extends SigninTestBase {

    @Test
    public void switchTurnsPushOffAndOn() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.settings_row).performClick();
        SettingActivity settings = start(shadowOf(main).getNextStartedActivity(), SettingActivity.class).get();
        settings.findViewById(R.id.setting_push).performClick();
        SetupPushActivity push = start(shadowOf(settings).getNextStartedActivity(), SetupPushActivity.class).get();
        assertPush(push, true);  // on from the first start

        // One click must update all three places that assertPush checks, with no extra step.
        push.pushSwitch.performClick();
        assertPush(push, false);
        // the screen opened again shows the stored choice, and the switch turns push back on
        settings.findViewById(R.id.setting_push).performClick();
        SetupPushActivity again = start(shadowOf(settings).getNextStartedActivity(), SetupPushActivity.class).get();
        assertPush(again, false);
        again.pushSwitch.performClick();
        assertPush(again, true);
    }

    private static void assertPush(SetupPushActivity screen, boolean on) {
        assertEquals(on, RuntimeEnvironment.getApplication().getSharedPreferences("telmevo", Context.MODE_PRIVATE)
                .getBoolean("PushOn", !on));
        assertEquals(on, PushManager.getInstance().isPushTurnedOn());
        // bg_toggle_ marks on and bg_toggle marks off; the drawable is told apart by the resource
        // id it was created from.
        assertEquals(on ? R.drawable.bg_toggle_ : R.drawable.bg_toggle,
                shadowOf(screen.pushSwitch.getDrawable()).getCreatedFromResId());
    }
}
