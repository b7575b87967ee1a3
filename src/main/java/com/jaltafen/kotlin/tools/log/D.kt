/*
 * One static helper; @JvmStatic lets Java callers write D.show(msg) instead of
 * D.INSTANCE.show(msg).
 */
package com.jaltafen.kotlin.tools.log

import android.widget.Toast
import com.community.custom.android.activity.BaseApplication

/**
 * 用应用的 Context 吐丝
 */
object D {
    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(BaseApplication.app, msg, Toast.LENGTH_SHORT).show()
    }
}
