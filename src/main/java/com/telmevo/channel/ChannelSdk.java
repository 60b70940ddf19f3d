/*
 * Holds one shared instance whose init sets up server configuration first, then registers the
 * course, post and comment caches on the EventBus.
 */
package com.telmevo.channel;

import android.content.Context;

import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.ServerConfig;

public class ChannelSdk {
	private static ChannelSdk instance = new ChannelSdk();

	public static ChannelSdk getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 *
	 */
	public void init(Context ctx, String appKey, String appSecret) {
		// sdk配置初始化
		ServerConfig.getInstance().init(ctx, appKey, appSecret);

		// 各种缓存初始化
		CourseCache.getInstance().registerEventBus();
		// PostManager registers with priority 100; see its registerBus.
		PostManager.getInstance().registerBus();
		CommentCache.getInstance().registerEventBus();
	}

}
