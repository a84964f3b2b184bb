/*
 * Lists the contacts with a search box and a letter index strip beside the list.
 * loadContactsAdapter fetches a three-slot array from ContactDB: slot 0 holds the index letters
 * that have contacts, slot 1 maps a letter to a list position, and slot 2 holds the contacts. The
 * full list goes to the search box, and a copy fills list_adapter, which the adapter shows. Search
 * results replace that copy, so a click reads the row as it is shown.
 */
package com.telteza.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.ContactDetailActivity;
import com.telteza.adapter.ContactsListAdapter;
import com.telteza.listener.ContactSearchListener;
import com.telteza.tools.Contact;
import com.telteza.tools.ContactDB;
import com.telteza.ui.ContactView;
import com.telteza.ui.SearchText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BaseFragment implements
		ContactSearchListener {

	private ListView contactsList;
	private ContactsListAdapter adapter;
	private LayoutInflater inflater;
	private List<Contact> lists;
	public static final int FRESH = 0;
	private SearchText contacts_search;
	/**
	 * Array from ContactDB.getAllOb, in this order: index letters, letter-to-position map,
	 * contacts. setAbcAdapter fills it with empty collections when the database returns null.
	 */
	private Object[] os;
	private Map<String, Integer> ints;
	private ContactView contacts_abc;
	private List<String> list_str;
	private List<Contact> list_adapter;

	/**
	 * Message FRESH reloads the list and the index from the database on this handler's thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FRESH:
				loadContactsAdapter();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 初始化变量
	 */
	@Override
	public void initVariables() {
		lists = new ArrayList<Contact>();
		list_adapter = new ArrayList<Contact>();
	}

	/**
	 * 初始化view视图
	 */
	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.fragment_contacts, null);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void loadData(View v) {
		contactsList = (ListView) v.findViewById(R.id.contactsList);
		contacts_search = (SearchText) v.findViewById(R.id.contacts_search);
		contacts_search.setSearchListener(this);
		contacts_abc = (ContactView) v.findViewById(R.id.contacts_abc);
		loadContactsAdapter();
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("ContactDetailActivity",
						list_adapter.get(position));
				AppManager.getAppManager().startActivity(
						ContactFragment.this.getActivity(),
						ContactDetailActivity.class, bundle);
			}
		});
		contacts_abc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getMetaState() == 0) {
						int h = contacts_abc.getHeight();
						int t = 0;
						if (h % 27 == 0)
							t = h / 27;
						else
							t = h / 27 + 1;
						float s = event.getY();
						// Maps the touch height to one of 27 equal slots, counted from 1. With
						// height 540 each slot is 20 pixels. A touch at y 45 gives 45/20+1 = 3.25,
						// which is cast to 3, the third letter. A touch at y 40 divides evenly and
						// gives 2. Touches outside the strip are clamped to 1 or 27.
						int i = (int) (s % t == 0 ? s / t : s / t + 1);
						if (i > 27)
							i = 27;
						else if (i < 1)
							i = 1;
						String key = contacts_abc.letters.substring(i - 1,i);
						// The "#" entry jumps to the top. Other letters scroll only if they have
						// contacts, and "@" is looked up in the position map under "#".
						if("#".equals(key))contactsList.setSelection(0);
						else if (list_str.contains(key)){
							if("@".equals(key))key="#";
							contactsList.setSelection(ints.get(key));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
	}

	private void loadContactsAdapter() {
		setAbcAdapter(0);
		if (os != null)
			lists = (List<Contact>) os[2];
		// Refill list_adapter in place. search() later edits this same list and only calls
		// notifyDataSetChanged.
		list_adapter.clear();
		list_adapter.addAll(lists);
		adapter = new ContactsListAdapter(inflater, list_adapter, ints);
		if (contactsList != null)
			contactsList.setAdapter(adapter);
		// The search box gets the full list, not the shown subset, and its listener is this
		// fragment's search().
		contacts_search.setContactsLists(lists);
	}

	@SuppressWarnings("unchecked")
	private void setAbcAdapter(int type) {
		switch (type) {
		case 0:
			// 获取数据
			os = ContactDB.Instance().getAllOb();
			break;
		}
		if (os == null) {
			os = new Object[3];
			os[0] = new LinkedList<String>();
			os[1] = new HashMap<String, Integer>();
			os[2] = new LinkedList<Contact>();
		}
		ints = (Map<String, Integer>) os[1];
		list_str = (List<String>) os[0];
		if (contacts_abc != null)
			contacts_abc.setData(ints);
	}

	@Override
	public void search(List<Contact> list) {
		// Needs the adapter that an earlier loadContactsAdapter built. The new rows show through
		// that adapter.
		list_adapter.clear();
		list_adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
