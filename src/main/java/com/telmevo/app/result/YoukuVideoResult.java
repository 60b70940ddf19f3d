/*
 * Video-detail outcome event carrying title, description, thumbnail and a duration truncated to an
 * int, alongside BaseResult's code, message and request id. On error the strings are null and
 * duration is 0.
 */
package com.telmevo.app.result;

public class YoukuVideoResult extends BaseResult {

	private String title;
	private String description;
	private String thumbnail;
	private int duration;

	public YoukuVideoResult(int errCode, String msg, int requestId, String title, String description,
			String thumbnail, int duration) {
		super(errCode, msg, requestId);
		this.title = title;
		this.description = description;
		this.thumbnail = thumbnail;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getDuration() {
		return duration;
	}
	
}
