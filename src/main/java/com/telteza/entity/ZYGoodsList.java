/*
 * Own-shop goods page: a result code and a list of entries with id, picture, title, price, coupon
 * price and sales, all strings.
 */
package com.telteza.entity;

import java.util.List;

/** A page of own-shop goods (whole answer of Datk/getZyGoods and getZyCateGoods: code, msg, data[]). */
public class ZYGoodsList {
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	public List<Data> getData() {
		return data;
	}

	/**
	 * Unlike CommodyList's Data, its keys carry a goods_ prefix and it is not Serializable.
	 */
	public static class Data {
		private String goods_id;
		private String goods_pic;
		private String goods_title;
		private String goods_price;
		private String quan_price;
		private String sales_num;

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_pic() {
			return goods_pic;
		}

		public String getGoods_title() {
			return goods_title;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getQuan_price() {
			return quan_price;
		}

		public String getSales_num() {
			return sales_num;
		}
	}
}
