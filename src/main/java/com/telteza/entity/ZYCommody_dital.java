/*
 * Own-shop goods detail: code and msg at top level, and a data object whose goods fields are all
 * strings. Only data has a getter.
 */
package com.telteza.entity;

/**
 * 专用（自营）淘宝商品详情（Datk/getZyGoodsDetail 的整个回复）
 */
public class ZYCommody_dital {
	/**
	 * code and msg have no getters, so only data can be reached from outside.
	 */
	private int code;
	private String msg;
	private ZYData data;

	public ZYData getData() {
		return data;
	}

	public static class ZYData {
		private String goods_id;
		private String goods_pic;
		private String goods_title;
		private String goods_price;
		private String quan_price;
		private String type_price;
		/**
		 * type and type_price are plain strings; nothing here checks their values.
		 */
		private String type;
		private String sales_num;
		private String dh_sm;
		private String dh_ts;
		/**
		 * tb_goods_url is a separate link from detail; both stay null when the answer leaves them
		 * out.
		 */
		private String tb_goods_url;
		private String detail;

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

		public String getType_price() {
			return type_price;
		}

		public String getType() {
			return type;
		}

		public String getSales_num() {
			return sales_num;
		}

		public String getDh_sm() {
			return dh_sm;
		}

		public String getDh_ts() {
			return dh_ts;
		}

		public String getTb_goods_url() {
			return tb_goods_url;
		}

		public String getDetail() {
			return detail;
		}
	}
}
