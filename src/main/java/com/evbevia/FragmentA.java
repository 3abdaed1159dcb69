package com.evbevia;

/**
 * Pager page "English": a tap opens CategoryList.
 */
public class FragmentA extends PageFragment {

	public FragmentA() {
		super("English", CategoryList.class, 3);
	}
}
