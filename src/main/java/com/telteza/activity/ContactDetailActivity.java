/*
 * Shows one contact and lets the user call back any of its entries. initVariables reads the
 * Contact passed as a serializable extra under TAG and refreshes it through the ContentResolver,
 * and initViews binds the views. loadData then fills the name and a ContactPhoneAdapter over
 * numerosOrAddresses, so it needs mContact from initVariables and the views from initViews.
 * Tapping a row dials the matching entry through CallManager.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.adapter.ContactPhoneAdapter;
import com.telteza.tools.CallManager;
import com.telteza.tools.Contact;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {
	/**
	 * Also the extra key under which callers must put the Contact.
	 */
	public static final String TAG="ContactDetailActivity";
	private TextView back_btn;
	private TextView main_title;
	private ImageView contact_icon;
	private TextView contact_name;
	private ListView contact_phone;
	private ContactPhoneAdapter cpAdapter;
	
	private Contact mContact;
	

	@Override
	public void initVariables() {
		super.initVariables();
		
		mContact = (Contact) getIntent().getSerializableExtra(TAG);
		// Refreshed here, before loadData reads name and numerosOrAddresses.
		mContact.refresh(getContentResolver());
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.contact_detail);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		back_btn.setOnClickListener(this);
		contact_icon = getView(R.id.contact_icon);
		contact_name = getView(R.id.contact_name);
		contact_phone = getView(R.id.contact_phone);
		contact_phone.setOnItemClickListener(this);
		
	}

	@Override
	public void loadData() {
		main_title.setText("联系人详情");
		contact_name.setText(mContact.name);
		// The adapter and onItemClick use the same list, which is what lets a row position pick
		// the matching entry.
		cpAdapter = new ContactPhoneAdapter(this,mContact.numerosOrAddresses);
		contact_phone.setAdapter(cpAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int location, long rowid) {
		//回拨所选的号码
		CallManager call = new CallManager(ContactDetailActivity.this);
		// location is the tapped row's position, used directly as the index into
		// numerosOrAddresses, together with the contact's name.
		call.DialBack(mContact.name,mContact.numerosOrAddresses.get(location));
	}
}
