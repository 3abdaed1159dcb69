package com.evbevia;

import android.support.v4.app.Fragment;

// SKELETON (issue 3 fills it)
public class FragmentRandom extends Fragment {
}
