package com.community.custom.android.activity;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Base of the screens whose layouts carry their own title bar: AppSuperAutoActivity without its
 * toolbar frame, so setContentView sets the whole window.
 */
public class BaseActivity extends AutoLayoutActivity {
}
