/*
 * On each text change, filters a contact list and hands the matches to a ContactSearchListener.
 */
package com.telteza.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telteza.listener.ContactSearchListener;
import com.telteza.tools.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人搜索框：按姓名、排序键中的字母或号码过滤，空文字时给回全部联系人
 */
public class SearchText extends EditText implements TextWatcher {
	private ContactSearchListener listener;
	private List<Contact> contacts = new ArrayList<Contact>();

	public SearchText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setSearchListener(ContactSearchListener listener) {
		this.listener = listener;
	}

	public void setContactsLists(List<Contact> list) {
		contacts = list;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed and lower-cased, so " AB " searches for "ab".
		String word = s.toString().trim().toLowerCase(Locale.US);
		List<Contact> result = new ArrayList<Contact>();
		for (Contact c : contacts) {
			// Empty text matches every contact. Otherwise a contact matches on its name, on the
			// letters left in its sortKey once all other characters are removed, or on any number
			// that contains the text.
			boolean hit = word.length() == 0 || c.name.toLowerCase(Locale.US).contains(word)
					|| (c.sortKey != null && c.sortKey.replaceAll("[^A-Za-z]", "").toLowerCase(Locale.US).contains(word));
			// Numbers are compared as stored, so a number written with spaces or dashes does not
			// match the same digits typed without them.
			for (String number : c.numerosOrAddresses) {
				hit = hit || number.contains(word);
			}
			if (hit)
				result.add(c);
		}
		if (listener != null)
			listener.search(result);
	}
}
