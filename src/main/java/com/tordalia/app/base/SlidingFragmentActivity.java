package com.tordalia.app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 描述:带侧滑菜单的Activity, 在AppCompat之上挂载SlidingMenu.
 * The menu layout is given with setBehindContentView in onCreate; the menu is put around the
 * content in onPostCreate, after the subclass has set its content view.
 */
public class SlidingFragmentActivity extends AppCompatActivity {

    private SlidingMenu mSlidingMenu;
    private boolean mMenuAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!mMenuAttached) {
            mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            mMenuAttached = true;
        }
    }

    /**
     * 设置侧滑菜单的布局
     */
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /**
     * Also finds the views of the menu before it is attached, so fragments can be added to a
     * container inside the menu layout during onCreate.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && mSlidingMenu != null) {
            view = mSlidingMenu.findViewById(id);
        }
        return view;
    }
}
