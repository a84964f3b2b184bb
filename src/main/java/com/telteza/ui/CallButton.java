/*
 * A text button that, when tapped, asks CallManager to dial back the number shown in the linked
 * AddressText.
 */
package com.telteza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.telteza.tools.CallManager;

/**
 * 拨号键：回拨号码框中的号码
 */
public class CallButton extends TextView implements View.OnClickListener {
	private AddressText address;

	public CallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// A tap before setAddressWidget is called does nothing.
		if (address == null)
			return;
		// A new CallManager is created for every tap.
		new CallManager(getContext()).DialBack(null, address.getText().toString());
	}
}
