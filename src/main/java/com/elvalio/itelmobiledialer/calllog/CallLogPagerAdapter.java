/*
 * Serves pages from the given list by position. The elements must be Fragments, and the list is
 * read live, so additions show up in getCount.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class CallLogPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList fragments;

	public CallLogPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
