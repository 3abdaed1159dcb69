package com.evbevia;

/**
 * Pager page "Search": a tap opens SearchInfo.
 */
public class FragmentSearch extends PageFragment {

	public FragmentSearch() {
		super("Search", SearchInfo.class, 0);
	}
}
