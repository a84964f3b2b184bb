/*
 * A keypad layout whose twelve keys append their character to the linked AddressText when clicked.
 */
package com.telteza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telteza.R;

/**
 * 拨号键盘（layout numpad），按键把字符送入 AddressText
 */
public class Numpad extends LinearLayout implements View.OnClickListener {
	private static final int[] KEYS = { R.id.Digit1, R.id.Digit2, R.id.Digit3, R.id.Digit4,
			R.id.Digit5, R.id.Digit6, R.id.Digit7, R.id.Digit8, R.id.Digit9, R.id.DigitStar,
			R.id.Digit00, R.id.DigitHash };
	/**
	 * Parallel to KEYS: the key at index i types the i-th character, so DigitStar types '*' and
	 * Digit00 types '0'.
	 */
	private static final String CHARS = "123456789*0#";
	private AddressText address;

	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.numpad, this, true);
		for (int id : KEYS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < KEYS.length; i++) {
			// The clicked view's id is looked up in KEYS. A click before setAddressWidget is
			// called does nothing.
			if (KEYS[i] == v.getId() && address != null) {
				address.appendDigit(CHARS.substring(i, i + 1));
			}
		}
	}
}
