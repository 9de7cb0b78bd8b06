/*
 * Builds and refreshes one grid cell of a downloaded-record list from a FileResource, choosing a
 * photo layout when type is "1" and a video layout when it is "2". onCreateView inflates the cell,
 * fills it and tags it with a ViewHolder of seven views in a fixed order. onUpdateView reads them
 * back by index to rebind the cell to another item. Each cell's checkbox mirrors the item's
 * checkStatus, and its visibility follows a static flag on DownloadedListFragment.
 */
package com.tordalia.roadlens.view.dataholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.DownloadedListFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.ViewHolder;

public class DownloadedRecordDataHolder extends DataHolder {

    public DownloadedRecordDataHolder(Object object, DisplayImageOptions[] options) {
        super(object, options);
    }

    /**
     * Overwritten on every bind, so it refers to the checkbox of the cell bound most recently.
     */
    CheckBox checkbox;

    /**
     * Only type decides the layout here; fileType is not consulted.
     */
    @Override
    public View onCreateView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_recorddownloaded, null);
        final FileResource fileResource = (FileResource) data;
        LinearLayout ll_downloaded_photo = (LinearLayout) view.findViewById(R.id.ll_downloaded_photo);
        ImageView iv_downloaded_photo = (ImageView) view.findViewById(R.id.iv_downloaded_photo);

        LinearLayout ll_downloaded_video = (LinearLayout) view.findViewById(R.id.ll_downloaded_video);
        ImageView iv_downloaded_video_thumbnail = (ImageView) view.findViewById(R.id.iv_downloaded_video_thumbnail);
        TextView tv_downloaded_video_time = (TextView) view.findViewById(R.id.tv_downloaded_video_time);
        TextView tv_downloaded_video_size = (TextView) view.findViewById(R.id.tv_downloaded_video_size);
        if ("1".equals(fileResource.type)) {
            ll_downloaded_photo.setVisibility(View.VISIBLE);
            ll_downloaded_video.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fileResource.getPath())) {
                ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), iv_downloaded_photo, getDisplayImageOptions()[0]);

            }
        } else if ("2".equals(fileResource.type)) {
            ll_downloaded_photo.setVisibility(View.GONE);
            ll_downloaded_video.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(fileResource.time)) {
                tv_downloaded_video_time.setText(Utilities.getTimeFormat(fileResource.time));
            }
            if(!TextUtils.isEmpty(fileResource.fileSize)){
                // A non-numeric fileSize makes Long.parseLong throw NumberFormatException.
                tv_downloaded_video_size.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
            }
            // Video thumbnails load from thumbImageUrl with the second options entry, so the
            // options array needs at least two elements.
            ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, iv_downloaded_video_thumbnail, getDisplayImageOptions()[1]);

        }
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        // A fresh view has no listener yet, so setting the initial state here does not touch the
        // item.
        checkbox.setChecked(fileResource.checkStatus);
        if(DownloadedListFragment.isVisibility()){
            checkbox.setVisibility(View.VISIBLE);
        }else{
            checkbox.setVisibility(View.GONE);
        }
        // Copies each change of the checked state straight into the item, with no check against
        // download records.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fileResource.checkStatus = true;
                } else {
                    fileResource.checkStatus = false;
                }

            }
        });
        // onUpdateView casts param[0] through param[6] on the basis of this order.
        view.setTag(new ViewHolder(ll_downloaded_photo, iv_downloaded_photo, ll_downloaded_video, iv_downloaded_video_thumbnail, tv_downloaded_video_time, tv_downloaded_video_size,
            checkbox));

        return view;
    }

    /**
     * Rebinds a recycled cell, resetting each field that could still hold the previous item's
     * content.
     */
    @Override
    public void onUpdateView(Context context, int position, View view, Object data) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        View[] param = holder.getParams();
        final FileResource fileResource = (FileResource) data;
        LinearLayout ll_downloaded_photo = (LinearLayout) param[0];
        ImageView iv_downloaded_photo = (ImageView) param[1];

        LinearLayout ll_downloaded_video = (LinearLayout) param[2];
        ImageView iv_downloaded_video_thumbnail = (ImageView) param[3];
        TextView tv_downloaded_video_time = (TextView) param[4];
        TextView tv_downloaded_video_size = (TextView) param[5];
        checkbox = (CheckBox) param[6];
        // detach the previous item's listener so restoring the state does not change it
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(fileResource.checkStatus);
        if(DownloadedListFragment.isVisibility()){
            checkbox.setVisibility(View.VISIBLE);
        }else{
            checkbox.setVisibility(View.GONE);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    fileResource.checkStatus = true;
                } else {
                    fileResource.checkStatus = false;
                }

            }
        });
        if ("1".equals(fileResource.type)) {
            ll_downloaded_photo.setVisibility(View.VISIBLE);
            ll_downloaded_video.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fileResource.getPath())) {
                ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), iv_downloaded_photo, getDisplayImageOptions()[0]);

            } else {
                // With no path, the pending load for this view is cancelled and its drawable
                // cleared, so the earlier photo neither remains nor arrives late.
                ImageLoader.getInstance().cancelDisplayTask(iv_downloaded_photo);
                iv_downloaded_photo.setImageDrawable(null);
            }
        } else if ("2".equals(fileResource.type)) {
            ll_downloaded_photo.setVisibility(View.GONE);
            ll_downloaded_video.setVisibility(View.VISIBLE);
            // Empty time or size clears the text instead of leaving the previous item's values.
            if (!TextUtils.isEmpty(fileResource.time)) {
                tv_downloaded_video_time.setText(Utilities.getTimeFormat(fileResource.time));
            } else {
                tv_downloaded_video_time.setText("");
            }
            if(!TextUtils.isEmpty(fileResource.fileSize)){
                tv_downloaded_video_size.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
            } else {
                tv_downloaded_video_size.setText("");
            }

            ImageLoader.getInstance().displayImage(fileResource.thumbImageUrl, iv_downloaded_video_thumbnail, getDisplayImageOptions()[1]);

        }

    }
}
