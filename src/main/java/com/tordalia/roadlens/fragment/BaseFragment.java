package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.tordalia.roadlens.util.DensityUtil;

import java.io.Serializable;

/**
 * Base of the roadlens fragments: one Serializable argument, and a host screen by fragment type.
 */
public class BaseFragment extends Fragment {
    private static final String KEY_SERIALIZABLE = "serializable";

    /**
     * Call before the fragment is added.
     */
    public void setSerializable(Serializable data) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putSerializable(KEY_SERIALIZABLE, data);
    }

    public Serializable getSerializable() {
        Bundle args = getArguments();
        return args == null ? null : args.getSerializable(KEY_SERIALIZABLE);
    }

    /**
     * Loads again from the start: a new instance with the same argument takes this one's place.
     */
    public void refresh() {
        if (getFragmentManager() == null) {
            return;
        }
        try {
            BaseFragment fragment = getClass().newInstance();
            fragment.setArguments(getArguments());
            getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens VerticalActivity with the fragment of type (Constants.TYPE_FRAGMENT_*) under title.
     */
    public static void startVerticalActivity(Context context, String title, int type, Serializable data) {
        Intent intent = new Intent(context, VerticalActivity.class);
        intent.putExtra(VerticalActivity.KEY_TITLE, title);
        intent.putExtra(VerticalActivity.KEY_TYPE, type);
        intent.putExtra(VerticalActivity.KEY_DATA, data);
        context.startActivity(intent);
    }

    /** The three-column grid of photos and clips that the album fragments show. */
    protected GridView newPhotoGrid() {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(DensityUtil.dp2px(getActivity(), 2));
        grid.setVerticalSpacing(DensityUtil.dp2px(getActivity(), 2));
        return grid;
    }
}
