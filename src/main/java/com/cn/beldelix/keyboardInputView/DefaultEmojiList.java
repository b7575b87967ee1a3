/*
 * Builds a fixed emoji table once, at class load, from code points U+1F600 to U+1F64F, and exposes
 * the same entries as both a list and an array.
 */
package com.cn.beldelix.keyboardInputView;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji data source.
 */
public class DefaultEmojiList {

	public static final List<Emojicon> LIST;

	public static final Emojicon[] DATA;
    static {
        List<Emojicon> list = new ArrayList<Emojicon>();

        for(int i = 0x1F600; i <= 0x1F64F; i++) {
            // Skips U+1F641 to U+1F644, so the 80 code points in range give 76 emojis.
            if(i < 0x1F641 || i > 0x1F644)
            list.add(Emojicon.fromCodePoint(i));
        }

		DATA = list.toArray(new Emojicon[list.size()]);
		LIST = list;
	}

}
