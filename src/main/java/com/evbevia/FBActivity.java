package com.evbevia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the "sms" extra to the Facebook app as a text send limited to its package, then closes.
 */
public class FBActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent fbIntent = new Intent(Intent.ACTION_SEND);
		fbIntent.setType("text/plain");
		fbIntent.setPackage("com.facebook.katana");
		fbIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("sms"));
		startActivity(Intent.createChooser(fbIntent, "Share with"));
		finish();
	}
}
