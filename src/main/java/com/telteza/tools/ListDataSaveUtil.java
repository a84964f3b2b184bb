package com.telteza.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Keeps a list of maps (e.g. {goodsId: bean}) as JSON in a SharedPreferences file. */
public class ListDataSaveUtil {

	private final SharedPreferences preferences;

	public ListDataSaveUtil(Context context, String preferenceName) {
		preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
	}

	public void setDataList(String tag, List<Map<String, Object>> datalist) {
		String json = new Gson().toJson(datalist == null ? new ArrayList<Map<String, Object>>() : datalist);
		preferences.edit().putString(tag, json).commit();
	}

	/** The stored list; empty, never null, when nothing is stored. */
	public List<Map<String, Object>> getDataList(String tag) {
		String json = preferences.getString(tag, null);
		if (json == null) {
			return new ArrayList<Map<String, Object>>();
		}
		List<Map<String, Object>> list = new Gson().fromJson(json,
				new TypeToken<List<Map<String, Object>>>() {
				}.getType());
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}
}
