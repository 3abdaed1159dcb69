package com.evbevia;

import android.app.Activity;

// SKELETON (issue 4 fills it)
public class FBActivity extends Activity {
}
