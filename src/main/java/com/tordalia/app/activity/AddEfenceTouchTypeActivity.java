/*
 * Lets the user pick how a fence is triggered from three toggle buttons that act as a single
 * choice, then returns that choice to the caller. onCreate binds the buttons and reads the
 * starting type from the "touchType" extra. It checks the matching button and only afterwards
 * attaches the listeners, so that first setType does not run them. Checking a button stores its
 * code in type and lets changViewGetData redraw the group. The confirm menu item sends type back
 * under the same extra name.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;

public class AddEfenceTouchTypeActivity extends BaseActivity implements View.OnClickListener {
    private ToggleButton vInOutButton;
    private ToggleButton vInButton;
    private ToggleButton vOutButton;
    /**
     * Current choice: 0 for the in-out button, 1 for in, 2 for out. Unchecking a button does not
     * change it.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_touch_type);
        initView();
        initData();
        setListener();
    }

    private void initView() {
        vInOutButton = (ToggleButton) findViewById(R.id.fence_touch_in_out_image);
        vInButton = (ToggleButton) findViewById(R.id.fence_touch_in_image);
        vOutButton = (ToggleButton) findViewById(R.id.fence_touch_out_image);
    }

    private void initData() {
        setTitles("触发方式");
        // Defaults to 0 when the caller passes no extra, which checks the in-out button.
        type = getIntent().getIntExtra("touchType", 0);
        setType(type);
    }

    private void setListener() {
        vInOutButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition updates type. The unchecked events fired while
                // changViewGetData clears the group are ignored here.
                if (isChecked) {
                    type = 0;
                    changViewGetData(type);
                }
            }
        });

        vInButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = 1;
                    changViewGetData(type);
                }
            }
        });

        vOutButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = 2;
                    changViewGetData(type);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.action_ok, 0, R.string.make_sure),
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            Intent intent = new Intent();
            intent.putExtra("touchType", type);
            // Result code 101 carries the chosen code under "touchType", the same key initData
            // reads, so the caller can pass the value back in on the next visit.
            setResult(101, intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any value other than 0 or 1 checks the out button, so an extra of 5 selects out.
     */
    private void setType(int touchType) {
        if (0 == touchType) {
            vInOutButton.setChecked(true);
            vInButton.setChecked(false);
            vOutButton.setChecked(false);
        } else if (1 == touchType) {
            vInOutButton.setChecked(false);
            vInButton.setChecked(true);
            vOutButton.setChecked(false);
        } else {
            vInOutButton.setChecked(false);
            vInButton.setChecked(false);
            vOutButton.setChecked(true);
        }
    }

    /**
     * Clears all three buttons, then checks the one for touchType. A value outside 0 to 2 leaves
     * none checked while type keeps that value.
     */
    public void changViewGetData(int touchType) {
        vInOutButton.setChecked(false);
        vInButton.setChecked(false);
        vOutButton.setChecked(false);
        if (0 == touchType) {
            vInOutButton.setChecked(true);
        } else if (1 == touchType) {
            vInButton.setChecked(true);
        } else if (2 == touchType) {
            vOutButton.setChecked(true);
        }

    }
}
