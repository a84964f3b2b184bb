package com.telteza.entity;

/**
 * 优惠券链接请求失败时的回复：data 不是对象（[]、""或没有）时只读 msg
 */
public class AllGoodsQuanLinerr {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
