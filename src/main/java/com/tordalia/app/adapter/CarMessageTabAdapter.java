/*
 * Backs a view pager with one page per MessageType, titled with the type's name and holding a
 * MessageListFragment built from the type code.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tordalia.app.bean.MessageType;
import com.tordalia.app.fragment.MessageListFragment;

import java.util.List;

public class CarMessageTabAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<MessageType> mMessageTypes;
    public CarMessageTabAdapter(FragmentManager fm,Context context,List<MessageType> messageTypes) {
        super(fm);
        this.context = context;
        mMessageTypes = messageTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment yet for the position, so
        // a new instance is built per page, not per swipe.
        return MessageListFragment.getInstance(mMessageTypes.get(position).type);
    }

    @Override
    public int getCount() {
        return mMessageTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMessageTypes.get(position).name;
    }
}
