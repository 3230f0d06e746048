/*
 * Lists one tab's apps, reading straight from the list it was given. Rows are inflated once and
 * reused, with an AppViewHolder kept in each row's tag for binding.
 */
package com.dornelio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dornelio.activity.AppCatalog;
import com.dornelio.adapter.holder.AppViewHolder;
import com.dornelio.Layouts;

import java.util.List;

public class AppAdapter extends ArrayAdapter {
	private List apps;

	public AppAdapter(Context context, List apps) {
		super(context, Layouts.more_listitem, apps);
		this.apps = apps;
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so rows appended later show after notifyDataSetChanged.
		return apps.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
       	AppViewHolder viewHolder;
       	if (convertView == null) {
            // The inflater comes from AppCatalog.getInstance(), so new rows can be built only
            // while an AppCatalog instance is registered.
            LayoutInflater inflater = (LayoutInflater) AppCatalog.getInstance()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(Layouts.more_listitem, parent, false);
            viewHolder = new AppViewHolder(convertView, apps);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder)convertView.getTag();
        }
       	viewHolder.bind(position);
      	return convertView;
	}
}
