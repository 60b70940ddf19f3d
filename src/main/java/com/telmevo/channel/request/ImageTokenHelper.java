package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.common.SignUtil;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.channel.flags.ModelUtils;

public class ImageTokenHelper {
	public static int fetchToken(String token) {
		try {
			if(token != null && ! "".equals(token)) {
				// The key is the text before the first colon, so "k1:abc" gives "k1", and with no
				// colon the whole token is the key. A null or empty token or key returns
				// -1 and sends nothing.
				String[] arrays = token.split(":", 2);
				String key = arrays[0];
				if(key != null && ! "".equals(key)) {
					// The same t is signed and sent as _t, and the signed path equals the request
					// path. Changing either side alone breaks the pairing.
					String t = Long.toString(ModelUtils.defaultDeadline());
					String sign = SignUtil.sign(key, "/qiniu/imgtoken", t);
					int seq = CommonUtil.randomNumber();
					RequestManager.addRequest(new GzipJsonRequest(Request.Method.GET, buildUrl(sign, t), null,
							new ImageTokenResponseListener(seq), new ImageTokenErrorListener(seq),
							token), getTag(seq));
					return seq;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

    private static String buildUrl(String s, String t) {
        return ServerConfig.getInstance().getMobileUrl() + "/qiniu/imgtoken" + "?_s=" + s + "&_t=" + t;
    }

    public static void cancel(int seq) {
        RequestManager.cancelRequests(getTag(seq));
    }

    private static String getTag(int seq) {
        return "ImageTokenHelper" + Integer.toString(seq);
    }
}
