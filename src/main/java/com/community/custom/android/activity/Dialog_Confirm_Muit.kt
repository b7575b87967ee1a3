/*
 * Shows a list-style dialog with up to six item rows and a cancel row, each with its own separator
 * line. The constructor shows the dialog at once and hides every row, so a row appears only after
 * setItem or setCancel makes it visible and attaches its click listener. Callers set the title,
 * content, items and cancel on the already-visible dialog. Rows are addressed by index 0 to 5, and
 * each index maps to a fixed pair of views in dialog_confirm_muit.
 */
package com.community.custom.android.activity

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.community.custom.android.R
import com.zhy.autolayout.utils.AutoUtils

class Dialog_Confirm_Muit(context: Context) : AlertDialog(context, R.style.versionDialog) {

    /**
     * show() comes before setContentView because AlertDialog installs its own content when first
     * shown; setting the layout afterwards makes it replace that content, and every findViewById
     * in this class depends on this layout.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        show()
        setContentView(R.layout.dialog_confirm_muit)
        // window is non-null once shown; AutoUtils rescales the inflated views for the device
        // screen.
        AutoUtils.autoSize(window!!.decorView)
        setCanceledOnTouchOutside(true)
        // Every item, separator and cancel row starts hidden, so only the rows a caller sets later
        // are displayed.
        findViewById<TextView>(R.id.tv_item0).visibility = View.GONE
        findViewById<ImageView>(R.id.line0).visibility = View.GONE
        findViewById<TextView>(R.id.tv_item1).visibility = View.GONE
        findViewById<ImageView>(R.id.line1).visibility = View.GONE
        findViewById<TextView>(R.id.tv_item2).visibility = View.GONE
        findViewById<ImageView>(R.id.line2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_item3).visibility = View.GONE
        findViewById<ImageView>(R.id.line3).visibility = View.GONE
        findViewById<TextView>(R.id.tv_item4).visibility = View.GONE
        findViewById<ImageView>(R.id.line4).visibility = View.GONE
        findViewById<TextView>(R.id.tv_item5).visibility = View.GONE
        findViewById<ImageView>(R.id.line5).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<ImageView>(R.id.line_cancel).visibility = View.GONE


    }

    /**
     * Index N shows tv_itemN and lineN; for example, setItem(2, "Delete", l) reveals row 2 and
     * gives it l. An index outside 0 to 5 does nothing. Calling again with the same index replaces
     * the text and listener.
     */
    fun setItem(index: Int, str: String, onClick: View.OnClickListener) {
        if (index == 0) {
            findViewById<TextView>(R.id.tv_item0).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line0).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item0).text = str
            findViewById<TextView>(R.id.tv_item0).setOnClickListener(onClick)

        } else if (index == 1) {
            findViewById<TextView>(R.id.tv_item1).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item1).text = str
            findViewById<TextView>(R.id.tv_item1).setOnClickListener(onClick)
        } else if (index == 2) {
            findViewById<TextView>(R.id.tv_item2).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item2).text = str
            findViewById<TextView>(R.id.tv_item2).setOnClickListener(onClick)
        } else if (index == 3) {
            findViewById<TextView>(R.id.tv_item3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line3).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item3).text = str
            findViewById<TextView>(R.id.tv_item3).setOnClickListener(onClick)
        } else if (index == 4) {
            findViewById<TextView>(R.id.tv_item4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item4).text = str
            findViewById<TextView>(R.id.tv_item4).setOnClickListener(onClick)
        } else if (index == 5) {
            findViewById<TextView>(R.id.tv_item5).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.line5).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_item5).text = str
            findViewById<TextView>(R.id.tv_item5).setOnClickListener(onClick)
        }

    }

    /**
     * Shows the cancel text and its separator together and attaches the listener; dismissing the
     * dialog is left to that listener.
     */
    fun setCancel(str: String, onClick: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).text = str
        findViewById<ImageView>(R.id.line_cancel).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(onClick)
    }

    /**
     * Returns the title view itself, so callers can style it or change its visibility beyond
     * setTitle.
     */
    fun getTitle(): TextView {
        return findViewById<TextView>(R.id.title)
    }

    fun setTitle(str: String) {
        findViewById<TextView>(R.id.title).text = str
    }


    fun setContent(str: String) {
        findViewById<TextView>(R.id.content).text = str
    }



    /**
     * Listener for taps on the background layout, separate from setCanceledOnTouchOutside set in
     * init.
     */
    fun setBackgroundClick(click: View.OnClickListener) {
        findViewById<LinearLayout>(R.id.background).setOnClickListener(click)
    }

    /**
     * Unlike setItem(0, ...), this leaves line0 hidden and attaches no click listener.
     */
    fun setItem0Text(str: String) {
        findViewById<TextView>(R.id.tv_item0).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_item0).text = str
    }
}
