package com.evbevia;

/**
 * Pager page "Random": a tap opens ViewRandom.
 */
public class FragmentRandom extends PageFragment {

	public FragmentRandom() {
		super("Random", ViewRandom.class, 0);
	}
}
