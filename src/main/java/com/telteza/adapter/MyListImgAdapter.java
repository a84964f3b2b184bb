/*
 * Shows a column of pictures, each row loading one address from the adapter's own list through
 * Picasso. Addresses are added with addList, and the caller then refreshes the list.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.telteza.R;

import java.util.ArrayList;
import java.util.List;

/** The detail pictures of a Pinduoduo item, one picture a row (pdd_img_item). */
public class MyListImgAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty and only grows, since the adapter offers no way to remove entries.
     */
    private final List<String> list = new ArrayList<>();

    public MyListImgAdapter(Context context) {
        this.context = context;
    }

    /** Appends picture addresses; the caller calls notifyDataSetChanged. */
    public void addList(List<String> urls) {
        if (urls != null) {
            // A null argument is ignored, so a response with no pictures leaves the list as it
            // was.
            list.addAll(urls);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when nothing can be recycled. Every bind loads the
            // picture again.
            convertView = LayoutInflater.from(context).inflate(R.layout.pdd_img_item, parent, false);
        }
        ImageView img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
        // Loads the address exactly as stored, with no scheme added, into the row's img_pic.
        Picasso.with(context).load(list.get(position)).into(img_pic);
        return convertView;
    }
}
