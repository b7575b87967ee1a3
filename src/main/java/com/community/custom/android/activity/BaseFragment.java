package com.community.custom.android.activity;

import android.support.v4.app.Fragment;

/**
 * Base of the support fragments: the pages of Activity_Main and the tab pages of the order,
 * express and car-wash screens.
 */
public class BaseFragment extends Fragment {
}
