/*
 * showAlert builds and shows a dialog pinned to the bottom of the screen. Its ListView holds a
 * title row when a title is given, one row per item and a final cancel row. An inline adapter maps
 * list positions to these three row types, and the click listener maps positions back to item
 * indexes before calling OnAlertSelectId.
 */
package com.telteza.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.R;

/**
 * Action sheet at the bottom of the screen: an optional title, the items and a cancel row.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, final String title, final String[] items, String exit,
			final OnAlertSelectId alertDo) {
		// A null or empty exit label falls back to the default cancel text.
		final String cancel = TextUtils.isEmpty(exit) ? "取消" : exit;
		final boolean hasTitle = !TextUtils.isEmpty(title);
		final Dialog dlg = new Dialog(context, R.style.MMThem_DataSheet);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.alert_dialog_menu_layout, null);
		ListView list = (ListView) layout.findViewById(R.id.content_list);
		// The rows before first are the title row; with a title, item i sits at list position i +
		// 1.
		final int first = hasTitle ? 1 : 0;
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// For example, two items and a title give 4 rows: the title, the two items and
				// cancel.
				return first + items.length + 1;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getViewTypeCount() {
				// Three view types let the list recycle title, item and cancel rows separately, so
				// a reused view always has the matching layout.
				return 3;
			}

			@Override
			public int getItemViewType(int position) {
				if (position < first) {
					return 0;
				}
				return position == getCount() - 1 ? 2 : 1;
			}

			@Override
			public boolean isEnabled(int position) {
				// The title row cannot be clicked.
				return position >= first;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				int type = getItemViewType(position);
				if (convertView == null) {
					int res = type == 0 ? R.layout.alert_dialog_menu_list_layout_title
							: type == 2 ? R.layout.alert_dialog_menu_list_layout_cancel
									: R.layout.alert_dialog_menu_list_layout;
					convertView = inflater.inflate(res, parent, false);
				}
				TextView text = (TextView) convertView.findViewById(R.id.popup_text);
				text.setText(type == 0 ? title : type == 2 ? cancel : items[position - first]);
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dlg.dismiss();
				// which is the item index. The cancel row gives items.length, so it only closes
				// the dialog.
				int which = position - first;
				if (which < items.length && alertDo != null) {
					alertDo.onClick(which);
				}
			}
		});
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// Placed at the bottom of the screen and as wide as the screen.
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		w.setAttributes(lp);
		dlg.show();
		return dlg;
	}
}
