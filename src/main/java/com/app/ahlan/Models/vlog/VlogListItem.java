/*
 * One vlog entry as parsed by Gson, with title, subtitle, description, video link, priority and
 * the from/to values all exposed read-only. It is Serializable so that it can travel inside the
 * serializable vlog Response.
 */
package com.app.ahlan.Models.vlog;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VlogListItem implements Serializable {

	@SerializedName("title")
	private String title;

	/**
	 * A primitive int, so a missing key yields 0; nothing here sorts entries by it.
	 */
	@SerializedName("priority")
	private int priority;

	/**
	 * vlogFrom and vlogTo are kept as unparsed strings exactly as the server sends them.
	 */
	@SerializedName("vlog_to")
	private String vlogTo;

	@SerializedName("sub_title")
	private String subTitle;

	@SerializedName("description")
	private String description;

	@SerializedName("video_link")
	private String videoLink;

	@SerializedName("vlog_from")
	private String vlogFrom;

	public String getVlogFrom() {
		return vlogFrom;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public String getDescription() {
		return description;
	}

	public String getVlogTo() {
		return vlogTo;
	}

	public String getTitle() {
		return title;
	}

	public int getPriority() {
		return priority;
	}
}
