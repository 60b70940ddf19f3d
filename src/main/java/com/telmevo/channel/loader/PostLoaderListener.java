package com.telmevo.channel.loader;

public interface PostLoaderListener {
	/**
	 * incrementalCount is the number of index ids delivered, and 0 when there are none.
	 */
	public void onLoaded(PostLoader2 loader, int incrementalCount);
	
	public void onError(PostLoader2 task, int code, String message);

}
