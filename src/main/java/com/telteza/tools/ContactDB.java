/*
 * Holds the phone's contacts for the whole process. setContext must come first, since load reads
 * through that context. setContact queries all phone rows, merges them per contact, sorts them and
 * swaps the new list in under this object's monitor; getAllOb and searchList hold the same
 * monitor, so each sees one whole list. Loads are serialized on loadLock instead, so readers don't
 * wait on the query.
 */
package com.telteza.tools;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 系统通讯录（ContactsContract）中的联系人，按索引字母排序保存在内存中
 */
public class ContactDB {
	private static ContactDB instance;
	private Context context;
	private final Object loadLock = new Object();
	/**
	 * Replaced whole by load, never changed in place.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();

	public static synchronized ContactDB Instance() {
		if (instance == null) {
			instance = new ContactDB();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 读取通讯录全部带号码的联系人；通讯录无应答或无权限时为空表。载入在同一把锁下依次进行
	 */
	public void setContact() {
		synchronized (loadLock) {
			load();
		}
	}

	private void load() {
		Map<Long, Contact> map = new LinkedHashMap<Long, Contact>();
		Cursor c = null;
		try {
			c = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY }, null, null, null);
			while (c != null && c.moveToNext()) {
				long id = c.getLong(0);
				// Rows whose number cleans to "" are skipped, so a contact with no usable number
				// never appears.
				String number = cleanNumber(c.getString(2));
				if (number.length() == 0)
					continue;
				Contact contact = map.get(id);
				// A contact id's first row sets its name (or the number), sort key (or the name),
				// letter and main number; later rows only add new numbers.
				if (contact == null) {
					contact = new Contact();
					contact.id = id;
					contact.name = c.getString(1) == null ? number : c.getString(1);
					String key = c.getString(3);
					contact.sortKey = key == null ? contact.name : key;
					contact.letter = letterOf(contact.sortKey);
					contact.num = number;
					map.put(id, contact);
				}
				if (!contact.numerosOrAddresses.contains(number))
					contact.numerosOrAddresses.add(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		List<Contact> list = new ArrayList<Contact>(map.values());
		Collections.sort(list, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				// "#" 排在字母前
				int r = a.letter.compareTo(b.letter);
				return r != 0 ? r : a.sortKey.compareToIgnoreCase(b.sortKey);
			}
		});
		synchronized (this) {
			contacts = list;
		}
	}

	/**
	 * [0] 出现的索引字母，[1] 字母到列表首位置，[2] 排好序的联系人
	 */
	public synchronized Object[] getAllOb() {
		List<String> letters = new ArrayList<String>();
		Map<String, Integer> starts = new HashMap<String, Integer>();
		// Sorting by letter makes each letter's first index the start of its run: letters #, A, A,
		// B give [#, A, B] and {#=0, A=1, B=3}.
		for (int i = 0; i < contacts.size(); i++) {
			String letter = contacts.get(i).letter;
			if (!starts.containsKey(letter)) {
				starts.put(letter, i);
				letters.add(letter);
			}
		}
		// The list is copied; the Contact objects in it are not.
		return new Object[] { letters, starts, new ArrayList<Contact>(contacts) };
	}

	/**
	 * 拨号盘输入匹配：号码包含输入，或排序键字母换成的键盘数字包含输入；每个匹配号码一行
	 */
	public synchronized List<Contact> searchList(String digits) {
		List<Contact> result = new ArrayList<Contact>();
		if (digits == null || digits.length() == 0)
			return result;
		for (Contact contact : contacts) {
			// E.g. sortKey "Zhang San" becomes "94264726", so "426" matches the name and every
			// number of that contact is returned.
			boolean nameMatch = t9(contact.sortKey).contains(digits);
			for (String number : contact.numerosOrAddresses) {
				if (nameMatch || number.contains(digits)) {
					Contact hit = new Contact();
					hit.id = contact.id;
					hit.name = contact.name;
					hit.num = number;
					hit.sortKey = contact.sortKey;
					hit.letter = contact.letter;
					hit.numerosOrAddresses = contact.numerosOrAddresses;
					result.add(hit);
				}
			}
		}
		return result;
	}

	static String cleanNumber(String number) {
		// Only whitespace, '-', '(' and ')' are removed; '+' stays.
		return number == null ? "" : number.replaceAll("[\\s\\-()]", "");
	}

	static String letterOf(String key) {
		if (key != null && key.length() > 0) {
			// A digit, a Chinese character or any other first character outside A-Z gives "#".
			char first = Character.toUpperCase(key.charAt(0));
			if (first >= 'A' && first <= 'Z')
				return String.valueOf(first);
		}
		return "#";
	}

	private static final String KEYS = "22233344455566677778889999";

	/** 字母按电话键盘换成数字，其它字符略去 */
	static String t9(String text) {
		StringBuilder sb = new StringBuilder();
		for (char ch : text.toLowerCase(Locale.US).toCharArray()) {
			if (ch >= 'a' && ch <= 'z')
				sb.append(KEYS.charAt(ch - 'a'));
		}
		return sb.toString();
	}
}
