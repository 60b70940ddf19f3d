/*
 * Callback for a PostIndexLoader; each loader calls at most one of these, once, and then releases
 * the listener.
 */
package com.telmevo.channel.loader;

public interface PostIndexLoaderListener {
	/**
	 * incrementalCount is the number of index ids delivered, and 0 when there are none.
	 */
	public void onLoaded(PostIndexLoader loader, int incrementalCount);
	
	public void onError(PostIndexLoader task, int code, String message);

}
