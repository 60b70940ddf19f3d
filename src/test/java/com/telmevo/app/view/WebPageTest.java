/*
 * Opens WebViewActivity on a page address, takes the wdl JavaScript interface it registers, and
 * does the page script's work by hand. The page body is fetched from the test server, each
 * wdl.openObj call is pulled out with a regular expression, and the call is replayed on the
 * bridge. Each call must start the activity for its type code, carrying an image's address in Url
 * and other items' ids in ObjId. The test also checks that a media result for another id is
 * ignored, that the bridge is removed on outside sites and restored on the app's page, and that
 * bad links give toasts.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telmevo.app.R;
import com.telmevo.app.widget.WebBridge;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.flags.ContentType;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/** WebViewActivity: the 亲子活动 page (the banner's link); its wdl.openObj links open the image, audio, video and game. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends MediaSupport {

    @Test
    public void pageLinksOpenImageAudioVideoAndGameThroughTheBridge() throws Exception {
        String url = "http://pages.example/activity/1";
        WebViewActivity web = open(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("Url", url));
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The bridge is looked up under wdl, the name the page's calls use.
        WebBridge bridge = (WebBridge) shadowOf(view).getJavascriptInterface("wdl");

        // The WebView shadow runs no JavaScript: the page (from the stand-in of pages.example) is read, and
        // each link's call is made on the bridge as the page's script would.
        String page = new String((byte[]) get(server.baseUrl() + "/activity/1")[1], StandardCharsets.UTF_8);
        // Group 1 is the numeric type code, group 2 the quoted argument and group 3 the link text
        // up to the next tag.
        Matcher call = Pattern.compile("wdl\\.openObj\\((\\d+), '([^']*)'\\)\">([^<]*)<").matcher(page);
        String[][] expected = {
                {ImageActivity.class.getName(), server.baseUrl() + "/img/i501.png", "查看图片"},
                {AudioActivity.class.getName(), "201", "小星星"},
                {YoukuVideoActivity.class.getName(), "303", "小猫钓鱼"},
                {OfflineGameActivity.class.getName(), "402", "数一数"}};
        for (String[] e : expected) {
            // find moves to the next match, so the table must follow the page's link order; if a
            // link is missing, group() throws on the failed match.
            call.find();
            assertEquals(e[2], call.group(3));
            bridge.openObj(Integer.parseInt(call.group(1)), call.group(2));
            Intent next = started(web);
            assertEquals(e[0], next.getComponent().getClassName());
            // Images carry their address in Url; the others carry an id in ObjId, turned to a
            // string to compare with the table.
            assertEquals(e[1], e[0].endsWith("ImageActivity") ? next.getStringExtra("Url") : "" + next.getLongExtra("ObjId", -1));
        }

        // while 两只老虎 is fetched, a result for another audio (another screen's request) opens nothing
        bridge.openObj(ContentType.AUDIO.getCode(), "202");
        // The event names audio 203 while the bridge waits for 202, so nothing may open; the fetch
        // for 202 must still complete afterwards.
        EventBus.getDefault().post(new MediaResultEvent(0, "", 0, ContentType.AUDIO.getCode(), 203));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(202L, started(web).getLongExtra("ObjId", -1));

        // a link to an outside site loads without the bridge; back on the app's own page it is there again
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://outside.example/");
        assertNull(shadowOf(view).getJavascriptInterface("wdl"));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        assertNotNull(shadowOf(view).getJavascriptInterface("wdl"));

        // a link with a name instead of an id, and one to a kind the page cannot open
        bridge.openObj(100, "小星星");
        ShadowLooper.idleMainLooper();
        assertEquals(web.getString(R.string.generror), ShadowToast.getTextOfLatestToast());
        quiet();
        // Type 109 has no screen: the no_support toast shows and no activity starts.
        bridge.openObj(109, "101");
        ShadowLooper.idleMainLooper();
        assertEquals(web.getString(R.string.no_support), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
