package com.jaltafen.kotlin.tools.android

import android.view.View

/**
 * 给多个 View 设同一个点击监听；views 中不是 View 的参数（如调用处的 Activity）被略过
 */
fun idsOnClick(listener: View.OnClickListener, vararg views: Any?) {
    for (v in views) (v as? View)?.setOnClickListener(listener)
}
