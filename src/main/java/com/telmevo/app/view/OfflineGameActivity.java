/*
 * Finds the cached offline game named by the launching intent and renders its intro in a WebView,
 * all in onCreate: configure the WebView, read four extras defaulting to -1, map a queue position
 * to an object id when given, look the game up in OfflineGameManager, then set the title and load
 * the intro. With no cached game for the final id, it shows an error toast and closes.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import com.telmevo.app.R;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.model.OfflineGame;
import com.telmevo.common.ToastHelper;

/**
 * Shows one cached offline game, found either by "ObjId" or by the "ChlId"/"ObjIdx"/"SeriesIdx"
 * queue position. The game page is its intro, plain text when isTxt is set.
 */
public class OfflineGameActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_game);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = (WebView) findViewById(R.id.offline_game_webview);
        // JavaScript is enabled so scripts in an HTML intro can run; a plain-text intro is
        // unaffected.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new OfflineGameWebViewClient(this));
        webView.getViewTreeObserver().addOnPreDrawListener(new OfflineGameLayoutListener(this));

        Intent intent = getIntent();
        // -1 marks an absent extra; the queue path below runs only when both ChlId and ObjIdx are
        // present.
        long objectId = intent.getLongExtra("ObjId", -1);
        long channelId = intent.getLongExtra("ChlId", -1);
        int objectIndex = intent.getIntExtra("ObjIdx", -1);
        int seriesIndex = intent.getIntExtra("SeriesIdx", -1);

        // Resolved as in VideoPlayerActivity: an episode id for a multi-episode entry, else the
        // entry's own id.
        if (channelId != -1 && objectIndex != -1) {
            QueueItem queueItem = EpisodeQueue.getInstance().getItem(channelId, objectIndex);
            // A missing queue item leaves objectId as read from ObjId. Example: SeriesIdx 2 on a
            // multi-episode item picks the episode id SeriesCache holds at index 2; SeriesIdx -1
            // picks the item's own id.
            if (queueItem != null) {
                if (queueItem.multiEpisode && seriesIndex != -1) {
                    objectId = SeriesCache.getInstance().getEpisodeId(queueItem.objectId, seriesIndex);
                } else {
                    objectId = queueItem.objectId;
                }
            }
        }

        OfflineGameHolder holder = OfflineGameManager.getInstance().getCache(objectId);
        if (holder == null) {
            ToastHelper.getInstance().showLong(getString(R.string.generror));
            finish();
            // The return is needed because finish() does not stop onCreate; without it the code
            // below would read the null holder.
            return;
        }

        OfflineGame game = holder.getOfflineGame();
        getSupportActionBar().setTitle(game.getName());
        // Boolean.TRUE.equals treats a null isTxt as false, so an unflagged game renders as HTML.
        webView.loadDataWithBaseURL(null, game.getIntro(),
                Boolean.TRUE.equals(game.getIsTxt()) ? "text/plain" : "text/html", "utf-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
