package com.evbevia;

/**
 * Pager page "हिंदी": a tap opens CategoryList.
 */
public class FragmentB extends PageFragment {

	public FragmentB() {
		super("हिंदी", CategoryList.class, 2);
	}
}
