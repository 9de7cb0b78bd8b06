/*
 * A bound service that keeps a WebSocket open, plays incoming voice broadcasts and sends
 * recordings. Unless muted, each incoming Base64 stream is decoded on a single-thread executor
 * into a file under the cache "voice" folder. The produce handler thread puts each file into a
 * queue bounded at 20. The consumer handler thread takes one file at a time, plays it, waits,
 * deletes it and then asks for the next. Outgoing recordings are encoded on a second executor and
 * sent over the same socket, and onDestroy shuts all of this down.
 */
package com.tordalia.app.voice;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.VoiceBroadcastBean;
import com.tordalia.app.util.TimeUtils;
import com.tordalia.oxygen.utils.Logs;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.WebSocket;

public class VoiceConnectService extends Service {
	private static final String TAG = "VoiceConnectService";
	OkhttpSocket mSocket;
	/**
	 * Two separate single-thread executors keep saves in arrival order and sends in submission
	 * order without one blocking the other.
	 */
	ExecutorService saveFileThreadPool = Executors.newSingleThreadExecutor();
	ExecutorService ecodeThreadPool = Executors.newSingleThreadExecutor();
	public File cachePath;

	HandlerThread produceThread, consumerThread;
	Handler produceHandler, consumerHandler;
	LinkedBlockingQueue<File> cacheFile;
	MediaPlayerUtil playerUtil;

	@Override
	public void onCreate() {
		super.onCreate();

		produceThread = new HandlerThread("produce");
		consumerThread = new HandlerThread("consumer");
		// When 20 files are waiting, put blocks the produce thread, so later files wait as pending
		// handler messages.
		cacheFile = new LinkedBlockingQueue<File>(20);
		playerUtil = new MediaPlayerUtil();

		initHandler();

		mSocket = OkhttpSocket.getinstance();
		cachePath = new File(getExternalCacheDir().getAbsolutePath() + "/voice");
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}
		final String url = OkhttpSocket.createUrl("");
		mSocket.RunScoket(url, new MyyWebSocketListener.MyyWebScoketCallBack() {

			@Override
			public void onOpen(WebSocket webSocket) {
				Logs.d(TAG, "onOpen");
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t) {
				Logs.d(TAG, "onFailure");
			}

			@Override
			public void onVoiceMessage(VoiceBroadcastBean result) {
				dealVoiceMessage(result);
			}

			@Override
			public void onMyyError(String code, String errorDesc) {
				Logs.d(TAG, "onMyyError:" + errorDesc);
			}

			@Override
			public void onMyyRefused(String message) {
				Logs.d(TAG, "onMyyRefused:" + message);
			}

			@Override
			public void onMyyTimeOut(String message) {
			}
		});
	}

	private static final long TIME_GAP = 2000l;

	private void initHandler() {
		produceThread.start();
		consumerThread.start();
		produceHandler = new Handler(produceThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				File file = (File) msg.obj;
				try {
					VoiceConnectService.this.cacheFile.put(file);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		// take blocks the consumer thread until a file exists. The next take is requested only
		// from onPlayComplete, so clips play strictly one after another.
		consumerHandler = new Handler(consumerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					final File file = VoiceConnectService.this.cacheFile.take();
					VoiceConnectService.this.playerUtil.startPlayer(PlayConfig.file(file).build(), new MediaCallBack() {
						@Override
						public void onPlayComplete() {
							try {
								// Waits TIME_GAP (2000 ms) between clips, deletes the played file,
								// then posts a message to this handler to take the next file.
								Thread.sleep(TIME_GAP);
								file.delete();
								Message msg = obtainMessage();
								sendMessage(msg);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(MediaPlayer player, int what, int extra) {
							Logs.e(TAG, "MEDIA PLAYER ERROR: " + what);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		// This first message starts the consumer loop; without it nothing is ever taken from the
		// queue.
		consumerHandler.sendMessage(consumerHandler.obtainMessage());
	}

	private void dealVoiceMessage(final VoiceBroadcastBean result) {
		// The mute flag is read again for every message; muted or empty streams are dropped
		// without saving.
		boolean silent = VoicePreference.getIsMute(getBaseContext());
		if (!silent) {
			if (TextUtils.isEmpty(result.params.voiceStream)) {
				return;
			}
			saveFileThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					saveFile(result.params.voiceStream, result.params.voiceStreamType);
				}
			});

		}
	}

	private void saveFile(String voiceBase64, String extension) {
		byte[] voice = Base64.decode(voiceBase64, Base64.DEFAULT);
		// The extension comes from the message, so the canonical-path check rejects names that
		// resolve outside cachePath, such as ones containing separators and ".." segments.
		File file = new File(cachePath.getAbsolutePath(), System.currentTimeMillis() + "." + extension);
		FileOutputStream fos = null;
		try {
			if (!isInsideFolder(cachePath, file)) {
				Logs.e(TAG, "voice file outside cache folder: " + file.getName());
				return;
			}
			fos = new FileOutputStream(file);
			fos.write(voice);
			fos.flush();
			Message msg = produceHandler.obtainMessage(1, file);
			produceHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(fos);
		}
	}

	/**
	 * Appending the separator stops a sibling folder like "voice2" from passing a prefix match
	 * against "voice".
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads the whole file into one array sized by file.length(), then Base64-encodes it. corpId
	 * and deptId in the payload come from app preferences, and the deptId parameter only sets
	 * targetType. The file is deleted after sendVoice returns, but stays if any step throws.
	 */
	public void sendRecorder(final File file, final String deptId, final String corpId) {
		ecodeThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				try {
					byte[] array = new byte[(int) file.length()];
					FileInputStream inputStream = new FileInputStream(file);
					try {
						inputStream.read(array);
					} finally {
						IoUtils.closeSilently(inputStream);
					}
					byte[] base64 = Base64.encode(array, Base64.DEFAULT);
					SendVoiceBean sendVoiceBean = new SendVoiceBean();
					sendVoiceBean.sendTime = TimeUtils.getNowTime("yyyy-MM-dd HH:mm:ss");
					sendVoiceBean.corpId = MyApplication.getPref().corpId;
					sendVoiceBean.deptId = MyApplication.getPref().deptId;
					sendVoiceBean.targetType = TextUtils.isEmpty(deptId) ? "0" : "1"; // 0:给单人发消息 1:给部门内部员工发送消息
					sendVoiceBean.voiceStreamType = "amr";
					sendVoiceBean.voiceStream = new String(base64);
					mSocket.sendVoice(sendVoiceBean);
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public IBinder onBind(Intent intent) {
		VoiceBinder binder = new VoiceBinder();
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroy_2();
	}

	/**
	 * quit ends both loopers, and interrupt breaks a take that is blocked on an empty queue so the
	 * consumer thread can exit.
	 */
	private void destroy_2() {
		produceThread.quit();
		consumerThread.quit();
		consumerThread.interrupt();
		saveFileThreadPool.shutdown();
		ecodeThreadPool.shutdown();
		mSocket.closeSocket();
	}

	/**
	 * Lets bound clients get the service instance, which is the type RecordVoiceView.setService
	 * takes.
	 */
	public class VoiceBinder extends Binder {
		public VoiceConnectService getService() {
			return VoiceConnectService.this;
		}
	}
}
