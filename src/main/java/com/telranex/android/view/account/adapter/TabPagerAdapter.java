package com.telranex.android.view.account.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telranex.android.view.account.fragment.TabFragment;

import java.util.ArrayList;

/**
 * Tab的适配器
 * 
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * 存储 fragment 的列表
	 */
	private ArrayList<TabFragment> fragments;

	/**
	 * Activity Context
	 */
	private Context context;

	/**
	 * 重写的
	 */
	@Override
	public Fragment getItem(int position) {
		// Delegates to getTabItem, so the list order is the tab order. FragmentPagerAdapter calls
		// this only for positions it has not built yet.
		return getTabItem(position);
	}

	/**
	 * Public Constructor for Class
	 * 
	 * @param fm
	 *            {@link FragmentManager} for this {@link FragmentPagerAdapter}
	 * @param fragments
	 *            {@link ArrayList} of {@link Fragment} to be displayed in this
	 *            {@link FragmentPagerAdapter}
	 * @param context
	 *            {@link Context}
	 */
	public TabPagerAdapter( FragmentManager fm, ArrayList<TabFragment> fragments,
			Context context ) {
		super(fm);
		// The list is kept by reference, not copied. getItem, getCount and getPageTitle all read
		// it, so changes to it need notifyDataSetChanged.
		this.fragments = fragments;
		this.context = context;
	}

	/**
	 * Returns The {@link Fragment} Displayed at given index position in the
	 * {@link FragmentPagerAdapter}
	 * 
	 * @param index
	 *            {@link Integer} of the position of Fragment in
	 *            {@link FragmentPagerAdapter} to be returned
	 * @return This Methods returns the {@link Fragment} at the index position
	 *         in {@link FragmentPagerAdapter}.
	 */
	public TabFragment getTabItem( int index ) {
		// An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
		return fragments.get(index);
	}

	/**
	 * Returns the no. of {@link Fragment}s in the {@link FragmentPagerAdapter}
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Returns the Page Title of {@link Fragment} at given position in the
	 * {@link FragmentPagerAdapter}
	 * 
	 * @param position
	 *            {@link Integer} position of the Fragment.
	 * @return A {@link CharSequence} to be used as the Page title .
	 */
	@Override
	public CharSequence getPageTitle( int position ) {
		// The tab title comes from the fragment itself, so each entry must be non-null.
		return fragments.get(position).getTitle();
	}
}
