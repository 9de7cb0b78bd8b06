/*
 * Opens the default camera once the preview surface exists, releases it when the surface goes, and
 * passes every preview frame to decodeFrame, which binarizes its luminance and runs the QR reader.
 * A failed frame is dropped and the next one tries again. The first hit releases the camera, sets
 * the result and finishes.
 */
package com.tordalia.app.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;

/**
 * Scans a QR code with the camera preview and returns its text as the String extra "scan_result"
 * with RESULT_OK. The camera permission is checked by the caller.
 */
public class QrCodeActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView vPreview;
    private Camera mCamera;
    /**
     * One reader reused for every frame; the reset after each attempt clears its state.
     */
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setTitles(R.string.scan_qr_code);
        vPreview = (SurfaceView) findViewById(R.id.qr_preview);
        // Camera work waits for the surface callbacks, since the preview needs a ready holder.
        vPreview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Skips a second open, and devices with no camera.
        if (mCamera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Turns only the on-screen preview for portrait; the frame bytes given to decoding
            // keep the sensor orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Frees a half-opened camera and nulls it, so a later surfaceCreated can retry.
            releaseCamera();
            ToastMsg(R.string.camera_open_failed);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame arrives during or after release.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one NV21 preview frame; on a hit the result is returned and the screen closes.
     */
    public boolean decodeFrame(byte[] yuv, int width, int height) {
        // Example: a 640x480 frame uses its first 307200 bytes, the luminance plane, whole, with
        // no crop or mirroring.
        return decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
    }

    private boolean decode(LuminanceSource source) {
        // Stops frames that are already queued from decoding again once a result is set.
        if (isFinishing()) {
            return false;
        }
        String text;
        try {
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return false;
        } finally {
            mReader.reset();
        }
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("scan_result", text);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }
}
