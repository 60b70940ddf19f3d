/*
 * Converts between server JSON, cached model objects and compact date numbers. Each fill method
 * copies a JSON response into an existing entity. It rejects a non-positive id first, then reads
 * required keys directly and optional keys only when they are present. The copy methods refresh
 * flags and counters on a target only when it carries the same id as the source. existsForType
 * asks the matching cache singleton whether an item with a given id is already held.
 */
package com.telmevo.channel.flags;

import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.model.Audio;
import com.telmevo.channel.model.Banner;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.OfflineGame;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.model.Video;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelUtils {
	/**
	 * Packs a calendar day as YYYYMMDD. Calendar.MONTH is zero-based, hence the +1: year Y, month
	 * index 2 and day 5 give Y*10000 + 305.
	 */
	public static int toDateInt(Calendar date) {
		return date.get(Calendar.YEAR) * 10000 + (date.get(Calendar.MONTH) + 1) * 100 + date.get(Calendar.DATE);
	}
	/**
	 * Ten minutes, 600 seconds, after the current time, in Unix seconds.
	 */
	public static long defaultDeadline() {
		return secondsFromNow(60 * 10);
	}
	public static long secondsFromNow(long seconds) {
		// Checked only when assertions are enabled; otherwise a negative value simply yields a
		// time in the past.
		assert(seconds >= 0);
		return System.currentTimeMillis() / 1000 + seconds;
	}
	
	/**
	 * Required keys (name, cover, audio) use getString, which throws JSONException when a key is
	 * missing. Optional keys are set only when present, so fields absent from the JSON keep their
	 * previous values on the entity.
	 */
	public static void fillAudio(Audio audio, JSONObject rsp) throws JSONException {
		Long id = rsp.getLong("id");
		// Throws before any setter runs. A missing required key later on still leaves the id, and
		// any fields set before it, already written.
		if (id <= 0) throw new JSONException("invalid user id");
		audio.setId(id);

		audio.setName(rsp.getString("name"));
		audio.setCover(rsp.getString("cover"));
		audio.setAudio(rsp.getString("audio"));
		if (rsp.has("intro")) {
			audio.setIntro(rsp.getString("intro"));
		}
		if (rsp.has("duration")) {
			audio.setDuration(rsp.getInt("duration"));
		}
		if (rsp.has("lyric")) {
			audio.setLyric(rsp.getString("lyric"));
		}
		if (rsp.has("ver")) {
			audio.setVer(rsp.getInt("ver"));
		}
		if (rsp.has("author_id")) {
			audio.setAuthorId(rsp.getLong("author_id"));
		}
	}

	public static void fillBanner(Banner banner, JSONObject rsp) throws JSONException {
		Long id = rsp.getLong("id");
		if (id <= 0) throw new JSONException("invalid user id");
		banner.setId(id);

		banner.setCover(rsp.getString("cover"));
		banner.setHref(rsp.getString("href"));

		if (rsp.has("name")) {
			banner.setName(rsp.getString("name"));
		}

		if (rsp.has("intro")) {
			banner.setIntro(rsp.getString("intro"));
		}
		if (rsp.has("ver")) {
			banner.setVer(rsp.getInt("ver"));
		}
		if (rsp.has("author_id")) {
			banner.setAuthorId(rsp.getLong("author_id"));
		}
	}

	/**
	 * Quietly does nothing unless both objects exist and share a non-null id. Only the flag and
	 * the follow and post counts are copied; all other target fields stay as they were.
	 */
	public static void copyChannelFields(Channel source, Channel target) {
		if (source == null || source.getId() == null || target == null || !source.getId().equals(target.getId())) return;
		target.setFlag(source.getFlag());
		target.setFollowCnt(source.getFollowCnt());
		target.setPostCnt(source.getPostCnt());
	}

	public static void copyCommentFields(Comment source, Comment target) {
		if (source == null || source.getId() == null || target == null || !source.getId().equals(target.getId())) return;
		target.setFlag(source.getFlag());
		target.setLikeCnt(source.getLikeCnt());
	}

	public static void fillImage(Image image, JSONObject rsp) throws JSONException {
		Long id = rsp.getLong("id");
		if (id <= 0) throw new JSONException("invalid user id");
		image.setId(id);

		// All four of these keys are required; a missing width or height throws after cover and
		// img are already set.
		image.setCover(rsp.getString("cover"));
		image.setImg(rsp.getString("img"));
		image.setWidth(rsp.getInt("width"));
		image.setHeight(rsp.getInt("height"));

		if (rsp.has("ver")) {
			image.setVer(rsp.getInt("ver"));
		}
		if (rsp.has("author_id")) {
			image.setAuthorId(rsp.getLong("author_id"));
		}
	}

	public static void fillOfflineGame(OfflineGame game, JSONObject rsp) throws JSONException {
		Long id = rsp.getLong("id");
		if (id <= 0) throw new JSONException("invalid user id");
		game.setId(id);

		game.setCover(rsp.getString("cover"));
		game.setName(rsp.getString("name"));

		if (rsp.has("intro")) {
			game.setIntro(rsp.getString("intro"));
		}
		// Unlike the other optional fields, isTxt is always written: it is true only when is_txt
		// is present and above 0, and false otherwise.
		if (rsp.has("is_txt") && rsp.getInt("is_txt") > 0) {
			game.setIsTxt(true);
		} else {
			game.setIsTxt(false);
		}
		if (rsp.has("ver")) {
			game.setVer(rsp.getInt("ver"));
		}
		if (rsp.has("author_id")) {
			game.setAuthorId(rsp.getLong("author_id"));
		}
	}

	public static void copyPostFields(Post source, Post target, boolean skipFlagCopy) {
		if (source == null || source.getId() == null || target == null || !source.getId().equals(target.getId())) return;
		// On this path source.getFlag() is unboxed, so the source flag must not be null.
		if (skipFlagCopy) {
			// keep the target's locked and sticky bits on top of the source flags
			int flag = source.getFlag();
			// OR only adds bits. Source 33 (RECOMMENDED and LIKE) with target 80 (STICKY and
			// LOCKED) yields 113, and LOCKED or STICKY already set in the source stays set.
			if (target.getFlag() != null) {
				int orig = target.getFlag();
				if (PostFlag.hasFlag(orig, PostFlag.LOCKED.getCode()))flag |= PostFlag.LOCKED.getCode();
				if (PostFlag.hasFlag(orig, PostFlag.STICKY.getCode()))flag |= PostFlag.STICKY.getCode();
			}
			target.setFlag(flag);
		} else {
			target.setFlag(source.getFlag());
		}
		target.setLikeCnt(source.getLikeCnt());
		target.setCommentCnt(source.getCommentCnt());
	}

	public static void fillVideo(Video video, JSONObject rsp) throws JSONException {
		Long id = rsp.getLong("id");
		if (id <= 0) throw new JSONException("invalid user id");
		video.setId(id);

		video.setName(rsp.getString("name"));
		video.setCover(rsp.getString("cover"));
		// Both the video URL and youku_vid are optional, so either, both or neither may be set.
		if (rsp.has("video")) {
				video.setVideo(rsp.getString("video"));
		}
		if (rsp.has("youku_vid")) {
				video.setYoukuVideoId(rsp.getString("youku_vid"));
		}
		if (rsp.has("intro")) {
			video.setIntro(rsp.getString("intro"));
		}
		if (rsp.has("duration")) {
			video.setDuration(rsp.getInt("duration"));
		}
		if (rsp.has("subtitle")) {
			video.setSubtitle(rsp.getString("subtitle"));
		}
		if (rsp.has("ver")) {
			video.setVer(rsp.getInt("ver"));
		}
		if (rsp.has("author_id")) {
			video.setAuthorId(rsp.getLong("author_id"));
		}
	}

	/**
	 * Only image, audio, video and offline game types are looked up in their caches. Any other
	 * code, for example 104 for CHATROOM, returns true without a lookup.
	 */
	public static boolean existsForType(int type, long id) {
		if (type == ContentType.IMAGE.getCode()) {
			return ImageCache.getInstance().getImage(id) != null;
		} else if (type == ContentType.AUDIO.getCode()) {
			return AudioManager.getInstance().getAudio(id) != null;
		} else if (type == ContentType.VIDEO.getCode()) {
			return VideoCache.getInstance().getVideo(id) != null;
		} else if (type == ContentType.OFFLINE_GAME.getCode()) {
			return OfflineGameManager.getInstance().getCache(id) != null;
		}
		return true;
	}

	public static int unixToDateInt(long unixSec) {
	    Calendar calendar = Calendar.getInstance();
	    // A negative time means now. Otherwise seconds are scaled to milliseconds, and the day is
	    // taken in the default time zone of Calendar.getInstance().
	    calendar.setTime(unixSec < 0 ? new Date() : new Date(unixSec * 1000));
	    return ModelUtils.toDateInt(calendar);
	}
};
