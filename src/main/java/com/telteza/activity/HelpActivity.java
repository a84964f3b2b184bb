/*
 * Shows common questions in an expandable list. loadData sets the title and requests the help
 * entries. Each entry's title and content become an AdBean in list, which HelpAdapter presents.
 * The adapter is set up after the response whether or not parsing succeeded.
 */
package com.telteza.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.adapter.HelpAdapter;
import com.telteza.entity.AdBean;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */
public class HelpActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, View.OnClickListener {
	private ExpandableListView help_center;
	private HelpAdapter hadapter;
	private List<AdBean> list;
	private TextView back_btn;
	private TextView main_title;

	@Override
	public void initVariables() {
		super.initVariables();
		list = new ArrayList<AdBean>();

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.help);
		back_btn = getView(R.id.back_btn);
		main_title = getView(R.id.main_title);
		help_center = getView(R.id.help_center);
		// Removes the default expand/collapse arrow from group rows.
		help_center.setGroupIndicator(null);
		help_center.setOnGroupClickListener(this);
		back_btn.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		main_title.setText("常见问题");
		getHelpInfo();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

		// Returning false lets the list handle the click itself, so groups expand and collapse
		// normally.
		return false;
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

	private void getHelpInfo() {
		AppAction app=new AppActionImpl(this);
		app.GetHelpInfo(new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					if (code==1) {
						JSONArray  data=response.getJSONArray("data");
						// A missing "title" or "content" throws and stops the loop, keeping the
						// entries already added.
						for (int i = 0; i <data.length(); i++) {
							AdBean ab=new AdBean();
							JSONObject jo=data.getJSONObject(i);
							ab.title=jo.getString("title");
							ab.content=jo.getString("content");
							list.add(ab);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Outside the try, so the list is shown even when code is not 1 or parsing failed,
				// possibly empty.
				initAdapter();
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {}
		});
	}
	private void initAdapter() {
		// The first call creates and binds the adapter; later calls only refresh it.
		if (hadapter == null) {
			hadapter = new HelpAdapter(list, this);
			help_center.setAdapter(hadapter);
		} else {
			hadapter.notifyDataSetChanged();
		}
	}
}
