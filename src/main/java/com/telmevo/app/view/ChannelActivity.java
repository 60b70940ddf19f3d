/*
 * Shows one channel's post feed in a RecyclerView, with an optional banner header at adapter
 * position 0, and sends the user on to the channel's content, to posts, to links and to settings.
 * Each load, refresh, load-more, delete and queue load is started through a cache singleton that
 * returns a result at once. The outcome arrives later as an EventBus event handled on the main
 * thread, which checks the channel or request id, dismisses the shared loading dialog, clears its
 * pending flag where one was set and notifies the adapter. The flags refreshing, loadingMore,
 * isHot and headerShown are shared between the starters and those handlers. Every post index
 * becomes an adapter position by adding one when the header shows.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.shehabic.droppy.DroppyMenuPopup;
import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.auth.ObjectLink;
import com.telmevo.app.widget.LoadMoreLayout;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.channel.cache.BannerCache;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.event.ChannelIdResponse;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.channel.event.ToggleResponse;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.flags.PostFlag;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

public class ChannelActivity extends AppCompatActivity {

    /**
     * Channel id from the intent or from saved state; it stays -1 when neither supplies one, and
     * onCreate then finishes the activity.
     */
    private long objId = -1;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private LoadMoreLayout refreshLayout;

    /**
     * Channel content type read from the cached channel in onCreate; -1 means the channel was not
     * cached, which ends the activity before any view is built. It also picks the popup menu in
     * showPopupMenu.
     */
    private int objType = -1;
    private String channelName;
    /**
     * Post id taken from the long-pressed view's tag in onCreateContextMenu and read by
     * deletePost; reset to -1 once the delete request has been sent.
     */
    private long selectedPostId = -1;
    /**
     * True while a pull refresh is in flight; the ToggleResponse handler clears it and stops the
     * spinner.
     */
    private boolean refreshing = false;
    /**
     * True while a load-more is in flight; the ToggleResponse handler clears it, hides the footer
     * and uses it to insert the new rows as a range instead of redrawing everything.
     */
    private boolean loadingMore = false;
    private LoadingDialog loadingDialog;
    /**
     * Chooses which post list PostManager serves: false for the list loaded by loadObjList, true
     * for the one loaded by loadLikedObjList. Every load, refresh, count and lookup passes it
     * along.
     */
    private boolean isHot = false;
    /**
     * Set once the channel detail reports at least one banner; from then on each post index is
     * shifted by one to get its adapter position.
     */
    private boolean headerShown = false;
    /**
     * Id of the queue load started by loadChannelObj, or -1 when none is pending.
     */
    private int pendingQueueRequestId = -1;

    /**
     * Redraws the like icon and the two counters of one row in place, without rebinding it.
     * postIdx is an index into the current post list, so post 3 sits at adapter position 4 when
     * the header shows.
     */
    private void updateItemView(int postIdx) {
        if (postIdx < 0) {
            return;
        }
        PostHolder postHolder = PostManager.getInstance().getPostAt(objId, postIdx, isHot);
        if (postHolder == null) {
            return;
        }
        int itemIdx = postIdx;
        // the banner header takes the first adapter position
        if (headerShown) {
            itemIdx++;
        }
        // Returns null when that row is not laid out at the moment, and then nothing is changed
        // here.
        ChannelItemViewHolder itemHolder = (ChannelItemViewHolder) recyclerView.findViewHolderForAdapterPosition(itemIdx);
        if (itemHolder != null) {
            ImageView likeIcon = itemHolder.playIcon;
            TextView likeCountText = itemHolder.countText;
            TextView commentCountText = itemHolder.timeText;
            if (likeIcon != null) {
                // The post counts as liked when its flag bits contain the LIKE code; a null flag
                // counts as not liked.
                if (postHolder.getPost().getFlag() != null && PostFlag.hasFlag(postHolder.getPost().getFlag(), PostFlag.LIKE.getCode())) {
                    likeIcon.setImageResource(R.drawable.ic_action_favourite_fill_0_primary_24);
                } else {
                    likeIcon.setImageResource(R.drawable.ic_action_favourite_0_primary_24);
                }
            }
            if (likeCountText != null) {
                // A null count is shown as 0.
                likeCountText.setText(String.valueOf(postHolder.getPost().getLikeCnt() != null ? postHolder.getPost().getLikeCnt() : 0));
            }
            if (commentCountText != null) {
                commentCountText.setText(String.valueOf(postHolder.getPost().getCommentCnt() != null ? postHolder.getPost().getCommentCnt() : 0));
            }
        }
    }

    /**
     * Opens the content screen for a channel and passes its id as "ChlId". The channel must
     * already be in ChannelCache and EpisodeQueue.getRandom must return an entry, otherwise an
     * error toast is shown and nothing opens. Types other than audio, video and offline game are
     * refused with a toast.
     */
    private void openObject(long courseId) {
        ChannelHolder channelHolder = ChannelCache.getInstance().getChannel(courseId);
        if (channelHolder == null) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            return;
        }
        int objType = channelHolder.getChannel().getType();
        if (EpisodeQueue.getInstance().getRandom(courseId) == null) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            return;
        }
        Intent intent = null;
        if (objType == ContentType.AUDIO.getCode()) {
            intent = new Intent(this, ChannelObjActivity.class);
        } else if (objType == ContentType.VIDEO.getCode()) {
            intent = new Intent(this, ChannelObjActivity.class);
        } else if (objType == ContentType.OFFLINE_GAME.getCode()) {
            intent = new Intent(this, ChannelObjActivity.class);
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.unsupported_obj_type));
            return;
        }
        if (intent != null) {
            intent.putExtra("ChlId", courseId);
            startActivity(intent);
        }
    }

    /**
     * Started from onCreate. A positive result shows the loading dialog, which the
     * ChannelIdResponse handler dismisses; any other result ends the activity with an error toast.
     */
    private void loadChannelDetail() {
        int result = ChannelCache.getInstance().followChannel(AppUtils.getUserKey(), objId);
        if (result > 0) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            // loadingDialog is one instance reused by every request, and each event handler
            // dismisses it whatever the outcome.
            loadingDialog.show(getFragmentManager(), "LoadChannelDetail");
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            finish();
        }
    }

    /**
     * A positive id means a queue load is in flight. The matching QueueLoadEvent then calls
     * openObject. Otherwise the queue is opened directly.
     */
    final void loadChannelObj() {
        int requestId = EpisodeQueue.getInstance().loadQueue(AppUtils.getUserKey(), objId);
        if (requestId > 0) {
            pendingQueueRequestId = requestId;
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            loadingDialog.show(getFragmentManager(), "LoadChannelObj");
        } else {
            openObject(objId);
        }
    }

    /**
     * Switches to the regular list and asks PostManager for a page. A result of 0 redraws the list
     * at once, a negative value shows an error toast, and a positive value changes nothing here.
     */
    final void loadObjList() {
        isHot = false;
        int result = PostManager.getInstance().loadPage(AppUtils.getUserKey(), objId, isHot);
        if (result == 0) {
            adapter.notifyDataSetChanged();
        } else if (result < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Same as loadObjList but for the list selected by isHot = true; later refreshes and
     * load-mores follow this choice until loadObjList is called again.
     */
    final void loadLikedObjList() {
        isHot = true;
        int result = PostManager.getInstance().loadPage(AppUtils.getUserKey(), objId, isHot);
        if (result == 0) {
            adapter.notifyDataSetChanged();
        } else if (result < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Anchors the popup at the sort menu item and picks its menu resource by channel type; any
     * type other than audio, video or offline game gets the wdl_channel menu. Clicks go to
     * ChannelMenuListener, which receives this activity.
     */
    private void showPopupMenu() {
        DroppyMenuPopup.Builder dropDownMenu = new DroppyMenuPopup.Builder(this, findViewById(R.id.menu_sort));
        ChannelMenuListener clickListener = new ChannelMenuListener(this);
        if (objType ==  ContentType.AUDIO.getCode()) {
            dropDownMenu.fromMenu(R.menu.audio_channel).triggerOnAnchorClick(false).setOnClick(clickListener).build().show();
        } else if (objType ==  ContentType.VIDEO.getCode()) {
            dropDownMenu.fromMenu(R.menu.video_channel).triggerOnAnchorClick(false).setOnClick(clickListener).build().show();
        } else if (objType ==  ContentType.OFFLINE_GAME.getCode()) {
            dropDownMenu.fromMenu(R.menu.offline_game_channel).triggerOnAnchorClick(false).setOnClick(clickListener).build().show();
        } else {
            dropDownMenu.fromMenu(R.menu.wdl_channel).triggerOnAnchorClick(false).setOnClick(clickListener).build().show();
        }
    }

    /**
     * Sends the request for the selected post. A non-negative id shows the loading dialog until
     * ItemUpdateEvent arrives, and that handler removes the row on success.
     */
    private void deletePost() {
        int requestId = PostManager.getInstance().queryStatus(AppUtils.getUserKey(), getObjId(), selectedPostId);
        if (requestId < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            loadingDialog.show(getFragmentManager(), "DeletePost");
        }
    }

    /**
     * Asks a user who is not signed in to sign in instead of opening the editor. Otherwise it
     * starts AddPostActivity with request code 1, whose result onActivityResult turns into an
     * inserted row.
     */
    private void addPost() {
        if (!SessionManager.getInstance().isSignedIn()) {
            AppUtils.showSigninDialog(this, getResources().getString(R.string.signin_required))
                    .show(getSupportFragmentManager(), "ChooseSigninMethod");
            return;
        }

        Intent intent = new Intent(this, AddPostActivity.class);
        intent.putExtra("ChlId", objId);
        startActivityForResult(intent, 1);
    }

    /**
     * Refreshes the current list. A positive result marks the refresh as pending, so
     * ToggleResponse stops the spinner later; any other result stops it here with a toast.
     */
    final void refreshObjs() {
        int result = PostManager.getInstance().requestFetch(AppUtils.getUserKey(), objId, isHot);
        if (result > 0) {
            refreshing = true;
        } else {
            refreshLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Returns 0 once the next page has been requested, after showing the footer and setting
     * loadingMore. On a result of 0 or less it ends the load-more state at once and returns -1.
     */
    final int loadMoreObjs() {
        int result = PostManager.getInstance().loadNext(AppUtils.getUserKey(), objId, isHot);
        if (result <= 0) {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            refreshLayout.setIsLoadingMore(false);
            return -1;
        }
        ((ChannelFeedAdapter) adapter).showLoadingFooter();
        loadingMore = true;
        return 0;
    }

    /**
     * Paired with resumeAdapterTasks: the banner slider is started in onResume and stopped in
     * onStop.
     */
    private void cancelAdapterTasks() {
        ((ChannelFeedAdapter) adapter).stopBannerSlider();
    }

    private void resumeAdapterTasks() {
        ((ChannelFeedAdapter) adapter).startBannerSlider();
    }

    /**
     * Handles a link by its prefix. Links starting with http go to WebViewActivity unchanged.
     * Links starting with wdl are parsed, and only post links open PostActivity. Null and any
     * other links do nothing.
     */
    public void openLink(String link) {
        if (link == null) {
            return;
        }
        // Lowercased only for matching; the web branch still passes the original link, while the
        // wdl branch parses the lowercased one.
        String lowerCaseLink = link.toLowerCase();
        if (lowerCaseLink.startsWith("http") || lowerCaseLink.startsWith("https")) {
            // Open internet page
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("Url", link);
            startActivity(intent);
        } else if (lowerCaseLink.startsWith("wdl")) {
            ObjectLink objectLink = ObjectLink.parse(lowerCaseLink);
            // A link that fails to parse, or that has a non-positive id or type, is dropped
            // silently.
            if (objectLink == null
                    || objectLink.getObjectId() <= 0
                    || objectLink.getObjectType() <= 0) {
                return;
            }
            if (objectLink.getObjectType() == ContentType.POST.getCode()) {
                Intent intent = new Intent(this, PostActivity.class);
                intent.putExtra("ObjId", objectLink.getObjectId());
                startActivity(intent);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.unsupported_obj_type));
            }
        }
    }

    public boolean isHot() {
        return isHot;
    }

    public long getObjId() {
        return objId;
    }

    /**
     * Request 1 comes from addPost. The new post's index is shifted past the header, then inserted
     * and scrolled to, unless the hot list shows. Request 2 carries the index of a post whose counters
     * may have changed. The result code is not checked; a missing or negative index does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: {
                if (data != null) {
                    int postIdx = data.getIntExtra("PostIdx", -1);
                    if (postIdx >= 0 && !isHot) {
                        if (headerShown) {
                            postIdx++;
                        }
                        adapter.notifyItemInserted(postIdx);
                        recyclerView.scrollToPosition(postIdx);
                    }
                }
            }
            break;
            case 2:
                if (data != null) {
                    int objIdx = data.getIntExtra("ObjIdx", -1);
                    if (objIdx >= 0) {
                        updateItemView(objIdx);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete: {
                deletePost();
                // Cleared only after deletePost has read it; the next long press sets it again.
                selectedPostId = -1;
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored instance takes the id saved by onSaveInstanceState; a fresh start reads the
        // "ObjId" extra and defaults to -1.
        if (savedInstanceState != null) {
            objId = savedInstanceState.getLong("ObjId");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                objId = intent.getLongExtra("ObjId", -1);
            }
        }

        // Name and type come only from ChannelCache; nothing is fetched here.
        if (objId > 0) {
            ChannelHolder cacheHolder = ChannelCache.getInstance().getChannel(objId);
            if (cacheHolder != null) {
                channelName = cacheHolder.getChannel().getName();
                objType = cacheHolder.getChannel().getType();
            }
        }

        // An uncached channel ends the activity. After a restore the main screen is opened first;
        // on a fresh start an error toast is shown.
        if (objType == -1) {
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            }
            finish();
            return;
        }

        // Registered only once the channel is known; onDestroy unregisters.
        EventBus.getDefault().register(this, 0);
        setContentView(R.layout.activity_channel);

        refreshLayout = (LoadMoreLayout) findViewById(R.id.channel_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.channel_feed_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChannelFeedAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new ChannelRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new ChannelLoadMoreListener(this),  1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(channelName);

        // Started last, after every view that the response handlers touch has been created.
        loadChannelDetail();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.channel_context, menu);
        // The row's tag holds its post id as a Long; the ItemUpdateEvent handler later finds the
        // row by the same tag.
        selectedPostId = (Long) v.getTag();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.channel, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the delete result. On success it removes the row tagged with the post id, searched
     * among the views currently attached, and a position below 0 skips the notification.
     */
    public void onEventMainThread(ItemUpdateEvent event) {
        if (event.getChannelId() != getObjId()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            View itemView = recyclerView.findViewWithTag(event.getPostId());
            int position = recyclerView.getChildAdapterPosition(itemView);
            if (position >= 0) {
                adapter.notifyItemRemoved(position);
            }
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Ends whichever refresh or load-more was pending. getCount() is the number of posts just
     * appended. Example: with 20 posts cached after a page of 5, positions 15 to 19 are inserted
     * (16 to 20 with the header). Any other success redraws the whole list.
     */
    public void onEventMainThread(ToggleResponse event) {
        if (event.getOwnerId() != objId) {
            return;
        }
        if (refreshing) {
            refreshing = false;
            refreshLayout.setRefreshing(false);
        }
        boolean isMorePost = loadingMore;
        if (loadingMore) {
            loadingMore = false;
            ((ChannelFeedAdapter) adapter).hideLoadingFooter();
            refreshLayout.setIsLoadingMore(false);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            int newCount = event.getCount();
            int postCount = PostManager.getInstance().getCount(objId, isHot);
            if (isMorePost && postCount > newCount) {
                int insertPos = postCount - newCount;
                if (headerShown) {
                    insertPos++;
                }
                adapter.notifyItemRangeInserted(insertPos, newCount);
                recyclerView.scrollToPosition(insertPos);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
        }
    }

    /**
     * Handles the channel detail result: success sets headerShown when the channel has banners and
     * redraws the feed, and failure closes the activity. headerShown is never set back to false in
     * this class.
     */
    public void onEventMainThread(ChannelIdResponse event) {
        if (event.getChannelId() != objId) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            ChannelHolder channel = ChannelCache.getInstance().getChannel(objId);
            if (channel != null && BannerCache.getInstance().getBannerCount(channel.getChannel().getId()) > 0) {
                headerShown = true;
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastHelper.getInstance().showLong(getString(R.string.loading_error));
            finish();
        }
    }

    public void onEventMainThread(QueueLoadEvent event) {
        // Matched on the request id, since ChannelObjActivity also receives QueueLoadEvent.
        // Resetting to -1 makes a repeated response a no-op.
        if (event.getStatus() != pendingQueueRequestId) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        pendingQueueRequestId = -1;
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            // Opens the channel carried by the event, not objId.
            openObject(event.getChannelId());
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
            case R.id.menu_sort:
                showPopupMenu();
                return true;
            case R.id.menu_create_post:
                addPost();
                return true;
            case R.id.action_channel_setting:
                // Settings get the channel id as "ChlId", like the content screen.
                startActivity(new Intent(this, ChannelSettingActivity.class).putExtra("ChlId", objId));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics page tracking; this ends what onResume started.
        MobclickAgent.onPageEnd("ChannelActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the banner slider that onStop stopped.
        resumeAdapterTasks();
        MobclickAgent.onPageStart("ChannelActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the id is saved; name and type are read from ChannelCache again on restore.
        savedInstanceState.putLong("ObjId", objId);
    }

    @Override
    protected void onStop() {
        // Stops the slider before super.onStop, as the counterpart of resumeAdapterTasks in
        // onResume.
        cancelAdapterTasks();
        super.onStop();
    }
}
