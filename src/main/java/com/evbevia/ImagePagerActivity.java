package com.evbevia;

// SKELETON (issue 7 fills it)
public class ImagePagerActivity extends BaseActivity {
}
