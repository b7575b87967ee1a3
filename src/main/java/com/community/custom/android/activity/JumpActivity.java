/*
 * Declares nothing of its own, so it behaves exactly like BaseActivity.
 */
package com.community.custom.android.activity;

public class JumpActivity extends BaseActivity {
}
