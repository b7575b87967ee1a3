/*
 * A seven-column grid whose adapter shows each DefaultEmojiList.DATA entry as a centred 24sp
 * TextView and reuses recycled TextViews. A tap inserts that entry's emoji into the EditText given
 * by setEditText and replaces any selected text. Until an EditText is set, taps do nothing.
 */
package com.cn.beldelix.keyboardInputView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Grid of the emoji of DefaultEmojiList; a tap puts the emoji into the edit text at its cursor.
 */
public class FaceViwPage extends GridView {

    private EditText editText;

    public FaceViwPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return DefaultEmojiList.DATA.length;
            }

            @Override
            public Object getItem(int position) {
                return DefaultEmojiList.DATA[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only when it is a TextView; otherwise a new one is
                // made, so every cell is a TextView.
                TextView face = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                face.setGravity(Gravity.CENTER);
                face.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                face.setText(DefaultEmojiList.DATA[position].getEmoji());
                return face;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText != null) {
                    // A selection index of -1, meaning no cursor, is raised to 0, so the emoji
                    // then goes at the start of the text.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    // min and max order the bounds, because a selection dragged backwards has its
                    // start after its end. With no selection both bounds are the cursor, so the
                    // emoji is simply inserted.
                    editText.getText().replace(Math.min(start, end), Math.max(start, end), DefaultEmojiList.DATA[position].getEmoji());
                }
            }
        });
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
