/*
 * A push-to-talk button view that records microphone audio as AMR into a timestamped file in an
 * external cache folder. Pressing the button starts the recorder, a handler countdown of
 * RECORDER_TIMER seconds and the background animation. Releasing the button stops the view and the
 * recorder. A press shorter than one second only shows a hint, while a longer one hands the file
 * to the VoiceConnectService set through setService and fires the send callback. If the countdown
 * reaches zero first, it stops and sends by itself.
 */
package com.tordalia.app.voice;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.util.Utils;
import com.tordalia.app.voice.view.VoiceBgView;
import com.tordalia.oxygen.utils.Logs;

import java.io.File;

import xcoding.commons.ui.ToastManager;

public class RecordVoiceView extends FrameLayout {

	public static interface PremissionCallBack {
		public void grantpremission();
	}
	public static interface SendMsgCallBack{
		public void onSendMsg();
	}
	private static final String TAG = "RecordVoiceView";
	View vTimeBtn;
	public static String[] mPermissions = new String[] { Manifest.permission.RECORD_AUDIO };
	AudioRecorder mRecorder;
	protected File recorderFile;
	public String recorderPath;
	VoiceBgView bgView;
	long currentTime;
	PremissionCallBack premissionCallBack;
	String corpId;
	String deptId;
	String deptName;
	View voice_view_Layout;
	VoiceConnectService service;
	ImageView vVoicVolume;
	SendMsgCallBack sendMsgCallBack;
	public RecordVoiceView(Context context) {
		super(context);
		init();
	}

	public void setSendMsgCallBack(SendMsgCallBack sendMsgCallBack) {
		this.sendMsgCallBack = sendMsgCallBack;
	}

	public RecordVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public void setService(VoiceConnectService service) {
		this.service = service;
	}

	private File createFile() {
		// recorderPath already ends in a slash, so the name is the folder plus "<millis>.amr".
		File file = new File(recorderPath + System.currentTimeMillis() + ".amr");
		return file;
	}

	private void postHandlerTime(final int i) {
		handler.sendMessage(handler.obtainMessage(0, i));
	}

	/**
	 * Each message carries the seconds left. A nonzero value reposts itself one second later, one
	 * lower, so starting at 8 reaches the zero branch after about eight seconds. That branch
	 * stops, sends and clears the file.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final int i = (int) msg.obj;
			if (i == 0) {
				stopView();
				stopRecorder();
				sendRecorder();
				// Clearing the file means a later button release calls sendRecorder with no file,
				// so only the callback runs.
				recorderFile = null;
			} else {
				postDelayed(new Runnable() {

					@Override
					public void run() {
						postHandlerTime(i - 1);
					}
				}, 1000);
			}
		}
	};
	/**
	 * Countdown length in seconds, used for both the auto-stop handler and bgView.animateTime.
	 */
	public static final int RECORDER_TIMER = 8;

	/**
	 * The file is named before the permission check. Without permission the file is dropped and the
	 * callback runs, and no timer or animation starts.
	 */
	public void startRecord() {
		recorderFile = createFile();
		if (Utils.hasPermissions(getContext(), mPermissions)) {
			mRecorder.startRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.AMR_NB, MediaRecorder.AudioEncoder.AMR_NB, 192000, 192000,
					recorderFile, new AudioRecorder.OnVolumeListener() {
						
						@Override
						public void OnVolumeChange(int value) {
							// Volume picks one of three icons: below 600 is level 1, 600 to 10000
							// inclusive is level 2, and above that is level 3. For example, 5000
							// shows voice_volume2.
							if(value<600){
								vVoicVolume.setImageResource(R.drawable.voice_volume1);
							}else if(600<=value&&value<=10000){
								vVoicVolume.setImageResource(R.drawable.voice_volume2);
							}else{
								vVoicVolume.setImageResource(R.drawable.voice_volume3);
							}
							Logs.d(TAG, "recorder vloume"+value);
						}
					});
			postHandlerTime(RECORDER_TIMER);
			bgView.animateTime(RECORDER_TIMER);
		} else {
			recorderFile = null;
			if(premissionCallBack!=null){
				premissionCallBack.grantpremission();
			}
		}
	}
	
	public void setPremissionCallBack(PremissionCallBack premissionCallBack) {
		this.premissionCallBack = premissionCallBack;
	}

	public void stopRecorder() {
		mRecorder.stopRecord();
	}

	/**
	 * The file goes to the service only when both the file and the service exist, but the send
	 * callback runs either way.
	 */
	protected void sendRecorder() {
		if (recorderFile != null && service != null) {
			service.sendRecorder(recorderFile, deptId, corpId);
		}
		if(sendMsgCallBack!=null){
			sendMsgCallBack.onSendMsg();
		}
	}

	/**
	 * Removes pending countdown messages from the handler and resets the background animation.
	 */
	private void stopView() {
		handler.removeCallbacksAndMessages(null);
		bgView.reset();
	}

	private void init() {
		// The trailing slash lets createFile append a file name directly, and mkdirs creates the
		// folder on first use.
		recorderPath = getContext().getExternalCacheDir().getAbsolutePath() + "/recorderVoice/";
		File recorderVoiceFile = new File(recorderPath);
		if (!recorderVoiceFile.exists()) {
			recorderVoiceFile.mkdirs();
		}
		mRecorder = AudioRecorder.getInstance(getContext());
		View view = LayoutInflater.from(getContext()).inflate(R.layout.record_voice_layout, this, true);
		vTimeBtn = view.findViewById(R.id.voice_btn);
		bgView = (VoiceBgView) view.findViewById(R.id.bg_view);
		voice_view_Layout = view.findViewById(R.id.voice_view_Layout);
		vVoicVolume = (ImageView) view.findViewById(R.id.voice_volume);
		// Returning true for every event keeps the button receiving the gesture through UP or
		// CANCEL.
		vTimeBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					currentTime = System.currentTimeMillis();
					startRecord();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopView();
					stopRecorder();
					// Under 1000 ms, for example a 600 ms tap, only the toast is shown and the
					// recording is not sent.
					if (System.currentTimeMillis() - currentTime < 1000) {
						ToastManager.showShort(getContext(), "长按此图标,给本部门在线员工发送语音消息");
					} else {
						sendRecorder();
					}
					break;
				}
				return true;
			}
		});
	}
}
