/*
 * Builds its whole layout in code: a titleless dialog holding a vertical LinearLayout with a
 * single-line EditText above a full-width button. The button passes the current text to the
 * listener given through setEditOnclickListener and never dismisses the dialog itself.
 */
package com.tordalia.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * One line of text and a confirm button. The listener gets the text as typed and decides
 * whether to dismiss.
 */
public class EditDialog extends Dialog {
    private EditText vEdit;
    private EditOnclickListener mListener;

    public EditDialog(Context context) {
        super(context);
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels; at density 2.0 that is 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        vEdit = new EditText(context);
        vEdit.setSingleLine(true);
        vEdit.setHint("请输入");
        layout.addView(vEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button vSureBtn = new Button(context);
        vSureBtn.setText("确定");
        vSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing and the dialog stays open.
                if (mListener != null) {
                    // The text is passed untrimmed; empty input arrives as an empty string.
                    mListener.onEditClick(vEdit.getText().toString());
                }
            }
        });
        layout.addView(vSureBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    public void setEditOnclickListener(EditOnclickListener listener) {
        mListener = listener;
    }

    public interface EditOnclickListener {
        void onEditClick(String editstr);
    }
}
