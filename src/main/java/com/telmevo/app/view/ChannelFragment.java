/*
 * Shows the channel list through ChannelListAdapter, whose data lives in the ChannelCache
 * singleton. refreshChannels and the PlainResponse handler share one rule: on failure, toast, and
 * show the tappable empty layout only when the cache holds no channels. Opening a channel goes
 * through loadChannelObj, which may defer to a QueueLoadEvent, and then openChannel, which picks
 * the target activity. pendingObjId is the only state that ties a deferred open to its later
 * event.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.event.PlainResponse;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;

import de.greenrobot.event.EventBus;

/**
 * Lists channels. The first view creation polls session restore, then fetches the list. List
 * results arrive as PlainResponse events, and opening a channel may wait for a QueueLoadEvent.
 */
public class ChannelFragment extends Fragment {
    private static final String ARG_POS = "arg_pos";
    private int position;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private LoadingDialog loadingDialog;
    /**
     * Channel id waiting for its QueueLoadEvent, with 0 meaning none is pending. It is cleared
     * before the dialog is dismissed so a repeated event for the same id is ignored.
     */
    private long pendingObjId;
    /**
     * PollRunnable sets this and pollHandler to null when polling ends, which is how onCreateView
     * tells a first view creation from later ones.
     */
    Runnable pollRunnable = new PollRunnable(this);
    Handler pollHandler = new Handler();

    public static ChannelFragment newInstance(int position) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POS, position);
        fragment.setArguments(args);
        return fragment;
    }

    public ChannelFragment() {
        // Required empty public constructor
    }

    /**
     * fetchChannelList returns negative on failure and 0 when the list can be shown at once. A
     * positive return changes nothing here, leaving the redraw to the PlainResponse handler.
     */
    final void refreshChannels() {
        ChannelCache cache = ChannelCache.getInstance();
        int ret = cache.fetchChannelList(AppUtils.getUserKey());
        if (ret < 0) {
            ToastHelper.getInstance().showShort(this.getString(R.string.server_error));
            // Keeps showing cached channels after a failed refresh rather than hiding them behind
            // the empty view.
            if (cache.getChannelListSize() == 0) { // only show the empty view when nothing is cached
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (ret == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the channel in ChannelCache and a non-null EpisodeQueue.getRandom result for the same
     * id; either missing gives a server-error toast and nothing opens.
     */
    private void openChannel(long objId) {
        ChannelCache cache = ChannelCache.getInstance();
        ChannelHolder channelObj = cache.getChannel(objId);
        if (channelObj == null) {
            ToastHelper.getInstance().showLong(this.getString(R.string.server_error));
            return;
        }
        Intent intent = null;
        int objType = channelObj.getChannel().getType();
        EpisodeQueue queue = EpisodeQueue.getInstance();
        if (queue.getRandom(objId) == null) {
            ToastHelper.getInstance().showLong(this.getString(R.string.server_error));
        } else {
            // Audio, video and offline-game types all open ChannelObjActivity with the id as
            // "ChlId"; any other type code leaves intent null and shows type_incompatible.
            if (objType == ContentType.AUDIO.getCode()) {
                intent = new Intent(this.getActivity(), ChannelObjActivity.class);
            } else if (objType == ContentType.VIDEO.getCode()) {
                intent = new Intent(this.getActivity(), ChannelObjActivity.class);
            } else if (objType == ContentType.OFFLINE_GAME.getCode()) {
                intent = new Intent(this.getActivity(), ChannelObjActivity.class);
            } else {
                ToastHelper.getInstance().showLong(this.getString(R.string.type_incompatible));
            }
            if (intent != null) {
                intent.putExtra("ChlId", objId);
                this.startActivity(intent);
            }
        }
    }

    /**
     * A positive return from loadQueue shows the dialog and defers opening until the matching
     * QueueLoadEvent. Zero or negative opens the channel at once.
     */
    public void loadChannelObj(long objId) {
        EpisodeQueue queue = EpisodeQueue.getInstance();
        int ret = queue.loadQueue(AppUtils.getUserKey(), objId);
        if (ret > 0) {
            pendingObjId = objId;
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            // The dialog is shown with the host activity's fragment manager under the
            // "LoadChannelObj" tag, and the same instance is reused on later loads.
            loadingDialog.show(this.getActivity().getFragmentManager(), "LoadChannelObj");
        } else {
            openChannel(objId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POS);
        }
        // Registered with priority 0 for the fragment's whole life and unregistered in onDestroy,
        // so events keep arriving while the view is gone.
        EventBus.getDefault().register(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ChannelListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Only the first view creation polls, because PollRunnable nulls pollHandler once session
        // restore ends. The post runs after this method returns, so emptyLayout is already
        // assigned when refreshChannels may use it.
        if (pollHandler != null) {
            pollHandler.post(pollRunnable);
        }

        emptyLayout = (RelativeLayout)view.findViewById(R.id.empty_layout);
        // Tapping the empty layout retries the fetch through refreshChannels.
        emptyLayout.setOnClickListener(new RefreshClickListener(this));
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any code other than NO_ERROR follows the same failure path as refreshChannels. Success hides
     * the empty view before the adapter redraws.
     */
    public void onEventMainThread(PlainResponse result) {
        int ret = result.getCode();
        if (ret != ErrorCode.NO_ERROR.getCode()) {
            ToastHelper.getInstance().showShort(this.getString(R.string.server_error));
            ChannelCache cache = ChannelCache.getInstance();
            if (cache.getChannelListSize() == 0) { // only show the empty view when nothing is cached
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(QueueLoadEvent result) {
        long objId = result.getChannelId();
        // Events for other channels, or any event when nothing is pending, are dropped.
        if (objId != pendingObjId) { return; }

        pendingObjId = 0;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        int ret = result.getCode();
        if (ret == ErrorCode.NO_ERROR.getCode()) {
            openChannel(objId);
        } else {
            ToastHelper.getInstance().showLong(this.getString(R.string.server_error));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChannelFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChannelFragment");
    }
}
