/*
 * Filled by CallsLogDB.getAllCallsLog; contactName may be null.
 */
package com.telteza.tools;

/**
 * 通话记录中的一行：某号码最近一次呼叫
 */
public class ContactBean {
	public String contactName;
	public String contactNumber;
	/** 最近一次呼叫时间（毫秒） */
	public long time;
	/** 该号码的呼叫次数 */
	public int count;
}
