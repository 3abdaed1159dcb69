package com.evbevia;

/**
 * Pager page "Picture SMS": a tap opens ImageHome.
 */
public class FragmentPic extends PageFragment {

	public FragmentPic() {
		super("Picture SMS", ImageHome.class, 0);
	}
}
