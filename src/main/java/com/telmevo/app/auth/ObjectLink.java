package com.telmevo.app.auth;

import java.util.Map;

public class ObjectLink {
	private static final String prefix = "wdl://object?";
	private long objectId;
	private int objectType;
	
	/**
	 * Parse URL and set object fields. Returns null if the URL is not a valid object link.
	 */
	public static ObjectLink parse(String url) {
		if (url == null)
			return null;
		
		String u = url.toLowerCase();
		if (!u.startsWith(prefix))
			return null;
		
		Map<String, String> map = AppUtils.parseQuery(u.substring(prefix.length()));
		String symObjectId = map.get("id");
		String symObjectType = map.get("type");
		
		// Both id and type must be present and contain only digits. Otherwise null is returned.
		if (AppUtils.isNumeric(symObjectId) && AppUtils.isNumeric(symObjectType)) {
			ObjectLink object = new ObjectLink();
			object.objectId = Long.valueOf(symObjectId);
			object.objectType = Integer.valueOf(symObjectType);
			return object;
		}
		
		return null;
	}
	
	public long getObjectId() {
		return objectId;
	}
	
	public int getObjectType() {
		return objectType;
	}
}
