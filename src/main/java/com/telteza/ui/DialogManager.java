/*
 * Builds a confirm dialog from the act_dialog layout, with a fixed title, the caller's message and
 * one closing button.
 */
package com.telteza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telteza.R;

/** Dialogs on layout act_dialog. */
public class DialogManager {

	private final Context context;

	public DialogManager(Context context) {
		this.context = context;
	}

	/** A dialog with the message and one button "确定" that closes it; the caller shows it. */
	public Dialog createDialogForConfirm(String message) {
		final Dialog dialog = new Dialog(context);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = LayoutInflater.from(context).inflate(R.layout.act_dialog, null);
		dialog.setContentView(layout);
		// Tapping outside the dialog also closes it.
		dialog.setCanceledOnTouchOutside(true);
		((TextView) layout.findViewById(R.id.dialog_text)).setText("提示");
		((TextView) layout.findViewById(R.id.dialog_text_about)).setText(message);
		// Hides the lin_bt row and shows dialog_ok_one instead.
		layout.findViewById(R.id.lin_bt).setVisibility(View.GONE);
		Button ok = (Button) layout.findViewById(R.id.dialog_ok_one);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
