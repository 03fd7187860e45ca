/*
 * Shows one prebuilt view per page. instantiateItem adds the list's view for a position to the
 * pager and returns that view as the page key, and destroyItem removes it again.
 */
package com.quadenix.adapt;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pager over a caller-owned list of prebuilt page views. The list is held by reference, so pages
 * the caller adds or replaces show after notifyDataSetChanged.
 */
public class myPagerAdapter extends PagerAdapter {
	private List<View> pageList;

	public myPagerAdapter(List<View> listViews) {
		super();
		pageList = listViews;
	}

	@Override
	public int getCount() {
		return pageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the views themselves, so identity is the whole test.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// DisMessageActivity rebuilds its pages and then calls notifyDataSetChanged, so every
		// page is dropped and instantiated again from the list.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page passed in, not the list element: the list may already hold new pages.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A view can have only one parent, so this relies on destroyItem having removed the same
		// view before it is added again.
		View view = pageList.get(position);
		((ViewPager) container).addView(view);
		return view;
	}

}
