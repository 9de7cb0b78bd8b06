package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.SaveFileBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.Utils;
import com.tordalia.oxygen.net.NetMessageInfo;

/**
 * The passenger signs with a finger. Confirm uploads the signature as a JPEG through saveFile and
 * returns its address to the caller as "eSignatureUrl".
 */
public class AutographActivity extends BaseActivity implements View.OnClickListener {
    private SignatureView vSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autograph);
        setTitles(R.string.autograph_title);
        vSignature = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.autograph_pad)).addView(vSignature, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.autograph_clear).setOnClickListener(this);
        findViewById(R.id.autograph_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.autograph_clear:
                vSignature.clear();
                break;
            case R.id.autograph_confirm:
                if (!vSignature.isSigned()) {
                    ToastMsg(R.string.autograph_empty);
                    return;
                }
                String content = Base64.encodeToString(Utils.Bitmap2Bytes(vSignature.getBitmap()), Base64.URL_SAFE);
                showProgressHUD(getString(R.string.bannerimgspic), "saveFile");
                netPost("saveFile", PackagePostData.saveFileFormNet(content), SaveFileBean.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void uiSuccess(NetMessageInfo netMessageInfo) {
        super.uiSuccess(netMessageInfo);
        if ("saveFile".equals(netMessageInfo.threadName)) {
            SaveFileBean bean = (SaveFileBean) netMessageInfo.responsebean;
            Intent intent = new Intent();
            intent.putExtra("eSignatureUrl", bean.detail.fileUrl);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void uiError(NetMessageInfo netMessageInfo) {
        super.uiError(netMessageInfo);
        if ("saveFile".equals(netMessageInfo.threadName)) {
            Toast.makeText(this, R.string.picture_update_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the finger's strokes on a white bitmap of the view's size.
     */
    public static class SignatureView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private Bitmap mBitmap;
        private Canvas mCanvas;
        private boolean signed;

        public SignatureView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (w > 0 && h > 0) {
                mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                clear();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(x, y);
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    signed = true;
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        public void clear() {
            mCanvas.drawColor(Color.WHITE);
            mPath.reset();
            signed = false;
            invalidate();
        }

        public boolean isSigned() {
            return signed;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
