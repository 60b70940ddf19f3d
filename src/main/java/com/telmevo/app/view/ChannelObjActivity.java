/*
 * Lists either the content of a channel's queue or the episodes of one series, and binds each row
 * to its cached cover and title. The source is chosen from the intent extras in onCreate: a
 * positive SeriesId reads SeriesCache, otherwise a positive ChlId reads EpisodeQueue, and
 * getObjCount and bindObjView follow the same order. loadMoreObjs starts a queue load and keeps
 * its request id, so only the QueueLoadEvent with that id stops the spinner and redraws the list.
 * A result that carries both an episode index and a series index is handed back to this activity's
 * caller.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.LoadMoreLayout;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.channel.model.Series;

import de.greenrobot.event.EventBus;

public class ChannelObjActivity extends AppCompatActivity {

    /**
     * Channel id from the "ChlId" extra; when it is -1, chlType and the title stay unset.
     */
    long chlId = -1;
    private long seriesId = -1;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LoadMoreLayout refreshLayout;

    /**
     * Content type of the channel, read from ChannelCache; bindObjView uses it to pick the audio,
     * video or offline game cache.
     */
    int chlType = -1;
    int objIdx = -1;
    boolean chooseMode = false;

    private boolean refreshing = false;
    /**
     * Id of the pending queue load, or -1 when none is pending; events whose status does not match
     * are ignored.
     */
    private int pendingRequestId = -1;

    /**
     * Keeps the request id, so only the matching QueueLoadEvent stops the spinner. A failed
     * start stops it at once.
     */
    final void loadMoreObjs() {
        int result = EpisodeQueue.getInstance().startQueueLoad(AppUtils.getUserKey(), chlId);
        if (result > 0) {
            pendingRequestId = result;
            refreshing = true;
        } else {
            refreshLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Row count from the same source that bindObjView reads; 0 when neither id is positive.
     */
    public int getObjCount() {
        if (seriesId > 0) {
            return SeriesCache.getInstance().getEpisodeCount(seriesId);
        } else if (chlId > 0) {
            return EpisodeQueue.getInstance().getQueueSize(chlId);
        }
        return 0;
    }

    /**
     * Binds one row. The object id comes from the series episode list or from the queue item at
     * position, and a negative id leaves the row untouched. Queue items marked multiEpisode are
     * shown as a series with the icon visible and open through SeriesClickListener; all others are
     * looked up by channel type. When a cache has no entry, the row's text, icon and listener are
     * left as they were.
     */
    public void bindObjView(RecyclerView.ViewHolder holder, final int position) {
        long objId = -1;
        boolean hasSeries = false;
        if (seriesId > 0) {
            objId = SeriesCache.getInstance().getEpisodeId(seriesId, position);
        } else if (chlId > 0) {
            QueueItem item = EpisodeQueue.getInstance().getItem(chlId, position);
            objId = item.objectId;
            hasSeries = item.multiEpisode;
        }
        if (objId < 0) {
            return;
        }
        // One listener per bind, carrying the row position; series rows use their own listener
        // instead.
        View.OnClickListener listener = new ChannelObjClickListener(this, position);
        SeriesViewHolder objHolder = (SeriesViewHolder) holder;
        objHolder.coverImage.setDefaultImageResId(R.drawable.ic_default_cover_image_400x400);
        if (hasSeries) {
            Series series = SeriesCache.getInstance().getSeries(objId);
            if (series != null) {
                objHolder.coverImage.setImageUrl(series.getCover(), RequestManager.getImageLoader());
                objHolder.titleText.setText(series.getName());
                objHolder.icon.setVisibility(View.VISIBLE);
                objHolder.itemView.setOnClickListener(new SeriesClickListener(this, series, position));
            }
        } else if(chlType == ContentType.AUDIO.getCode()) {
            AudioHolder audioCache = AudioManager.getInstance().getAudio(objId);
            if (audioCache != null) {
                objHolder.coverImage.setImageUrl(audioCache.getAudio().getCover(), RequestManager.getImageLoader());
                objHolder.titleText.setText(audioCache.getAudio().getName());
                objHolder.icon.setVisibility(View.GONE);
                objHolder.itemView.setOnClickListener(listener);
            }
        } else if (chlType == ContentType.VIDEO.getCode()) {
            VideoHolder videoCache = VideoCache.getInstance().getVideo(objId);
            if (videoCache != null) {
                objHolder.coverImage.setImageUrl(videoCache.getVideo().getCover(), RequestManager.getImageLoader());
                objHolder.titleText.setText(videoCache.getVideo().getName());
                objHolder.icon.setVisibility(View.GONE);
                objHolder.itemView.setOnClickListener(listener);
            }
        } else if (chlType == ContentType.OFFLINE_GAME.getCode()) {
            OfflineGameHolder offlineGameCache = OfflineGameManager.getInstance().getCache(objId);
            if (offlineGameCache != null) {
                objHolder.coverImage.setImageUrl(offlineGameCache.getOfflineGame().getCover(), RequestManager.getImageLoader());
                objHolder.titleText.setText(offlineGameCache.getOfflineGame().getName());
                objHolder.icon.setVisibility(View.GONE);
                objHolder.itemView.setOnClickListener(listener);
            }
        }
    }

    /**
     * A result for request 1 that carries both ObjIdx and SeriesIdx is passed on unchanged with
     * RESULT_OK, and this activity closes, so the choice travels back to whoever started it. Other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    int objIdx = data.getIntExtra("ObjIdx", -1);
                    int seriesIdx = data.getIntExtra("SeriesIdx", -1);
                    if (objIdx >= 0 && seriesIdx >= 0) {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the views exist; onDestroy unregisters.
        EventBus.getDefault().register(this, 0);
        setContentView(R.layout.activity_channel_obj);

        refreshLayout = (LoadMoreLayout) findViewById(R.id.channel_obj_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.channel_obj_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelObjAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ChannelObjRefreshListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            chlId = intent.getLongExtra("ChlId", -1);
            seriesId = intent.getLongExtra("SeriesId", -1);
            objIdx = intent.getIntExtra("ObjIdx", -1);
            chooseMode = intent.getBooleanExtra("ChooseChlObj", false);
        }

        // Expects the channel to be cached already, and the series too when SeriesId is positive,
        // because both lookups are dereferenced directly.
        if (chlId > 0) {
            ChannelHolder channelHolder = ChannelCache.getInstance().getChannel(chlId);
            chlType = channelHolder.getChannel().getType();
            // A series title takes precedence over the channel name.
            if (seriesId > 0) {
                Series series = SeriesCache.getInstance().getSeries(seriesId);
                getSupportActionBar().setTitle(series.getName());
            } else {
                getSupportActionBar().setTitle(channelHolder.getChannel().getName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only the event whose status matches the pending request id. The id is reset so a
     * repeat is ignored, the spinner stops, and success redraws the whole list.
     */
    public void onEventMainThread(QueueLoadEvent event) {
        if (event.getStatus() != pendingRequestId) {
            return;
        }
        pendingRequestId = -1;
        if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking, paired with the calls in onResume.
        MobclickAgent.onPageEnd("ChannelObjActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChannelObjActivity");
        MobclickAgent.onResume(this);
    }
}
