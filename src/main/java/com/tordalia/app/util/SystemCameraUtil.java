/*
 * Launches the system camera to capture a photo into a timestamped JPEG under DCIM/Camera on
 * external storage, and requests the camera permission first when it is missing. rcCamera stores
 * the request codes and the target file in this instance, so the same instance must later receive
 * the host's onActivityResult and onPermissionsDenied calls. The camera and permission requests go
 * through the Fragment when one was given, otherwise through the Activity. onActivityResult
 * reports to a CameraCallBack either the captured file or a return from the settings screen.
 */
package com.tordalia.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.tordalia.app.application.Constants;
import com.tordalia.app.util.easypermissions.EasyPermissions;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class SystemCameraUtil {

	public static final int RC_CAMERA = 998;
	public static final int RC_SETTINGS_CAMERA = 999;

	/**
	 * Resolved once when the class loads; rcCamera creates the folder when it is needed.
	 */
	public static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * Set by each rcCamera call; the permission request and the camera result are both matched
	 * against this code.
	 */
	int CameraRequestCode;
	Activity context;
	Fragment fragment;
	private String[] mPermissions = { Manifest.permission.CAMERA }; // 要申请的权限
	/**
	 * Passed to the settings dialog and matched in onActivityResult to report a return from
	 * settings.
	 */
	int requestPremissionCode;
	private File sdcardTempFile;

	public SystemCameraUtil(Activity context) {
		this(context, null);

	}

	public SystemCameraUtil(Activity context, Fragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
	}

	public void rcCamera(int rcCameraCode, int requestPremissionCode) {
		CameraRequestCode = rcCameraCode;
		this.requestPremissionCode = requestPremissionCode;
		if (EasyPermissions.hasPermissions(context, mPermissions)) {

			PHOTO_DIR.mkdirs();// 创建照片的存储目录
			// Names have one-second resolution, so two captures in the same second target the same
			// file.
			sdcardTempFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			Uri uri = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(context, Constants.FILE_PROVIDER_AUTH, sdcardTempFile);
			} else {
				uri = Uri.fromFile(sdcardTempFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			if (fragment != null) {
				fragment.startActivityForResult(intent, rcCameraCode);
			} else {
				context.startActivityForResult(intent, rcCameraCode);
			}
		} else {
			// Without the permission, only the request is made; no camera starts during this call.
			EasyPermissions.requestPermissions(fragment == null ? context : fragment, "请打开相机权限", CameraRequestCode, mPermissions);
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, CameraCallBack callBack) {

		// sdcardTempFile is the file picked by the last rcCamera call that had the permission, and
		// is null if this instance never launched the camera.
		if (requestCode == CameraRequestCode && resultCode == Activity.RESULT_OK) {

			// 拍照完成
			if (callBack != null)
				callBack.onPicToken(sdcardTempFile);

		} else if (requestCode == requestPremissionCode) {
			if (callBack != null)
				callBack.onSettingBack(requestPremissionCode);
		}
	}

	public interface CameraCallBack {
		public void onPicToken(File sdcardTempFile);

		public void onSettingBack(int requestPremissionCode);
	}

	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// The settings dialog appears only for a permanent denial; a plain denial does nothing
		// here.
		if (EasyPermissions.somePermissionPermanentlyDenied(context, perms)) {
			new AppSettingsDialog.Builder(context, "请打开相机权限").setTitle("设置").setPositiveButton("设置").setNegativeButton("取消", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// DO nothing.
				}
			}).setRequestCode(requestPremissionCode).build().show();
		}
	}

}
