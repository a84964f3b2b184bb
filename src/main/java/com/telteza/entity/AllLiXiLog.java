package com.telteza.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Interest records (Union/getLiXiLog: one per day, newest first; Union/getLastCunKuanLog: one per
 * deposit with the interest it has earned). Filled by Gson from the whole answer.
 */
public class AllLiXiLog implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<LiXitLog> data;

	public List<LiXitLog> getData() {
		return data;
	}

	public static class LiXitLog implements Serializable {
		private static final long serialVersionUID = 1L;

		private String interest;
		private String money;
		private String create_time;

		public String getInterest() {
			return interest;
		}

		public String getMoney() {
			return money;
		}

		public String getCreate_time() {
			return create_time;
		}
	}
}
