/*
 * Builds and refreshes one grid cell of the downloaded-files list from a FileResource, showing a
 * photo cell when type or fileType is "1" and a video cell when either is "2". onCreateView
 * inflates the layout, fills it and tags it with a ViewHolder whose views are stored in a fixed
 * order. onUpdateView reads that tag back by index and refills the same views for another item, so
 * it depends on onCreateView having tagged the view first. Both paths bind a checkbox whose state
 * is written to the item's checkStatus after the download records in FileInfoDao for the current
 * device are checked.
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

import com.tordalia.roadlens.Constants;
import com.tordalia.app.application.MyApplication;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.FileResource;
import com.tordalia.roadlens.fragment.DownloadedFragment;
import com.tordalia.roadlens.manager.SPManager;
import com.tordalia.roadlens.util.download.FileInfo;
import com.tordalia.roadlens.util.download.FileInfoDao;
import com.tordalia.roadlens.video.ImageResizer;
import com.tordalia.roadlens.video.RecyclingImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

public class DownloadedChildDataHolder extends DataHolder {

    /**
     * Thumbnail loader for video cells, supplied by the caller; it may be null, in which case no
     * thumbnail load is started.
     */
    private ImageResizer mImageResizer = null;

    public DownloadedChildDataHolder(Object object, DisplayImageOptions[] options,ImageResizer imageResizer) {
        super(object, options);

        mImageResizer = imageResizer;

    }

    /**
     * Overwritten by every onCreateView and onUpdateView call, so it refers to the checkbox of
     * whichever cell was bound last.
     */
    CheckBox checkbox;

    /**
     * The layout is inflated without a parent, and the caller gets back the filled cell already
     * carrying its ViewHolder tag.
     */
    @Override
    public View onCreateView(final Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item_downloaded, null);
        final FileResource fileResource = (FileResource) data;
        LinearLayout ll_downloaded_photo = (LinearLayout) view.findViewById(R.id.ll_downloaded_photo);
        ImageView iv_downloaded_photo = (ImageView) view.findViewById(R.id.iv_downloaded_photo);

        LinearLayout ll_downloaded_video = (LinearLayout) view.findViewById(R.id.ll_downloaded_video);
        RecyclingImageView iv_downloaded_video_thumbnail = (RecyclingImageView) view.findViewById(R.id.iv_downloaded_video_thumbnail);
        TextView tv_downloaded_video_time = (TextView) view.findViewById(R.id.tv_downloaded_video_time);
        TextView tv_downloaded_video_size = (TextView) view.findViewById(R.id.tv_downloaded_video_size);
        ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
        // Either field can select the kind, and the photo test runs first, so a resource with type
        // "2" but fileType "1" is still shown as a photo.
        if ("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
            ll_downloaded_photo.setVisibility(View.VISIBLE);
            ll_downloaded_video.setVisibility(View.GONE);
            // && binds tighter than ||, so icon_jj shows when eventType is "1" and bussinessType
            // is "3", or when categoryType matches the short-video id whatever the other two are.
            // For example, eventType "1", bussinessType "2" and a short-video category still gets
            // icon_jj. categoryType must be non-null here because equals is called on it.
            if ("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_jj);
            } else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_xh);
            }else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_stop);
            } else {
                img_icon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(fileResource.getPath())) {
                ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), iv_downloaded_photo, getDisplayImageOptions()[0]);

            }
        } else if ("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
            ll_downloaded_photo.setVisibility(View.GONE);
            ll_downloaded_video.setVisibility(View.VISIBLE);
            // The badge choice matches the photo branch except that there is no stop-shot case, so
            // a stop-shot video has its icon hidden.
            if ("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_jj);
            } else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_xh);
            } else {
                img_icon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(fileResource.time)) {
                tv_downloaded_video_time.setText(Utilities.getTimeFormat(fileResource.time));
            }
            if(!TextUtils.isEmpty(fileResource.fileSize)){
                // fileSize must be a numeric string; any other value makes Long.parseLong throw
                // NumberFormatException out of this method.
                tv_downloaded_video_size.setText(Utilities.getFileSize(Long.parseLong(fileResource.fileSize)));
            }
            if(mImageResizer!=null){
                mImageResizer.loadImage(fileResource.getPath(), iv_downloaded_video_thumbnail);
            }



        }

        // Detaching any listener before setChecked keeps the initial state from running the
        // download-record check below.
        checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(fileResource.checkStatus);
        // Visibility follows a static flag on DownloadedFragment, so every cell bound after the
        // flag changes picks up the new mode.
        if(DownloadedFragment.isVisibility()){
            checkbox.setVisibility(View.VISIBLE);
        }else{
            checkbox.setVisibility(View.GONE);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Refuses selection for a resource that already has a FileInfo record of type 1 under
            // the current device id: checkStatus is forced to false and a short toast is shown.
            // For example, with records for ids A and B, toggling the cell for A leaves
            // checkStatus false, while toggling one for C stores isChecked. With no records,
            // isChecked is stored directly.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean checkStatus = true;
                FileInfoDao dao = FileInfoDao.getInstance();
                List<FileInfo> list = dao.findByTypeAndDeviceId(1, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getResourceid().equals(fileResource.resourceId)) {
                            checkStatus = false;
                            fileResource.checkStatus = checkStatus;
                            ToastManager.showShort(context, R.string.isdownloadlist);
                            break;
                        }
                    }
                    // checkStatus is still true here only when no record matched the resource id.
                    if (checkStatus) {
                        fileResource.checkStatus = isChecked;
                    }
                } else {
                    fileResource.checkStatus = isChecked;
                }
            }
        });
        // Disabled, so a tap on the box does not toggle it; the listener runs only when the
        // checked state is set from code.
        checkbox.setEnabled(false);
        // onUpdateView depends on this order: index 0 is the photo container and index 7 is the
        // badge icon.
        view.setTag(new ViewHolder(ll_downloaded_photo, iv_downloaded_photo, ll_downloaded_video, iv_downloaded_video_thumbnail, tv_downloaded_video_time, tv_downloaded_video_size,
            checkbox, img_icon));

        return view;
    }

    /**
     * Rebinds a recycled cell. Its views come from the tag set in onCreateView, and each field
     * that may still hold the previous item's content is set again or cleared.
     */
    @Override
    public void onUpdateView(final Context context, int position, View view, Object data) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        View[] param = holder.getParams();
        final FileResource fileResource = (FileResource) data;
        LinearLayout ll_downloaded_photo = (LinearLayout) param[0];
        ImageView iv_downloaded_photo = (ImageView) param[1];

        LinearLayout ll_downloaded_video = (LinearLayout) param[2];
        RecyclingImageView iv_downloaded_video_thumbnail = (RecyclingImageView) param[3];
        TextView tv_downloaded_video_time = (TextView) param[4];
        TextView tv_downloaded_video_size = (TextView) param[5];

        checkbox = (CheckBox) param[6];
        ImageView img_icon = (ImageView) param[7];

        // This must come before setChecked; otherwise the listener left from the previous item
        // would fire and write that item's checkStatus.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(fileResource.checkStatus);
        if(DownloadedFragment.isVisibility()){
            checkbox.setVisibility(View.VISIBLE);
        }else{
            checkbox.setVisibility(View.GONE);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean checkStatus = true;
                FileInfoDao dao = FileInfoDao.getInstance();
                List<FileInfo> list = dao.findByTypeAndDeviceId(1, SPManager.getDeviceId(MyApplication.APP_CONTEXT));
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getResourceid().equals(fileResource.resourceId)) {
                            checkStatus = false;
                            fileResource.checkStatus = checkStatus;
                            ToastManager.showShort(context, R.string.isdownloadlist);
                            break;
                        }
                    }
                    if (checkStatus) {
                        fileResource.checkStatus = isChecked;
                    }
                } else {
                    fileResource.checkStatus = isChecked;
                }
            }
        });
        checkbox.setEnabled(false);
        if ("1".equals(fileResource.type) || "1".equals(fileResource.fileType)) {
            ll_downloaded_photo.setVisibility(View.VISIBLE);
            ll_downloaded_video.setVisibility(View.GONE);
            String categoryType = fileResource.categoryType;
            LogManager.logE(DownloadedFragment.class, "fileResource.categoryType=" + categoryType);
            // The same badge rule as in onCreateView: the eventType/bussinessType pair or a
            // short-video category gives icon_jj.
            if ("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_jj);
            } else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_xh);
            }else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_STOP_SHOT.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_stop);
            } else {
                img_icon.setVisibility(View.GONE);
            }

            // With an empty path, any load still pending for this view is cancelled and the
            // drawable cleared, so the previous item's photo neither stays nor arrives late.
            if (!TextUtils.isEmpty(fileResource.getPath())) {
                ImageLoader.getInstance().displayImage("file://" + fileResource.getPath(), iv_downloaded_photo, getDisplayImageOptions()[0]);

            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv_downloaded_photo);
                iv_downloaded_photo.setImageDrawable(null);
            }
        } else if ("2".equals(fileResource.type) || "2".equals(fileResource.fileType)) {
            ll_downloaded_photo.setVisibility(View.GONE);
            ll_downloaded_video.setVisibility(View.VISIBLE);
            if ("1".equals(fileResource.eventType) && "3".equals(fileResource.bussinessType) || fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_SHORT_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_jj);
            } else if (fileResource.categoryType.equals(Constants.DownloadedCategoryEnum.TYPE_VIDEO.getId())) {
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.drawable.icon_xh);
            } else {
                img_icon.setVisibility(View.GONE);
            }

            // Empty time or size clears the text so the recycled cell does not keep the prior
            // item's values.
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
            // The resizer loads the thumbnail from the local file path into the
            // RecyclingImageView.
            if(mImageResizer!=null){
                mImageResizer.loadImage(fileResource.getPath(), iv_downloaded_video_thumbnail);
            }
        }

    }
}
