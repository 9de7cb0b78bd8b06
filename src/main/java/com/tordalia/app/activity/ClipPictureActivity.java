/*
 * Lets the user pan and pinch-zoom a local picture under a crop frame, then cuts out the framed
 * area as it appears on screen, saves it as a JPEG under DCIM/Camera, and uploads it. After the
 * first layout, initClipView decodes the picture scaled down and rotated by its EXIF angle, then
 * centres it in the ClipView frame. onTouch changes the shared matrix that positions the image.
 * Uploading takes two requests chained in uiSuccess: "saveFile" sends the Base64 image, and the
 * fileUrl it returns is posted as "saveOrUpdateUserBannerImgs". After that the screen finishes
 * with result code 10000.
 */
package com.tordalia.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.app.view.ClipView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ClipPictureActivity extends BaseActivity implements View.OnTouchListener {
	private ImageView srcPic;
	private ClipView clipview;
	private View sure;
	private TextView tvUp;
	private String picturePath;

	private Bitmap bitmap;
	/**
	 * matrix is the image's current transform; savedMatrix is a copy taken when a gesture starts,
	 * so each move is applied to that copy instead of adding up on top of earlier moves.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;

	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Distance between the two fingers when the second one went down; later distances are divided
	 * by it to get the zoom factor.
	 */
	private float oldDist = 1f;
	private int flag=-1;
	private SaveFileBean bean;
	/**
	 * Set as a side effect of getPhotoFileName and read when the result intent is built.
	 */
	private String pictureName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clippicture);
		getSupportActionBar().hide();
		picturePath = getIntent().getExtras().getString("path");
		flag = getIntent().getIntExtra("flag",-1);
		srcPic = (ImageView) this.findViewById(R.id.src_pic);
		tvUp = (TextView) this.findViewById(R.id.tv_up);
		srcPic.setOnTouchListener(this);
		
		tvUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clipview stays null until initClipView runs after layout, and that method
				// returns early for an empty path, so a tap before then does nothing.
				if (clipview == null) {
					return;
				}
				// The crop is read from the screen's pixels, so it includes whatever pan and zoom
				// the matrix currently applies.
				Bitmap bmp = getBitmap();
				// 将图片保存到SD卡
				saveBitmap(bmp);
				// URL_SAFE swaps '+' and '/' for '-' and '_'; without NO_WRAP the encoder also
				// inserts line breaks.
				String Str = android.util.Base64.encodeToString(Utils.Bitmap2Bytes(bmp), Base64.URL_SAFE);
				toSaveFile(Str);
			}
		});

		// 布局完成后按图片控件的顶部位置初始化裁剪框
		ViewTreeObserver observer = srcPic.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout fires many times, so the listener removes itself first to make the
				// setup run only once.
				srcPic.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The image view's top offset is passed as the frame's top bar height, so the
				// frame and the image share the same vertical origin.
				initClipView(srcPic.getTop());
			}
		});
}
	private void toSaveFile(String pictureText) {
		showProgressHUD(getString(R.string.bannerimgspic), "saveFile");
		netPost("saveFile", PackagePostData.saveFileFormNet(pictureText), SaveFileBean.class);
	}
	
	private void saveOrUpdateUserBannerImg(String fileUrl) {
		showProgressHUD(getString(R.string.bannerimgspic), "saveOrUpdateUserBannerImgs");
		netPost("saveOrUpdateUserBannerImgs", PackagePostData.saveUserBannerImg(fileUrl), OFBaseBean.class);
	}
	
	
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		super.uiSuccess(netMessageInfo);
		dissmisProgressHUD();	
		// Step one of the chain: the server's fileUrl for the uploaded bytes is registered with
		// the second request.
		if ("saveFile".equals(netMessageInfo.threadName)) {
			bean = (SaveFileBean) netMessageInfo.responsebean;
			saveOrUpdateUserBannerImg(bean.detail.fileUrl);
		} else if ("saveOrUpdateUserBannerImgs".equals(netMessageInfo.threadName)) {
			Intent intent=new Intent();
			if (pictureName != null) {
				// Rebuilds the path that saveBitmap wrote to; the extra is left out when no name
				// was recorded.
				intent.putExtra("path",  "file://"+ Environment.getExternalStorageDirectory() + "/DCIM/Camera/"+pictureName);
			}
			// Result code 10000 carries the local copy's path. pictureName was set by
			// getPhotoFileName during saveBitmap, and is cleared when the file could not be opened.
			this.setResult(10000, intent);
			this.finish();
		}

	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
		if ("saveFile".equals(netMessageInfo.threadName)) {
			Toast.makeText(this, getResources().getString(R.string.picture_update_fail), Toast.LENGTH_SHORT).show();;
		} else if ("saveOrUpdateUserBannerImgs".equals(netMessageInfo.threadName)) {
			Toast.makeText(this, getResources().getString(R.string.save_picture_path_erorr), Toast.LENGTH_SHORT).show();;
		}

	}

	/***
	 * 保存图片
	 */
	public void saveBitmap(Bitmap bmp) {
		// When storage is not mounted nothing is written and pictureName keeps its earlier value,
		// which is null if no file was ever saved.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			FileOutputStream stream = null;
			// Environment.getExternalStorageDirectory()得到SD卡根目录
			String pics = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			// 创建分析保存目录
			File folder = new File(pics);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// getPhotoFileName also stores the name in pictureName, which the result intent uses
			// later.
			File saveFile = new File(pics, getPhotoFileName());// 设置照片名
			// 打开输出流
			try {
				stream = new FileOutputStream(saveFile);
				bmp.compress(Bitmap.CompressFormat.JPEG, 90, stream);// 把数据写入文件
				System.out.println("_________保存到____sd______指定目录文件夹下____________________");
			} catch (FileNotFoundException e) {
				// Clearing the name keeps a path to a file that was never written out of the
				// result.
				pictureName = null;
				e.printStackTrace();
			}
			// stream is still null if the file could not be opened, so there is nothing to close.
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.sd_not_use), Toast.LENGTH_SHORT).show();
		}
	}

	// ----------------------当前时间为文件命名---------------------------------
	private String getPhotoFileName() {
		// java.sql.Date is a java.util.Date, so SimpleDateFormat accepts it. Both format calls use
		// the same Date and give the same name; captures within the same second get the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		pictureName=dateFormat.format(date) + ".jpg";
		return dateFormat.format(date) + ".jpg";
	}

	// ******************************************设置缩放**********************************//
	private Bitmap zoomBitmap(String picturePath, int width, int angle) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int outWidth = 0;// 计算压缩的比率
		int outHeight = 0;
		opts.inJustDecodeBounds = true;// 这里设置为true，不加载图片到内颜，仅仅返回图片相关信息
		// With inJustDecodeBounds set, decodeFile returns no pixels and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, opts);
		outWidth = opts.outWidth;// 获取图片的原始宽高
		outHeight = opts.outHeight;
		if (outWidth >= outHeight) {
			opts.inSampleSize = outWidth / width;
		} else {
			opts.inSampleSize = outHeight / width;
		}
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(picturePath, opts);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		float scaleWidth = 0;
		float scaleHeight = 0;
		if (bitmapWidth >= bitmapHeight) {
			scaleWidth = (float) width / bitmapWidth;
			scaleHeight = (float) width / bitmapWidth;
		} else {
			scaleWidth = (float) width / bitmapHeight;
			scaleHeight = (float) width / bitmapHeight;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleHeight);
		if (angle != 0) {
			// 旋转图片
			matrix.postRotate(angle);
		}
		// The matrix applies both scale and rotation, so a 90 or 270 degree angle swaps the
		// output's width and height.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
		return bitmap;
	}
	
	// *********************************************读取图片旋转的角度******************************//
	private int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			Log.e("test", "cannot read exif", ex);
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}
		return degree;
	}

	private void initClipView(int topBarHeight) {
		if ("".equals(picturePath)) {
			return;
		}
		int degree = getExifOrientation(picturePath);
		bitmap = zoomBitmap(picturePath, 1200, degree);

		clipview = new ClipView(this);
		clipview.setCustomTopBarHeight(topBarHeight);
		clipview.addOnDrawCompleteListener(new ClipView.OnDrawListenerComplete() {
			@Override
			public void onDrawCompelete() {
				clipview.removeOnDrawCompleteListener();
				int clipHeight = clipview.getClipHeight();
				int clipWidth = clipview.getClipWidth();
				int clipLeftMargin = clipview.getClipLeftMargin();
				// clipRightMargin holds the frame's top margin, so midY is the frame's vertical
				// centre.
				int clipRightMargin = clipview.getClipTopMargin();
				int midX = clipLeftMargin + (clipWidth / 2);
				int midY = clipRightMargin + (clipHeight / 2);
				int imageWidth = bitmap.getWidth();
				int imageHeight = bitmap.getHeight();
				// Portrait and square images fit the frame by width and landscape images by
				// height. For example, 1200x900 in a 600x600 frame gives 600/900 ≈ 0.667, which is
				// 800x600.
				float scale = (clipWidth * 1.0f) / imageWidth;
				if (imageWidth > imageHeight) {
					scale = (clipHeight * 1.0f) / imageHeight;
				}
				float imageScaledWidth = (imageWidth * scale);
				float imageScaledHeight = (imageHeight * scale);
				float imageMidX = imageScaledWidth / 2;
				// The top bar height is added to the half height, so the translation midY -
				// imageSrcollY also lifts the image by that offset.
				float imageSrcollY = (imageScaledHeight / 2) + clipview.getCustomTopBarHeight();
				// Only the MATRIX scale type makes setImageMatrix take effect.
				srcPic.setScaleType(ImageView.ScaleType.MATRIX);
				matrix.postScale(scale, scale);
				matrix.postTranslate(midX - imageMidX, midY - imageSrcollY);
				srcPic.setImageMatrix(matrix);
				srcPic.setImageBitmap(bitmap);
			}
		});
		// The frame is laid over the whole content as a full-size overlay view.
		addContentView(clipview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 触屏监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK removes the pointer index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px would make the later ratio newDist / oldDist swing wildly,
			// so zoom starts only beyond that distance.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// 副点抬起
			mode = NONE;
			break;
		// 移动事件
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// 是一个手指拖动
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// 两个手指滑动
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The zoom factor is relative to the copied matrix: fingers 100 px apart that
					// move to 150 px give 1.5, centred on the starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
				}
			}
			break;
		}
		view.setImageMatrix(matrix);
		// Returning true keeps the MOVE and UP events for this gesture coming to this listener.
		return true;
	}

	/**
	 * 两点之间的距离
	 */
	private float spacing(MotionEvent event) {
		// Uses pointer indices 0 and 1, so it is only called while at least two pointers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 两点的中点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * 获取剪切后的矩形位图
	 */
	private Bitmap getBitmap() {
		View cv = getWindow().getDecorView();
		cv.setDrawingCacheEnabled(true);
		cv.buildDrawingCache();
		Rect rect = new Rect();
		ClipPictureActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int statusBarHeight = rect.top;
		// The drawing cache covers the whole decor view, while the frame's margins do not include
		// the status bar, so its height (the visible frame's top) is added to the y offset.
		Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache(), clipview.getClipLeftMargin(), clipview.getClipTopMargin() + statusBarHeight, clipview.getClipWidth(), clipview.getClipHeight());
		// Releases the decor view's cache once the crop has been taken.
		cv.destroyDrawingCache();
		return bitmap;
	}

}
