package com.telteza.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.MyMessageActivity;
import com.telteza.activity.Search_My_OrderActivity;
import com.telteza.activity.SelectIconActivity;
import com.telteza.activity.SettingActivity;
import com.telteza.activity.Today_Money_DetailActivity;
import com.telteza.activity.WebActivity;
import com.telteza.custom.CircleImageView;
import com.telteza.entity.AdBean;
import com.telteza.entity.AllLiXiLog;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.AsyncBitmapLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多: the user header, the icon grid, the deposit block and the entries to settings, orders and
 * messages.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private UserConfig config;
	private AppActionImpl app;
	private AsyncBitmapLoader bitmapLoader;
	private List<AdBean> icons;
	private BaseAdapter iconAdapter;
	private GridView mygridview;
	private CircleImageView img_circle;
	private TextView nick_name, tx_tel, tx_setting, tx_msg;
	private TextView tx_all_deposit, tx_all_lx, tx_ky_interest, tx_today_interest;
	private RelativeLayout rel_head, rel_my_list, rel_list;
	private LinearLayout lin_today;
	private Bundle moneyBundle;

	@Override
	public void initVariables() {
		config = UserConfig.instance();
		icons = new ArrayList<AdBean>();
		bitmapLoader = new AsyncBitmapLoader();
		moneyBundle = new Bundle();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		rel_head = (RelativeLayout) view.findViewById(R.id.rel_head);
		img_circle = (CircleImageView) view.findViewById(R.id.img_circle);
		nick_name = (TextView) view.findViewById(R.id.nick_name);
		tx_tel = (TextView) view.findViewById(R.id.tx_tel);
		tx_setting = (TextView) view.findViewById(R.id.tx_setting);
		tx_msg = (TextView) view.findViewById(R.id.tx_msg);
		mygridview = (GridView) view.findViewById(R.id.mygridview);
		lin_today = (LinearLayout) view.findViewById(R.id.lin_today);
		tx_today_interest = (TextView) view.findViewById(R.id.tx_today_interest);
		tx_all_deposit = (TextView) view.findViewById(R.id.tx_all_deposit);
		tx_all_lx = (TextView) view.findViewById(R.id.tx_all_lx);
		tx_ky_interest = (TextView) view.findViewById(R.id.tx_ky_interest);
		rel_my_list = (RelativeLayout) view.findViewById(R.id.rel_my_list);
		rel_list = (RelativeLayout) view.findViewById(R.id.rel_list);
		return view;
	}

	@Override
	public void loadData(View view) {
		app = new AppActionImpl(getActivity());
		iconAdapter = new IconAdapter();
		mygridview.setAdapter(iconAdapter);
		getIcons();
	}

	@Override
	public void initListener() {
		rel_head.setOnClickListener(this);
		tx_setting.setOnClickListener(this);
		tx_msg.setOnClickListener(this);
		lin_today.setOnClickListener(this);
		rel_my_list.setOnClickListener(this);
		rel_list.setOnClickListener(this);
		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("url", icons.get(position).link);
				AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
		getDeposit();
	}

	private void showUser() {
		String name = !TextUtils.isEmpty(config.nickname_l) && !"null".equals(config.nickname_l) ? config.nickname_l
				: config.nickname;
		nick_name.setText(TextUtils.isEmpty(name) ? "未设置" : name);
		tx_tel.setText(config.phone);
		if (config.user_icon_l != null && config.user_icon_l.length() > 5) {
			Bitmap cached = bitmapLoader.loadBitmap("", getActivity(), img_circle, config.user_icon_l,
					new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (cached != null) {
				img_circle.setImageBitmap(cached);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_head:
			AppManager.getAppManager().startActivity(getActivity(), SelectIconActivity.class);
			break;
		case R.id.tx_setting:
			AppManager.getAppManager().startActivity(getActivity(), SettingActivity.class);
			break;
		case R.id.tx_msg:
			AppManager.getAppManager().startActivity(getActivity(), MyMessageActivity.class);
			break;
		case R.id.rel_my_list:
			startActivity(new Intent(getActivity(), Search_My_OrderActivity.class).putExtra("isDeposit", false));
			break;
		case R.id.rel_list:
			startActivity(new Intent(getActivity(), Search_My_OrderActivity.class).putExtra("isDeposit", true));
			break;
		case R.id.lin_today:
			Bundle extras = new Bundle();
			extras.putBundle("bundle", moneyBundle);
			AppManager.getAppManager().startActivity(getActivity(), Today_Money_DetailActivity.class, extras);
			break;
		default:
			break;
		}
	}

	private void getIcons() {
		app.AccountMore(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONArray data = response.getJSONArray("data");
						icons.clear();
						for (int i = 0; i < data.length(); i++) {
							JSONObject jo = data.getJSONObject(i);
							AdBean ab = new AdBean();
							ab.title = jo.getString("title");
							ab.content = jo.getString("pic");
							ab.link = jo.getString("link");
							icons.add(ab);
						}
						iconAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	/** The deposit block, then the interest log that today's earnings screen shows. */
	private void getDeposit() {
		app.getUserDeposit(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						JSONObject data = response.getJSONObject("data");
						tx_all_deposit.setText(data.getString("deposit"));
						tx_all_lx.setText(data.getString("all_interest"));
						tx_ky_interest.setText(data.getString("k_interest"));
						tx_today_interest.setText(data.getString("today_interest"));
						moneyBundle.putString("all_interest", data.getString("all_interest"));
						moneyBundle.putString("k_interest", data.getString("k_interest"));
						moneyBundle.putString("y_interest", data.getString("y_interest"));
						moneyBundle.putString("doposit", data.getString("deposit"));
						getInterestLog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private void getInterestLog() {
		app.getLiXiLog(1, 20, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.getInt("code") == 1) {
						moneyBundle.putSerializable("allBean", new Gson().fromJson(response.toString(), AllLiXiLog.class));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	private class IconAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return icons.size();
		}

		@Override
		public Object getItem(int position) {
			return icons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.more_item, parent, false);
			}
			AdBean ab = icons.get(position);
			((TextView) convertView.findViewById(R.id.more_title)).setText(ab.title);
			final ImageView ic = (ImageView) convertView.findViewById(R.id.more_ic);
			final String url = ab.content;
			ic.setTag(url);
			Bitmap cached = bitmapLoader.loadBitmap("", getActivity(), ic, ab.content, new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					if (bitmap != null && url.equals(imageView.getTag())) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
			if (cached != null) {
				ic.setImageBitmap(cached);
			}
			return convertView;
		}
	}
}
