/*
 * Holds one shared in-memory call-log list; null given to the setter becomes an empty list.
 */
package com.telteza.tools;

import java.util.LinkedList;

/**
 * 内存中的通话记录，启动时和收到 "date" 广播时由 CallsLogDB 重新载入
 */
public class CallsLogUtils {
	private static CallsLogUtils instance;
	private LinkedList<ContactBean> callsLogs = new LinkedList<ContactBean>();

	public static synchronized CallsLogUtils instance() {
		if (instance == null) {
			instance = new CallsLogUtils();
		}
		return instance;
	}

	public synchronized LinkedList<ContactBean> getCallsLogs() {
		// The held list itself is returned, so a caller's changes are seen by all.
		return callsLogs;
	}

	public synchronized void setCallsLogs(LinkedList<ContactBean> logs) {
		callsLogs = logs != null ? logs : new LinkedList<ContactBean>();
	}
}
