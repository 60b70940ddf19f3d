/*
 * Forces a connected Wi-Fi network so that the start-up update check runs, then expects its dialog
 * naming 1.1.0. The same check from Settings must show a loading dialog, clear it, and open a new
 * dialog with the version's notes. After the installed version code is raised to 2, the server's
 * newest, the check ends with the no-new-version toast.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telmevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job: the update check, at start and from Settings, against the server's list of versions. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends SigninTestBase {

    @Test
    public void findsNewVersionThenNothingNewer() {
        // on Wi-Fi the app, version code 1, checks at start; the server's newest is 1.1.0 (version code 2)
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is set before MainActivity is built, so the check at start already sees it.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = openMeTab();
        // The update dialog follows a server answer, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(atStart).getTitle());
        atStart.dismiss();

        main.findViewById(R.id.settings_row).performClick();
        SettingActivity settings = start(shadowOf(main).getNextStartedActivity(), SettingActivity.class).get();
        settings.findViewById(R.id.setting_check_version).performClick();
        // loadingDialog is set while the check runs and cleared when the answer arrives; the wait
        // below relies on that.
        assertNotNull(settings.loadingDialog);
        waitFor(() -> settings.loadingDialog == null);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        // A different instance shows that the Settings check opened its own dialog and did not
        // reuse the one from start.
        assertNotSame(atStart, found);
        assertEquals("发现新版本 1.1.0", shadowOf(found).getTitle());
        assertEquals("新增儿歌频道\n修复播放暂停的问题", shadowOf(found).getMessage());

        // once 1.1.0 is installed, the same check finds nothing newer
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 2;
        settings.findViewById(R.id.setting_check_version).performClick();
        waitForToast(R.string.update_no_new_version);
        // The loading dialog must be cleared on the no-update path too, not only when an update is
        // found.
        assertNull(settings.loadingDialog);
        assertNotEquals("发现新版本 1.1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
