/*
 * Base for activities that share the singleton ImageLoader through a protected field.
 */
package com.evbevia;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
