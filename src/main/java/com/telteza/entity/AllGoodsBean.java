/*
 * One goods entry of the all-goods search, held as private fields that have getters but no setters
 * or constructor, so only reflection-based deserialization fills them. The entry is Serializable
 * as a whole.
 */
package com.telteza.entity;

import java.io.Serializable;

/** One goods of the all-goods search (an item of Datk/getAllGoods data{"0":..,"1":..}). */
public class AllGoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String goodsid;
	private String pic;
	private String d_title;
	private String jiage;
	private String quan_jine;
	private String dh_sm;
	private String dh_ts;
	/**
	 * yedh, xiaoliang and istmall are doubles, so a whole number in the answer comes back as e.g.
	 * 1.0; compare them as numbers, not as text.
	 */
	private double yedh;
	private double xiaoliang;
	private double istmall;
	private String quan_url;

	public String getGoodsid() {
		return goodsid;
	}

	public String getPic() {
		return pic;
	}

	public String getD_title() {
		return d_title;
	}

	public String getJiage() {
		return jiage;
	}

	public String getQuan_jine() {
		return quan_jine;
	}

	public String getDh_sm() {
		return dh_sm;
	}

	public String getDh_ts() {
		return dh_ts;
	}

	public double getYedh() {
		return yedh;
	}

	public double getXiaoliang() {
		return xiaoliang;
	}

	public double getIstmall() {
		return istmall;
	}

	public String getQuan_url() {
		return quan_url;
	}
}
