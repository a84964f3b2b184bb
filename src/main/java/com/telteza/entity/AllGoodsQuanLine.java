/*
 * Coupon-link answer: code and msg sit at top level, and the link URL is nested inside a data
 * object.
 */
package com.telteza.entity;

/**
 * 全网商品优惠券链接（https 表单 POST Datk/getQuanLink 的回复）
 */
public class AllGoodsQuanLine {
	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
