/*
 * A phone contact with its cleaned numbers; ContactDB builds these, and refresh re-reads the
 * numbers of one contact id from the address book.
 */
package com.telteza.tools;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人：姓名、号码和索引字母，号码取自系统通讯录
 */
public class Contact implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	/** 主号码，拨号盘搜索时为匹配到的号码 */
	public String num;
	/** 通讯录的排序键（SORT_KEY_PRIMARY），无时为姓名 */
	public String sortKey;
	/** 索引字母 A-Z，其它为 # */
	public String letter;
	/**
	 * Cleaned numbers without duplicates, in the order the address book returned them.
	 */
	public List<String> numerosOrAddresses = new ArrayList<String>();

	/**
	 * 从通讯录重新读取该联系人的号码；读不到时保留原有号码
	 */
	public void refresh(ContentResolver resolver) {
		List<String> numbers = new ArrayList<String>();
		Cursor c = null;
		try {
			c = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] { String.valueOf(id) }, null);
			while (c != null && c.moveToNext()) {
				String number = ContactDB.cleanNumber(c.getString(0));
				if (number.length() > 0 && !numbers.contains(number)) {
					numbers.add(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		if (!numbers.isEmpty()) {
			// The list is replaced, not changed in place, so searchList hits that share the old
			// list keep it; num is not updated.
			numerosOrAddresses = numbers;
		}
	}
}
