/*
 * One flash-sale goods: private fields with getters only, holding id, picture, two titles, current
 * and original price, coupon amount, sales, description and coupon URL.
 */
package com.telteza.entity;

import java.io.Serializable;

/** One flash-sale goods (an item of Datk/getDdqGoods data[session][]). */
public class DDQiangBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pic;
	private String title;
	private String d_title;
	private String jiage;
	private String yuanjia;
	private String quan_jine;
	private String xiaoliang;
	private String dh_sm;
	private String dh_ts;
	/**
	 * yedh is the only int field; every other field, prices and sales included, stays a string, so
	 * arithmetic needs parsing first.
	 */
	private int yedh;
	private String miaoshu;
	private String quan_url;

	public String getId() {
		return id;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getD_title() {
		return d_title;
	}

	public String getJiage() {
		return jiage;
	}

	public String getYuanjia() {
		return yuanjia;
	}

	public String getQuan_jine() {
		return quan_jine;
	}

	public String getXiaoliang() {
		return xiaoliang;
	}

	public String getDh_sm() {
		return dh_sm;
	}

	public String getDh_ts() {
		return dh_ts;
	}

	public int getYedh() {
		return yedh;
	}

	public String getMiaoshu() {
		return miaoshu;
	}

	public String getQuan_url() {
		return quan_url;
	}
}
