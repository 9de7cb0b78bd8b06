// Stand-in for the AMap navigation SDK's PoiInputSearchWidget (com.amap.api.navi.view): the start and
// end inputs at the top of the route page, with the add-way-point button mAddBtn that the code finds
// by reflection. The end is typed in and searched on the keyboard's search action.
package com.amap.api.navi.view;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PoiInputSearchWidget extends LinearLayout {

    private final TextView mStartText;
    private final EditText mEndInput;
    private final Button mAddBtn;

    public PoiInputSearchWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(24, 16, 24, 16);
        mStartText = new TextView(context);
        mEndInput = new EditText(context);
        mEndInput.setHint("输入终点");
        mEndInput.setSingleLine(true);
        mEndInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mAddBtn = new Button(context);
        mAddBtn.setText("添加途经点");
        addView(mStartText);
        addView(mEndInput);
        addView(mAddBtn);
    }

    public void setStartName(String name) {
        mStartText.setText(name);
    }

    public EditText getEndInput() {
        return mEndInput;
    }
}
