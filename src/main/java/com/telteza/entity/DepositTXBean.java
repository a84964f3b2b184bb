/*
 * Withdrawal records: a list of entries with price, state and creation time, all strings,
 * Serializable together with the list.
 */
package com.telteza.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Withdrawal records (Union/getShenQinLog), newest first. Filled by Gson from the whole answer.
 */
public class DepositTXBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TXdata> data;

	public List<TXdata> getData() {
		return data;
	}

	public static class TXdata implements Serializable {
		private static final long serialVersionUID = 1L;

		private String price;
		/**
		 * state is kept as the raw text of the answer and is not mapped to any code here.
		 */
		private String state;
		private String create_time;

		public String getPrice() {
			return price;
		}

		public String getState() {
			return state;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
