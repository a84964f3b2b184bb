/*
 * One order holding its cashback flags, order number, goods title, goods and paid price, count,
 * creation time and status, all as strings.
 */
package com.telteza.entity;

import java.io.Serializable;

/**
 * One order as Datk/getOrderInfo answers it (filled by Gson). sdfl "1": cashback open; jies "1":
 * settled, "0": not yet; sd "0": cashback already claimed.
 */
public class TbOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * sdfl, jies and sd are flag strings, so compare them with equals against "1" or "0", never
	 * with ==.
	 */
	private String sdfl;
	private String jies;
	private String sd;
	/**
	 * sd_price, the prices and goods_num stay strings as sent; parse them before any arithmetic.
	 */
	private String sd_price;
	private String order_sn;
	private String goods_title;
	private String goods_price;
	private String pay_price;
	private String goods_num;
	private String create_time;
	private String order_status;

	public String getSdfl() {
		return sdfl;
	}

	public String getJies() {
		return jies;
	}

	public String getSd() {
		return sd;
	}

	public String getSd_price() {
		return sd_price;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getPay_price() {
		return pay_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder_status() {
		return order_status;
	}
}
