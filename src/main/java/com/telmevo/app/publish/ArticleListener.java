/*
 * Told once whether an ArticleTask published or failed, with its error code.
 */
package com.telmevo.app.publish;

public interface ArticleListener {

	void onSuccess(ArticleTask task);
	
	void onError(ArticleTask task, int code, String message);
}
