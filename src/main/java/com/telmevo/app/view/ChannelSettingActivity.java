/*
 * Shows a channel's cover, name, follow and post counts and intro, read from ChannelCache by the
 * id in the saved state or the intent, and lets a signed-in user follow or unfollow it.
 * toggleFollow only sends the add or remove request through ChannelCache. The following flag and
 * the row text change later, in the FlagResponse handler, once a matching success arrives. The
 * activity registers on the default EventBus only after it finds the channel, and it saves the id
 * so a recreated instance can reload the channel from the cache.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.channel.flags.MemberFlag;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;
import de.greenrobot.event.EventBus;

public class ChannelSettingActivity extends AppCompatActivity {
    /**
     * Channel id read under the key "ChlId". It is -1 when the intent lacks the extra, and
     * onCreate treats that as not found because it only looks up ids above 0.
     */
    private long channelId;
    private NetworkImageView avatarView;
    private TextView titleView;
    private TextView countView;
    private TextView descriptionView;
    private LinearLayout followLayout;
    private TextView followTextView;

    /**
     * Follow state as last confirmed. onCreate sets it from the channel's FOLLOWER flag, and only
     * a successful FlagResponse flips it, never the click itself.
     */
    private boolean following = false;

    final void toggleFollow() {
        long ret = 0;
        // A signed-out user gets the sign-in dialog instead of a request, and nothing else
        // changes.
        if (!SessionManager.getInstance().isSignedIn()) {
            AppUtils.showSigninDialog(this,
                    getResources().getString(R.string.signin_for_follow))
                    .show(getSupportFragmentManager(), "ChooseSigninMethod");
            return;
        }
        // Chooses remove or add from the confirmed state, not from what the row currently shows.
        if (following) {
            ret = ChannelCache.getInstance().removeFavorite(AppUtils.getUserKey(), channelId);
        } else {
            ret = ChannelCache.getInstance().addFavorite(AppUtils.getUserKey(), channelId);
        }

        // A negative result means the cache reported a failure at once. Zero or a positive value
        // shows nothing here.
        if (ret < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelHolder holder = null;

        // Saved state takes priority over the intent, so a recreated activity reopens the same
        // channel.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getLong("ChlId");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                channelId = intent.getLongExtra("ChlId", -1);
            }
        }

        if (channelId > 0) {
            holder = ChannelCache.getInstance().getChannel(channelId);
        }

        // Without a cached channel the screen cannot be built. A restored instance goes to the
        // main screen and a fresh launch shows a failure toast. Both finish before any layout is
        // set or the bus is registered.
        if (holder == null) {
            if (savedInstanceState != null) {
                AppUtils.startMainActivity(this);
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
            finish();
        } else {
            // The bus is registered at priority 0 and only on this branch, so FlagResponse
            // handling only happens once the views it touches exist.
            EventBus.getDefault().register(this, 0);
            setContentView(R.layout.activity_channel_setting);
            avatarView = (NetworkImageView)findViewById(R.id.cs_avatar);
            titleView =  (TextView)findViewById(R.id.cs_title);
            countView = (TextView)findViewById(R.id.cs_count);
            descriptionView = (TextView)findViewById(R.id.cs_description);
            followLayout = (LinearLayout)findViewById(R.id.cs_follow);
            followTextView = (TextView)findViewById(R.id.cs_follow_text);

            avatarView.setDefaultImageResId(R.drawable.list_item_grid_channel_avatar);
            avatarView.setImageUrl(holder.getChannel().getCover(), RequestManager.getImageLoader());
            titleView.setText(holder.getChannel().getName());
            // The format takes the follow count, then the post count. A null count is shown as 0.
            String member = getString(R.string.list_item_grid_channel_member);
            int followCount = 0;
            if (holder.getChannel().getFollowCnt() != null) {
                followCount = holder.getChannel().getFollowCnt();
            }
            int postCount = 0;
            if (holder.getChannel().getPostCnt() != null) {
                postCount = holder.getChannel().getPostCnt();
            }
            countView.setText(String.format(member, followCount, postCount));
            descriptionView.setText(holder.getChannel().getIntro());

            // A null flag value counts as no flags, so the channel is treated as neither sticky
            // nor followed.
            int flags = 0;
            if (holder.getChannel().getFlag() != null) {
                flags = holder.getChannel().getFlag();
            }

            // A STICKY channel hides the follow row entirely, so it can be neither followed nor
            // unfollowed from this screen.
            if (MemberFlag.hasFlag(flags, MemberFlag.STICKY.getCode())) {
                followLayout.setVisibility(View.GONE);
            } else {
                followLayout.setVisibility(View.VISIBLE);
                if (MemberFlag.hasFlag(flags, MemberFlag.FOLLOWER.getCode())) {
                    following = true;
                    followTextView.setText(getString(R.string.cs_unfollow));
                } else {
                    following = false;
                    followTextView.setText(getString(R.string.cs_follow));
                }

                followLayout.setOnClickListener(new ChannelSettingClickListener(this));
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_channel_setting));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on responses whose getTimestamp value equals channelId and ignores all others. On
     * success it flips following and the row text, so the text always names the next action:
     * cs_unfollow while following, cs_follow otherwise.
     */
    public void onEventMainThread(FlagResponse response) {
        if (response.getTimestamp() == channelId) {
            if (response.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                if (!following) {
                    following = true;
                    followTextView.setText(getString(R.string.cs_unfollow));
                } else {
                    following = false;
                    followTextView.setText(getString(R.string.cs_follow));
                }

                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_success));
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.prompt_request_failure));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calling onPageEnd before onPause here, and onPageStart after onResume below, keeps the
        // analytics page span paired with the activity being in the foreground.
        MobclickAgent.onPageEnd("ChannelSettingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChannelSettingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "ChlId" key that onCreate reads back.
        outState.putLong("ChlId", channelId);
    }
}
