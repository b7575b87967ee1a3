/*
 * Inflates the chat_input layout into a vertical bar and wires its buttons. The face and add
 * buttons each toggle their own panel through showPanel, which hides the soft keyboard when a
 * panel opens. Tapping the text field hides both panels. Send passes the field's text to the
 * listener from setSendListen, if one is set, and then clears the field.
 */
package com.cn.beldelix.keyboardInputView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Chat input bar: a text field with a send button, a face button opening an emoji grid and an add
 * button opening the picture actions. Send hands the text to the OnSendListen and clears the
 * field.
 */
public class QQInputView extends LinearLayout {

    public interface OnSendListen {
        void send(String text);
    }

    public final View image_face;
    public final View image_add;
    public final View send;
    public final View chat_add_container;
    public final View chat_face_container;
    public final EditText input;
    /**
     * Null until setSendListen is called; the send button still clears the text in that case.
     */
    private OnSendListen sendListen;

    public QQInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        image_face = findViewById(R.id.image_face);
        image_add = findViewById(R.id.image_add);
        send = findViewById(R.id.send_sms);
        chat_add_container = findViewById(R.id.chat_add_container);
        chat_face_container = findViewById(R.id.chat_face_container);
        input = (EditText) findViewById(R.id.input_sms);
        ((FaceViwPage) chat_face_container).setEditText(input);

        image_face.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(chat_face_container, chat_add_container);
            }
        });
        image_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(chat_add_container, chat_face_container);
            }
        });
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chat_add_container.setVisibility(GONE);
                chat_face_container.setVisibility(GONE);
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendListen != null) {
                    // Empty text is passed on as well, and the listener decides what to do with
                    // it.
                    sendListen.send(input.getText().toString());
                }
                input.setText("");
            }
        });
    }

    /** Opens the panel in place of the keyboard and the other panel, or closes it if open. */
    private void showPanel(View panel, View other) {
        // The other panel is hidden in both branches, so after a tap on either button at most one
        // panel is visible.
        other.setVisibility(GONE);
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
        } else {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(input.getWindowToken(), 0);
            panel.setVisibility(VISIBLE);
        }
    }

    public void setSendListen(OnSendListen sendListen) {
        this.sendListen = sendListen;
    }
}
