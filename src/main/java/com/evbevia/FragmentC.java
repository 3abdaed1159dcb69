package com.evbevia;

/**
 * Pager page "Hindi": a tap opens CategoryList.
 */
public class FragmentC extends PageFragment {

	public FragmentC() {
		super("Hindi", CategoryList.class, 1);
	}
}
