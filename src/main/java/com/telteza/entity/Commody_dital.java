/*
 * Detail of one goods: code and msg at top level, and a data object whose fields are strings apart
 * from yedh. Only data has a getter, so callers reach everything through getData.
 */
package com.telteza.entity;

/**
 * 淘宝商品详情（Datk/getGoodsDetail 的整个回复）
 */
public class Commody_dital {
	/**
	 * code and msg are read but have no getters, so a failed answer shows up only as a null or
	 * empty data.
	 */
	private int code;
	private String msg;
	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Static nested class, so it can be built without an outer instance while the answer is
	 * parsed.
	 */
	public static class Data {
		private String ID;
		private String goodsID;
		private String pic;
		private String title;
		private String price;
		private String quan_price;
		private String yedh_price;
		private String dh_sm;
		private String dh_ts;
		/**
		 * yedh is read as an int, unlike the string-typed price and sales fields beside it, so its
		 * value must be numeric.
		 */
		private int yedh;
		private String sales_num;
		private String isTmall;
		private String introduce;
		private String detail;

		public String getID() {
			return ID;
		}

		public String getGoodsID() {
			return goodsID;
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

		public String getYedh_price() {
			return yedh_price;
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

		public String getSales_num() {
			return sales_num;
		}

		public String getIsTmall() {
			return isTmall;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getDetail() {
			return detail;
		}
	}
}
