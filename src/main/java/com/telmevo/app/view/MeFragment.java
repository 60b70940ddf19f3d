/*
 * Shows the current user's avatar, name and position on a profile page, or anonymous placeholders
 * when nobody is signed in, and wires the header, login, settings and logout rows to their click
 * listeners. The view is filled once when it is created and again whenever a sign-out or
 * user-change event succeeds. The fragment registers with the default event bus in onCreate and
 * unregisters in onDestroy, so it receives those events for its whole lifetime. Page start and end
 * are reported to analytics on resume and pause.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.RequestManager;
import com.telmevo.user.event.SignoutEvent;
import com.telmevo.user.event.UserChangedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeFragment extends Fragment {
    private RelativeLayout headerLayout;
    private NetworkImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private LinearLayout loginRow;
    private LinearLayout settingsRow;
    private LinearLayout logoutRow;
    
    /**
     * Position this fragment was created for, read from its arguments.
     */
    private int argPos;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MeFragment.
     */
    public static MeFragment newInstance(int pos) {
        MeFragment fragment = new MeFragment();

        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("arg_pos", pos);

        fragment.setArguments(args);
        return fragment;
    }

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built through the empty constructor has no arguments, so argPos stays 0.
        if (getArguments() != null) {
            argPos = getArguments().getInt("arg_pos");
        }

        // register on the event bus with priority 0
        de.greenrobot.event.EventBus.getDefault().register(this, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        avatarView = (NetworkImageView) view.findViewById(R.id.user_avatar);
        nameView = (TextView) view.findViewById(R.id.user_name);
        signatureView = (TextView) view.findViewById(R.id.user_position);
        loginRow = (LinearLayout) view.findViewById(R.id.login_row);
        settingsRow = (LinearLayout) view.findViewById(R.id.settings_row);
        logoutRow = (LinearLayout) view.findViewById(R.id.logout_row);

        // The view fields must be bound before this call, because refreshUserInfo writes to all of
        // them.
        refreshUserInfo();
        return view;
    }

    /**
     * Re-reads the session on every call, so it can be called again after any sign-in state change
     * to bring the whole page up to date.
     */
    private void refreshUserInfo() {
        // The default avatar appears while a remote image loads, and also when the URL is null.
        avatarView.setDefaultImageResId(R.drawable.default_avatar_70dp);
        if (SessionManager.getInstance().isSignedIn()) {
            User user = SessionManager.getInstance().getCurrentUser();
            // When the session reports signed in but has no user, the texts and image already set
            // are left unchanged.
            if (user != null) {
                avatarView.setImageUrl(user.getAvatar(), RequestManager.getImageLoader());
                nameView.setText(user.getName());
                signatureView.setText(user.getPosition());
            }
        }
        else {
            // A null URL clears any earlier request, so the default avatar shows.
            avatarView.setImageUrl(null, null);
            nameView.setText(getString(R.string.anonymous));
            signatureView.setText(getString(R.string.not_signed_in));
        }

        // A new listener replaces the old one on each refresh; it decides at click time whether to
        // open the sign-in dialog.
        headerLayout.setOnClickListener(new MeSignInClickListener(this));

        // The login row and the logout row always have opposite visibility, and each is driven by
        // the same session check.
        if (!SessionManager.getInstance().isSignedIn()) {
            loginRow.setVisibility(View.VISIBLE);
            loginRow.setOnClickListener(new MeLoginClickListener(this));
        }
        else {
            loginRow.setVisibility(View.GONE);
        }

        settingsRow.setOnClickListener(new MeSettingsClickListener(this));

        if (!SessionManager.getInstance().isSignedIn()) {
            logoutRow.setVisibility(View.GONE);
        }
        else {
            logoutRow.setVisibility(View.VISIBLE);
            logoutRow.setOnClickListener(new MeLogoutClickListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so the bus holds no reference to a destroyed
        // fragment.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * The event bus calls this on the main thread, so it can touch views; failed sign-outs leave
     * the page unchanged.
     */
    public void onEventMainThread(SignoutEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            refreshUserInfo();
        }
    }

    /**
     * Only a change reported with the no-error code triggers a refresh.
     */
    public void onEventMainThread(UserChangedEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            refreshUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-view span that onResume starts, under the same page name.
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MeFragment");
    }
}
