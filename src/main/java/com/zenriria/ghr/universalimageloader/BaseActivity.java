/*
 * Abstract Activity base that hands subclasses the Universal Image Loader singleton as
 * imageLoader.
 */
package com.zenriria.ghr.universalimageloader;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseActivity extends Activity {

	protected ImageLoader imageLoader = ImageLoader.getInstance();

}
