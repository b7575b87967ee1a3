/*
 * A TextWatcher that trims an EditText's text to max characters after each change and puts the
 * cursor at the end of the kept text.
 */
package utils.android.view.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an EditText back to max characters whenever it grows longer.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int max;
    private final EditText editText;

    public MaxLengthWatcher(int max, EditText editText) {
        this.max = max;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > max) {
            // Deleting fires afterTextChanged again, but the length is then max, so that call does
            // nothing; with max 5, abcdefg becomes abcde.
            s.delete(max, s.length());
            editText.setSelection(max);
        }
    }
}
