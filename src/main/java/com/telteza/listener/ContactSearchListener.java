package com.telteza.listener;

import com.telteza.tools.Contact;

import java.util.List;

public interface ContactSearchListener {
	void search(List<Contact> list);
}
