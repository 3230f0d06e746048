/*
 * Supplies exactly four pager pages, all inflated from the same list layout in the constructor and
 * kept for the adapter's lifetime. instantiateItem adds the stored view and returns it as the page
 * key, which is why isViewFromObject compares by identity. destroyItem removes the same view, so a
 * page keeps its list and adapter when re-added. The getList accessors let the activity attach
 * adapters before any page is displayed.
 */
package com.dornelio.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornelio.Ids;
import com.dornelio.Layouts;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends PagerAdapter {
	/**
	 * Order here fixes page indices 0 to 3, which the tab buttons and selectTab rely on.
	 */
	private List pageViews = new ArrayList();
	private View pageOne, pageTwo, pageThree, pageFour;

	public PageAdapter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent because the pager attaches each page itself in
		// instantiateItem.
		pageOne = inflater.inflate(Layouts.game_list_region, null);
		pageTwo = inflater.inflate(Layouts.game_list_region, null);
		pageThree = inflater.inflate(Layouts.game_list_region, null);
		pageFour = inflater.inflate(Layouts.game_list_region, null);
		
		pageViews.add(pageOne);
		pageViews.add(pageTwo);
		pageViews.add(pageThree);
		pageViews.add(pageFour);
	}
	
	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		((ViewPager)view).addView((View)pageViews.get(position), 0);
		return pageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup view, int position, Object object) {
		((ViewPager)view).removeView((View)pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	public ListView getListOne() {
		return (ListView)pageOne.findViewById(Ids.moreList);
	}
	
	public ListView getListTwo() {
		return (ListView)pageTwo.findViewById(Ids.moreList);
	}
	
	public ListView getListThree() {
		return (ListView)pageThree.findViewById(Ids.moreList);
	}
	
	public ListView getListFour() {
		return (ListView)pageFour.findViewById(Ids.moreList);
	}
}
