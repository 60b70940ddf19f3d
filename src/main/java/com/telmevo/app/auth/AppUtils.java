/*
 * Static helpers for the app: the sign-in choice dialog, temporary JPEG names, Youku ids taken
 * from page URLs, opening a content object in the screen that plays it, query-string splitting,
 * and a per-install id plus the user key built from it. The install id is cached in a static field
 * and stored in a file, so once the file exists getUdid and getUserKey return the same value
 * across launches. ObjectLink uses parseQuery and isNumeric to read object links.
 */
package com.telmevo.app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telmevo.app.R;
import com.telmevo.app.view.AudioActivity;
import com.telmevo.app.view.MainActivity;
import com.telmevo.app.view.OfflineGameActivity;
import com.telmevo.app.view.VideoPlayerActivity;
import com.telmevo.app.view.YoukuVideoActivity;
import com.telmevo.app.widget.OptionsDialogFragment;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.model.Video;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.FileStorage;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;

import java.io.File;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
	private static final Pattern YOUKU_URL_PATTERN = Pattern.compile("http://v.youku.com/v_show/id_([A-Za-z0-9=]+)");
	/**
	 * Install id cache; a null or empty value means it has not been loaded yet.
	 */
	private static String udid;
	
	/**
	 * The dialog is only configured here, so the caller must show it; its choices start sign-in
	 * screens from the given activity.
	 */
	public static OptionsDialogFragment showSigninDialog(Activity activity, String message) {
		OptionsDialogFragment dialog = new OptionsDialogFragment();
		dialog.setTitleAndListener(message, new SigninChoiceListener(dialog, activity));
        return dialog;
	}

	/**
	 * The name is a random number from 0 to 999999 plus the extension, for example 48213.jpg.
	 */
	public static String generateRandomJpgName() {
        Random random = new Random();
        return String.valueOf(random.nextInt(1000000)) + ".jpg";
    }

	public static String extractYoukuId(String url) {
		String youkuId = null;
		
        // find first matching id
        Matcher matcher = YOUKU_URL_PATTERN.matcher(url);
        if (matcher.find()) {
        	youkuId = matcher.group(1);
        } 
        
        return youkuId;
	}

	public static void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
	}

	/**
	 * Audio and offline-game objects open directly by id. A video must be in VideoCache, and one
	 * whose getVideo() is set goes to the default player ahead of a Youku id. Any other type code
	 * does nothing.
	 */
	public static void openObject(Context context, int objectType, long objectId) {
		if (objectType == ContentType.AUDIO.getCode()) {
			// audio object
			Intent intent = new Intent(context, AudioActivity.class);
            intent.putExtra("ObjId", objectId);
            context.startActivity(intent);
		} else if (objectType == ContentType.VIDEO.getCode()) {
			// video object
			VideoHolder holder = VideoCache.getInstance().getVideo(objectId);
            if (holder != null) {
                Video video = holder.getVideo();
                Intent intent = null;
                if (video.getVideo() != null) {
                    // open the default player
                    intent = new Intent(context, VideoPlayerActivity.class);
                } else if (video.getYoukuVideoId() != null) {
                    intent = new Intent(context, YoukuVideoActivity.class);
                } else {
                    // no playable source
                    ToastHelper.getInstance().showLong(context.getString(R.string.text_operation_failed));
                    return;
                }
                intent.putExtra("ObjId", objectId);
                context.startActivity(intent);
            } else {
                ToastHelper.getInstance().showLong(context.getString(R.string.text_operation_failed));
            }
		} else if (objectType == ContentType.OFFLINE_GAME.getCode()) {
			// offline game object
			Intent intent = new Intent(context, OfflineGameActivity.class);
            intent.putExtra("ObjId", objectId);
            context.startActivity(intent);
		}
	}

	/**
	 * Splits on & and then on =. For a=1&b&c= the result maps a to 1 and both b and c to an empty
	 * value, because split drops the trailing empty part. A pair with two = signs, such as d=2=3,
	 * is skipped, and a repeated key keeps its last value. Null gives an empty map.
	 */
	public static Map<String, String> parseQuery(String query) {
		Map<String, String> map = new HashMap<String, String>();
        
        if (query != null) {
        	String[] params = query.split("&");
            for (String p : params) {
                String[] v = p.split("=");
                
                if (v.length == 1) {
                	map.put(v[0], "");
                } else if (v.length == 2) {
                	map.put(v[0], v[1]);
                }
            }
        }
        
        return map;
	}

	/**
	 * On first use the id is read from conf/udid. If that file is missing or empty, a new random
	 * token is generated and written back so later launches reuse it.
	 */
	public static String getUdid() {
		if (udid == null || "".equals(udid)) {
			String filename = FileStorage.getFilePath("conf", "udid");
			File file = new File(filename);
			if (!file.exists()) {
				udid = CommonUtil.randomToken();
				FileStorage.writeFile(filename, udid);
			} else {
				udid = FileStorage.readFile(filename);
				if (udid == null || "".equals(udid)) {
					udid = CommonUtil.randomToken();
					FileStorage.writeFile(filename, udid);
				}
			}
		}
		return udid;
	}

	/**
	 * Null whenever there is no access token, such as before sign-in; otherwise the result has the
	 * form token:udid.
	 */
	public static String getUserKey() {
		String token = SessionManager.getInstance().getAccessToken();
		String udid = getUdid();
		String key = null;
		if (token != null && udid != null) {
			key = token + ":" + udid;
		}
		return key;
	}

	/**
	 * Null is rejected; each character, scanned from the end, must be a digit.
	 */
	public static boolean isNumeric(String str) {
		if (str != null) {
			for (int i = str.length(); --i >= 0; ) {
				if (!Character.isDigit(str.charAt(i))) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

    /**
     * True only when the host is exactly pages.example; a string that cannot be parsed as a URL
     * returns false.
     */
    public static boolean isH5Url(String url) {
        try {
            java.net.URL h5Url = new java.net.URL(url);
            String domainName = h5Url.getHost();
            if (domainName.equals("pages.example")) {
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e) {
        }
        return false;
    }

}
