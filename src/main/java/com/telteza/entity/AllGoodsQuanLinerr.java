/*
 * Reads only msg, so a data field that is not an object cannot break parsing.
 */
package com.telteza.entity;

/**
 * 优惠券链接请求失败时的回复：data 不是对象（[]、""或没有）时只读 msg
 */
public class AllGoodsQuanLinerr {
	private String msg;

	public String getMsg() {
		return msg;
	}
}
