package com.evbevia;

/**
 * Pager page "Favourite": a tap opens FAVList.
 */
public class FragmentFav extends PageFragment {

	public FragmentFav() {
		super("Favourite", FAVList.class, 0);
	}
}
