/*
 * Deposit records: a list of entries, each holding order number, amount and creation time as
 * strings. Both levels are Serializable, so the object can be serialized whole with its entries.
 */
package com.telteza.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Deposit records (Union/getCunKuanLog), newest first. Filled by Gson from the whole answer.
 */
public class CunKuanBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<CunKuanData> data;

	public List<CunKuanData> getData() {
		return data;
	}

	public static class CunKuanData implements Serializable {
		private static final long serialVersionUID = 1L;

		private String order_sn;
		/**
		 * money stays text as sent; parse it before any arithmetic.
		 */
		private String money;
		private String create_time;

		public String getOrder_sn() {
			return order_sn;
		}

		public String getMoney() {
			return money;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
