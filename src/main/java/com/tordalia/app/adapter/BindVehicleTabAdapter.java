/*
 * Supplies the three pages of a tabbed pager, each paired with a title string and an indicator
 * icon. The fragments are created once in the constructor and returned by index, while the page
 * count comes from TITLE. So fragments, TITLE and ICONS must keep the same length and order.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.fragment.DepartmentVehicleFragment;
import com.tordalia.app.fragment.MatchVehicleFragment;
import com.tordalia.app.fragment.NearbyVehicleFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class BindVehicleTabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private Context context;
    private Fragment matchVehicleFragment;
    private Fragment departmentVehicleFragment;
    private Fragment nearbyVehicleFragment;
    private Fragment[] fragments;

    public BindVehicleTabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        matchVehicleFragment = new MatchVehicleFragment();
        departmentVehicleFragment = new DepartmentVehicleFragment();
        nearbyVehicleFragment = new NearbyVehicleFragment();
        fragments = new Fragment[] {
                matchVehicleFragment, departmentVehicleFragment, nearbyVehicleFragment
        };
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager has no fragment for the
        // page yet. After a state restore, the pages shown may therefore be other instances than
        // these.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return TITLE.length;
    }

    private static final int[] TITLE = new int[] {
            R.string.match_title, R.string.department_title, R.string.nearby_title
    };
    private static final int[] ICONS = new int[] {
            R.drawable.perm_group_match, R.drawable.perm_group_department, R.drawable.perm_group_nearby
    };

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(TITLE[position]);
    }

    @Override
    public int getIconResId(int index) {
        return ICONS[index];
    }

}
