/*
 * Acts as a footer for a paged list. It inflates one layout into itself and switches between four
 * states: loading, finished with a message, failed with a refresh button, and only the other
 * button. Each show method sets the visibility of all six child views, so every state fully
 * replaces the one before it. Callers use the getters to attach listeners or restyle the buttons
 * and end text. The public pageNum and pages fields are only initialized here and never read by
 * this class.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;

/**
 * 底部可以适应的footView
 */

public class MyFootView extends RelativeLayout
{
    private ProgressBar progressBar;
    private TextView tv_geting, tv_getFailure, tv_getOver;
    private Button btnRefresh,btnOther;
    /**
     * Public paging counters for callers, starting at -1 and 1; nothing in this class reads or
     * updates them.
     */
    public int pageNum = -1;
    public int pages = 1;

    public MyFootView(Context context)
    {
        super(context);
        // setContentView must run before the lookups below, because findViewById only searches the
        // children it adds.
        setContentView(R.layout.footview_pg);
        progressBar = (ProgressBar) findViewById(R.id.pb_wait);
        tv_geting = (TextView) findViewById(R.id.tv_geting);
        tv_getFailure = (TextView) findViewById(R.id.tv_failure);
        tv_getOver = (TextView) findViewById(R.id.tv_getover);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnOther=(Button) findViewById(R.id.btnOther);
    }

    public MyFootView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Same inflate-then-lookup order as the one-argument constructor; this form is the one
        // layout inflation uses for XML-declared views.
        setContentView(R.layout.footview_pg);
        progressBar = (ProgressBar) findViewById(R.id.pb_wait);
        tv_geting = (TextView) findViewById(R.id.tv_geting);
        tv_getFailure = (TextView) findViewById(R.id.tv_failure);
        tv_getOver = (TextView) findViewById(R.id.tv_getover);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnOther=(Button) findViewById(R.id.btnOther);
    }
    public Button getRefreshButton()
    {
    	return btnRefresh;
    }
    public Button getOtherButton()
    {
    	return btnOther;
    }
    public TextView getOverText()
    {
    	return tv_getOver;
    }

    /** 初始化时的加载页面 */
    public void showGetingProgress()
    {
        // Loading state: only the spinner and loading text are visible, and all other children are
        // set GONE so leftovers from a failure or end state disappear.
        progressBar.setVisibility(View.VISIBLE);
        tv_geting.setVisibility(View.VISIBLE);
        tv_geting.setText("正在获取...");
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }

    public void showGetOverText(String text)
    {
        // End state: only tv_getOver stays visible, showing the caller's text.
        progressBar.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.VISIBLE);
        tv_getOver.setText(text);
        btnOther.setVisibility(View.GONE);
    }

    /** 获取不到数据时的页面 */
    public void showRefreshButton(String text)
    {
        // Failure state pairs the caller's message with the refresh button, whose listener the
        // caller attaches through getRefreshButton.
        progressBar.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.VISIBLE);
        tv_getFailure.setText(text);
        btnRefresh.setVisibility(View.VISIBLE);
        tv_getOver.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }
    
    public void showOtherButton()
    {
        // No text is set here, so btnOther keeps whatever label the layout or a caller gave it.
        progressBar.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        btnOther.setVisibility(View.VISIBLE);
    }

    public void setContentView(int layoutResId)
    {
        // Inflating with a null root drops the layout's own root params, so MATCH_PARENT params
        // are set explicitly before the view is added as a child.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        addView(view);
    }
    public void setColorWhite(){
    	// A shadow radius of 0 removes any shadow so white text is drawn flat; the buttons keep
    	// their styling.
    	tv_geting.setTextColor(Color.WHITE);
    	tv_geting.setShadowLayer(0, 0, 0, Color.BLACK);
    	tv_getOver.setTextColor(Color.WHITE);
    	tv_getOver.setShadowLayer(0, 0, 0, Color.BLACK);
    	tv_getFailure.setTextColor(Color.WHITE);
    	tv_getFailure.setShadowLayer(0, 0, 0, Color.BLACK);
    }
}
