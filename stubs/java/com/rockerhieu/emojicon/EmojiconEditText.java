// Stand-in for the emojicon library (not served): an EditText whose emoji are drawn by the system font.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {
	public EmojiconEditText(Context context) {
		super(context);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Emoji are always drawn by the system font here. */
	public void setUseSystemDefault(boolean useSystemDefault) {
	}
}
