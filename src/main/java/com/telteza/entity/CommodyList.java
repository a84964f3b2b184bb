/*
 * One page of goods: a result code plus a list of entries, each holding id, picture, title, price,
 * coupon price and sales count as strings.
 */
package com.telteza.entity;

import java.io.Serializable;
import java.util.List;

/** A page of Taobao goods (whole answer of Datk/getGoods, getCateGoods, getZyGoods...: code, msg, data[]). */
public class CommodyList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private List<Data> data;

	public int getCode() {
		return code;
	}

	/**
	 * The getter is named getList although the field is data; it returns null when the answer has
	 * no data.
	 */
	public List<Data> getList() {
		return data;
	}

	/**
	 * Static and Serializable, like the outer class, so the entries serialize along with the list.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		private String ID;
		private String pic;
		private String title;
		private String price;
		private String quan_price;
		private String sales_num;

		public String getID() {
			return ID;
		}

		public String getPic() {
			return pic;
		}

		public String getTitle() {
			return title;
		}

		public String getPrice() {
			return price;
		}

		public String getQuan_price() {
			return quan_price;
		}

		public String getSales_num() {
			return sales_num;
		}
	}
}
