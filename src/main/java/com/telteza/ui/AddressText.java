/*
 * The dial-pad number box. Digits arrive through appendDigit, a tap deletes the last character and
 * a long press clears the box. After every change the full text goes to the listener.
 */
package com.telteza.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 拨号盘的号码框：由 Numpad 输入，点一下删去最后一位，长按清空；每次变化通知 listener
 */
public class AddressText extends EditText implements TextWatcher {

	public interface AddressTextListener {
		void onTextChange(String str);
	}

	private AddressTextListener listener;

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The soft keyboard is not shown when the box takes focus.
		setShowSoftInputOnFocus(false);
		addTextChangedListener(this);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteLast();
			}
		});
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				setText("");
				// Returning true consumes the long press, so no click follows it to delete a
				// character.
				return true;
			}
		});
	}

	public void setListener(AddressTextListener listener) {
		this.listener = listener;
	}

	/** 在末尾加一位 */
	public void appendDigit(String digit) {
		append(digit);
	}

	public void deleteLast() {
		Editable text = getText();
		// An empty box is left unchanged.
		if (text.length() > 0)
			text.delete(text.length() - 1, text.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including appends, deletions and setText(""), so the listener
		// sees each intermediate value.
		if (listener != null)
			listener.onTextChange(s.toString());
	}
}
