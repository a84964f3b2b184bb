package com.telteza.entity;

/** One ad or help entry: picture (or answer) content, its link, and a title. */
public class AdBean {
	public String title;
	public String content;
	public String link;
}
