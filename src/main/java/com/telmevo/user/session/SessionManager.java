/*
 * Tracks the signed-in user: the current id, its OAuth2 tokens, an in-memory user cache and the
 * last signed-in id saved in shared preferences. Sign-in calls go out through the remote helpers.
 * Their result events come back here, where applySession installs the session, saves the user and
 * tokens to the database and posts UserChangedEvent. At start-up, restoreSession starts a
 * SigninRequest for the saved id, and that request reports back through onSigninRequestSuccess or
 * onSigninRequestFailure.
 */
package com.telmevo.user.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.event.RequestResultEvent;
import com.telmevo.user.event.SessionEvent;
import com.telmevo.user.event.SignoutEvent;
import com.telmevo.user.event.SigninEvent;
import com.telmevo.user.event.UserChangedEvent;
import com.telmevo.user.event.UserUpdatedEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.SigninWithOpenIdHelper;
import com.telmevo.user.remote.UserSigninHelper;
import com.telmevo.user.remote.UserTasks;
import com.telmevo.user.signin.SigninRequest;
import com.telmevo.user.util.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SessionManager{
	private static SessionManager instance = new SessionManager();

	private Context context = null;
	/**
	 * 0 means nobody is signed in.
	 */
	private long currentUserId = 0;
	private OAuth2 auth = null;
	private Map<Long, User> userCache = new HashMap<Long, User>();
	/**
	 * Non-null while a restore is in progress; restoreSession returns its code instead of starting
	 * another.
	 */
	private SigninRequest pendingRequest = null;

	public static SessionManager getInstance() {
		return instance;
	}
	
	private void applySession(SessionEvent event) {
        // Only a successful event with both a user and tokens changes the session; error events
        // carry null tokens and stop here.
        if (event.getCode() != ErrorCode.NO_ERROR.getCode() || event.getUser() == null || event.getAuth() == null) {
            return;
        }
        
        currentUserId = event.getUser().getId();
        auth = event.getAuth();
        userCache.put(event.getUser().getId(), event.getUser());
        
        // The id is saved so restoreSession can find it after a restart; the database write runs
        // as a background task.
        saveLastUserId(currentUserId);        
        UserTasks.saveUserAndAuth(event.getUser(), auth);

        EventBus.getDefault().post(new UserChangedEvent());
	}

	private void saveLastUserId(Long userId) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeDoUserPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("lastSigninUserId", userId);
		editor.commit();
	}

	private long loadLastUserId() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeDoUserPrefsFile", Context.MODE_PRIVATE);
		return sharedPreferences.getLong(
				"lastSigninUserId", 0);
	}

	private void clearLastUserId() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"WeDoUserPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("lastSigninUserId");
		editor.commit();
	}

	/**
	 * Returns null for an id that isn't cached; users enter the cache only through sign-in,
	 * restore, cacheUsers or update events.
	 */
	public User getUser(long userId) {
		if (userCache == null) {
			return null;
		} else {
			return userCache.get(userId);
		}
	}

	/**
	 * Returns 0 without sending anything when already signed in; otherwise the helper's request
	 * code, or -1 if queuing failed.
	 */
	public int signin(User userWithInformation, String password, String clientTokenName, String clientToken) {
		if (isSignedIn()) {
			return 0;
		} else {
			return UserSigninHelper.signin(userWithInformation, password, clientTokenName, clientToken);
	    }
	}

	public void init(Context context) {
		this.context = context;
        // Priority 100 delivers events here before lower-priority subscribers on the same delivery
        // thread.
        EventBus.getDefault().register(this, 100);
	}

    public void onSigninRequestSuccess(SigninRequest request) {
        pendingRequest.unregister();
        pendingRequest = null;

        // Unlike applySession, nothing is written to preferences or the database here.
        this.currentUserId = request.getUserId();
        auth = request.getAuth();
        userCache.put(currentUserId, request.getUser());

        EventBus.getDefault().post(new UserChangedEvent());
        // Carries the request code that restoreSession returned, so its caller can match the
        // result.
        EventBus.getDefault().post(new RequestResultEvent(ErrorCode.NO_ERROR.getCode(), "", request.getRequestCode()));
    }

    public void onSigninRequestFailure(SigninRequest request, int code, String msg) {
        pendingRequest.unregister();
        pendingRequest = null;
        EventBus.getDefault().post(new RequestResultEvent(code, msg, request.getRequestCode()));
    }

    /**
     * New ids are added to the cache; existing entries get the server values merged into the
     * cached object, which stays in place. Null or empty input does nothing.
     */
    public void cacheUsers(Map<Long, User> users) {
        if (users == null || users.size() == 0) {
            return;
        }

        for (Long id : users.keySet()) {
            User serverUser = users.get(id);
            if (!userCache.containsKey(id)) {
                userCache.put(id, serverUser);
            } else {
                UserUtils.mergeUserChanges(serverUser, userCache.get(id));
            }
        }
    }
	
	public int signinWithOpenId(User user, String openId, String clientTokenName, String clientToken) {
		if (isSignedIn()) {
			return 0;
		} else {
			return SigninWithOpenIdHelper.signinWithOpenId(user, openId, clientTokenName, clientToken);
		}
	}

	/**
	 * Needs a non-zero id, tokens present and a non-empty access token.
	 */
	public Boolean isSignedIn() {
		return currentUserId !=0 && auth != null && auth.getAccess() != null && !"".equals(auth.getAccess());
	}

	// 0 when already signed in, -1 when no user was saved, otherwise the request code
	public int restoreSession() {
        if (isSignedIn()) {
            return 0;
        } else if (pendingRequest != null) {
            return pendingRequest.getRequestCode();
        } else {
            // loadLastUserId gives 0 when nothing is saved, which leads to -1.
            long lastUserId = loadLastUserId();
            if (lastUserId <= 0) {
                return -1;
            } else {
                int requestCode = CommonUtil.randomNumber();
                // Stored before the read starts, so a repeated call returns this code instead of
                // starting a second read.
                pendingRequest = new SigninRequest(lastUserId, requestCode);
                pendingRequest.readUser();
                return requestCode;
            }
        }
	}

	public User getCurrentUser() {
		return currentUserId > 0 ? userCache.get(currentUserId) : null;
    }

	public long getCurrentUserId() {
		return currentUserId;
    }

	public void signout() {
	    // The user cache is kept; only the saved id, the current id and the tokens are cleared.
	    clearLastUserId();
        this.currentUserId = 0;
        this.auth = null;
        EventBus.getDefault().post(new SignoutEvent());
	}
	
	public String getAccessToken() {
	    return auth != null ? auth.getAccess() : null;
	}

	/**
	 * EventBus delivers these handlers on the main thread, so the session fields change there.
	 */
	public void onEventMainThread(SigninEvent event) {
	    applySession(event);
	}
	
	public void onEventMainThread(OpenIdSigninEvent event) {
	    applySession(event);
	}

	public void onEventMainThread(UserUpdatedEvent event) {
	    if (event.getCode() != ErrorCode.NO_ERROR.getCode()) {
	        return;
	    }
	    
	    User updatedUser = event.getUser();
	    // Updates without a positive id are dropped, since they can't be keyed in the cache.
	    if (updatedUser == null || updatedUser.getId() == null || updatedUser.getId() <= 0) {
	        return;
	    }
        User cachedUser = userCache.get(updatedUser.getId());
        
        if (cachedUser != null) {
            UserUtils.mergeUserChanges(updatedUser, cachedUser);
        } else {
            userCache.put(updatedUser.getId(), updatedUser);
        }
	}

}
