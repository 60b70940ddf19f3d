/*
 * Follows games into OfflineGameActivity from two starting points: the 益智游戏 channel's object list,
 * and a post in its feed published beforehand with type 102 and object 401. For each game, the
 * WebView's last loadDataWithBaseURL call shows what was loaded and with which MIME type. For the
 * HTML game, the first href is handed to the WebViewClient to check that the link is taken over
 * and sent to WebViewActivity. Last, a game id that was never loaded must show a toast and close
 * the screen.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.telmevo.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** OfflineGameActivity: games from the 益智游戏 list and from a post; a link in a game opens WebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest extends MediaSupport {

    @Test
    public void gamesShowInTheirWebViewAndTheirLinksOpenWebViewActivity() throws Exception {
        // Published first so the feed opened later in the test holds this post.
        publish(3, "一起玩认识颜色", 102, 401);
        android.view.View channel = channelRow("益智游戏");
        // The row's tv_button opens the channel's object list rather than its feed.
        ChannelObjActivity list = open(ChannelObjActivity.class, tap(channel.findViewById(R.id.tv_button)));
        RecyclerView games = (RecyclerView) list.findViewById(R.id.channel_obj_list);

        // a plain-text game
        OfflineGameActivity game = open(OfflineGameActivity.class, tap(row(games, "认识颜色")));
        assertEquals("认识颜色", game.getSupportActionBar().getTitle());
        // The shadow records the last loadDataWithBaseURL call, so data and mimeType show what the
        // activity loaded without any rendering.
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(game.webView).getLastLoadDataWithBaseURL();
        assertEquals("红黄蓝绿，找一找", shown.data);
        assertEquals("text/plain", shown.mimeType);

        // an HTML game: its link opens in WebViewActivity, not in the game
        game = open(OfflineGameActivity.class, tap(row(games, "数一数")));
        shown = shadowOf(game.webView).getLastLoadDataWithBaseURL();
        assertEquals("text/html", shown.mimeType);
        // Takes the first href in the HTML; the test needs at least one link to exist.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shown.data);
        assertTrue(link.find());
        WebView view = game.webView;
        // true means the WebViewClient handled the URL itself instead of letting the WebView
        // navigate.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1)));
        // started() waits for the screen the game started, so the activity is opened from the
        // override above.
        Intent page = started(game);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://pages.example/activity/1", page.getStringExtra("Url"));

        // a post's game (read with /obj/read when the feed loads)
        RecyclerView feed = (RecyclerView) open(ChannelActivity.class, tap(channel)).findViewById(R.id.channel_feed_list);
        // The post row's footer opens its attached object. ObjId must be 401, the game attached by
        // publish.
        Intent fromPost = tap(row(feed, "一起玩认识颜色").findViewById(R.id.footer));
        assertEquals(401, fromPost.getLongExtra("ObjId", -1));
        assertEquals("认识颜色", open(OfflineGameActivity.class, fromPost).getSupportActionBar().getTitle());

        // a game that is not loaded (as from an old link): generror, and the screen closes
        quiet();
        // Built directly rather than by a tap, since no row carries this id.
        game = open(OfflineGameActivity.class, new Intent(list, OfflineGameActivity.class).putExtra("ObjId", 499L));
        assertEquals(game.getString(R.string.generror), ShadowToast.getTextOfLatestToast());
        assertTrue(game.isFinishing());
    }
}
