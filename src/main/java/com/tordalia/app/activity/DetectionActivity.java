/*
 * Vehicle check-up screen: it shows a car's condition score as a wave gauge, star rating and
 * status text, and lists the exam items returned by the server under category headings. Tapping
 * the score header runs a timed scan: a background thread loads fault codes from a raw JSON
 * resource and then polls every 17 ms, while mHandler on the main thread fills and scrolls the
 * code list and turns elapsed time into a 0–100 progress value. The shared volatile progress field
 * lets the polling thread see that value, and it leaves its loop once progress reaches 100.
 * DETECTION_OVER then restores the result view through endView and replays the stars, whose count
 * setStar stores in countStarts for the ratingBar thread. Network replies arrive in uiSuccess,
 * keyed by the tag passed to netPost.
 */
package com.tordalia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.bean.GetLastVehicleExamV1Bean;
import com.tordalia.app.bean.VehicleExamBean;
import com.tordalia.app.bean.VehiclePropertyBean2;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.waveview.WaveHelper;
import com.tordalia.app.view.waveview.WaveView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectionActivity extends BaseActivity{
	private TextView tv_history;
	private LinearLayout ll_star;
	private TextView scan_message;
	private FrameLayout progress_ll;
	private ImageButton actionbar_left_btn;
	private RelativeLayout detect_layout;

	private Thread detectionThread;

	private WaveView circle_progressview;// 水波纹控件
	private WaveHelper circle_progressviewHelper;

	private RelativeLayout main_backgroud;
	private ImageView scanning_line;
	private RelativeLayout scanning_rl;
	private ImageView img_clip;
	private Button shareBtn;
	private TextView car_score;
	private TextView carbon_discharge;

	private ClipDrawable clipDrawable;

	private ListView troubleList;
	private JSONArray eachArray;

	private int mItemHeight;
	private int mItemFast;

	private boolean mActive;
	private DetectionAdapter mAdapter;

	private static final int DETECTION_UPDATE = 1;
	private static final int DETECTION_OVER = 2;
	private static final int DETECTION_TROUBLE = 3;
	private static final int RATINGBAR_UPDATE = 4;

	/**
	 * Sleep in milliseconds between polls of the detection loop, giving about 60 progress updates
	 * per second.
	 */
	private static final int TIME_OFFSET = 17;

	/**
	 * Written by mHandler on the main thread and read by the detection thread; volatile makes each
	 * write visible to that loop.
	 */
	private volatile int progress;
	ImageView[] vStars;
	private int ratingBarProgress = 0;
	private int countStarts;
	private String mScore = "0";
	ArrayList<VehicleExamBean.VehicleExam> mVehicleExams;
	private Timer clipDrawabletimer;

	private String objId;// 车辆的id
	/**
	 * Length of one scan in milliseconds, so progress is elapsed time divided by this value.
	 */
	private int allTime = 15000;
	private TextView tv_status;
	private TextView tv_status_detail;
	private LinearLayout ll_trouble;
	private Animation scaleAnimation;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detection);
		objId = getIntent().getStringExtra("objId");
		scaleAnimation = AnimationUtils.loadAnimation(DetectionActivity.this, R.anim.scan_scale);
		try {
			// examTime is taken as seconds, so "20" gives 20000 ms; a null or non-numeric value
			// falls back to 15000.
			allTime = Integer.parseInt(MyApplication.getInitPref().examTime) * 1000;
		} catch (Exception e) {
			allTime = 15000;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		actionbar_left_btn = (ImageButton) findViewById(R.id.actionbar_left_btn);
		actionbar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_history = (TextView) findViewById(R.id.tv_history);

		tv_history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fault history needs a vehicle id. Opening it also stops scan updates, since this
				// screen is covered while the history is shown.
				if (TextUtils.isEmpty(objId)) {
					Toast.makeText(DetectionActivity.this, R.string.has_not_add_car, Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(DetectionActivity.this, FaultHistoryListActivity.class);
					intent.putExtra("objId", objId);
					startActivityForResult(intent, 0);
					cancalProgress();
				}
			}
		});

		scanning_rl = (RelativeLayout) findViewById(R.id.scanning_rl);
		scanning_line = (ImageView) findViewById(R.id.scanning_line);
		scan_message = (TextView) findViewById(R.id.scan_message);
		progress_ll = (FrameLayout) findViewById(R.id.progress_ll);
		img_clip = (ImageView) findViewById(R.id.img_clip);
		clipDrawable = (ClipDrawable) img_clip.getDrawable();
		troubleList = (ListView) findViewById(R.id.trouble);
		troubleList.setEnabled(false);

		mAdapter = new DetectionAdapter(this);
		troubleList.setAdapter(mAdapter);

		main_backgroud = (RelativeLayout) findViewById(R.id.main_backgroud);
		scanning_rl.setVisibility(View.GONE);

		tv_history.setEnabled(true);
		progress = 0;

		View headView = getLayoutInflater().inflate(R.layout.view_head_vehicleexam, null);
		tv_status = (TextView) headView.findViewById(R.id.tv_status);
		tv_status_detail = (TextView) headView.findViewById(R.id.tv_status_detail);

		shareBtn = (Button) headView.findViewById(R.id.share_btn);
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareTitle = getString(R.string.status_exponent);
				File mFile = AndroidUtils.DrawCacheView(DetectionActivity.this);
				// parseScore returns -1 for null or text such as "--", so those cases fall into
				// the lowest share-text band.
				int intScore = parseScore(mScore);
				String shareText = "";
				if (intScore >= 80) {
					shareText = getString(R.string.content1) + intScore + getString(R.string.scorevalue1);
				} else if (intScore > 60 && intScore < 80) {
					shareText = getString(R.string.content2) + intScore + getString(R.string.scorevalue2);
				} else if (intScore <= 60) {
					shareText = getString(R.string.content3) + intScore + getString(R.string.scorevalue3);
				}
				AndroidUtils.ShareSDK(DetectionActivity.this, "分享", mFile, shareText);
			}
		});
		detect_layout = (RelativeLayout) headView.findViewById(R.id.detect_layout);
		detect_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// "--" means the server had no valid exam result (see uiSuccess), so a scan is
				// offered only when there is a score to show.
				if (!TextUtils.isEmpty(mScore) && !mScore.equals("--")) {
					progress = 0;
					ratingBarProgress = 0;
					scanning_line.startAnimation(scaleAnimation);
					beginView();
					detection();
				}
			}
		});

		mScore = getIntent().getStringExtra("scoreValue");
		circle_progressview = (WaveView) headView.findViewById(R.id.circle_progressview);

		// A missing score gives the wave gauge a level of 0.
		int score = TextUtils.isEmpty(mScore) ? 0 : Integer.valueOf(mScore);
		circle_progressviewHelper = new WaveHelper(circle_progressview, score);
		circle_progressviewHelper.start();

		car_score = (TextView) headView.findViewById(R.id.car_score);
		carbon_discharge = (TextView) headView.findViewById(R.id.carbon_discharge);
		ll_star = (LinearLayout) headView.findViewById(R.id.ll_star);
		ll_star.setVisibility(View.VISIBLE);

		anim_in = AnimationUtils.loadAnimation(DetectionActivity.this, R.anim.anim_in);

		vStars = new ImageView[5];
		vStars[0] = (ImageView) headView.findViewById(R.id.ratingBar1);
		vStars[1] = (ImageView) headView.findViewById(R.id.ratingBar2);
		vStars[2] = (ImageView) headView.findViewById(R.id.ratingBar3);
		vStars[3] = (ImageView) headView.findViewById(R.id.ratingBar4);
		vStars[4] = (ImageView) headView.findViewById(R.id.ratingBar5);

		mVehicleExams = new ArrayList<VehicleExamBean.VehicleExam>();
		
		ll_trouble =  (LinearLayout) findViewById(R.id.ll_trouble);
		ll_trouble.setVisibility(View.VISIBLE);
		listview = (ListView)findViewById(R.id.listview);
		
		mDetailAdapter = new DetailAdapter(mVehicleExams);
		listview.addHeaderView(headView);
		

		View footView = getLayoutInflater().inflate(R.layout.view_textview, null);
		TextView tv = (TextView) footView.findViewById(R.id.tv);
		tv.setText("此指数是提供给车主参考的汽车状况综合指数，便于车主及时检查或保养车辆，结果仅供参考，如有疑问请详询4S店等专业检测机构。");
		listview.addFooterView(footView);
		listview.setAdapter(mDetailAdapter);
		// The header and footer shift adapter positions by one: position 0 is the header,
		// positions 1..size map to mVehicleExams[position - 1], and size + 1 is the footer.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳过头部和尾部
				if (position == 0 || position == mVehicleExams.size() + 1) {
					return;
				} else {
					if (mVehicleExams.get(position - 1) != null) {
						Intent intent = new Intent(DetectionActivity.this, DetectionDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("VehicleExam", mVehicleExams.get(position - 1));
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			}
		});
		
		// setStar must run before ratingBar, because the star thread loops up to countStarts. The
		// intent score is shown first; getLastVehicleExam later replaces it and calls setStar
		// again.
		setStar(mScore);
		ratingBar();
		getVehicleExamEvent();
		getLastVehicleExam();

	}

	/**
	 * The reply is handled in the "vehicleProperty" branch of uiSuccess.
	 */
	public void getVehicleDetail() {// 获取车辆属性
		showProgressHUD("", "vehicleProperty");
		netPost("vehicleProperty", PackagePostData.vehicleProperty(objId), VehiclePropertyBean2.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On return from the history screen, pending scan work is removed, the stars replay from
		// zero and the screen is reset to its finished state.
		mHandler.removeCallbacks(detectionRunnable);
		ratingBarHandler.removeCallbacks(ratingBarRunnable);
		ratingBarProgress = 0;
		ratingBar();
		finishView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (detectionThread != null) {
			mHandler.removeCallbacks(detectionRunnable);
			mActive = false;
			// Setting progress to 100 makes the detection loop's condition fail, so the thread
			// ends instead of polling after the screen is gone.
			progress = 100;
			detectionThread = null;
		}
		if (circle_progressviewHelper != null) {
			circle_progressviewHelper.cancel();
		}
	}

	Animation anim_in;

	public void detection() {
		detectionThread = new Thread(detectionRunnable);
		mActive = true;
		detectionThread.start();
		// Created on the calling thread, so level changes made here happen on the UI thread while
		// the timer runs on its own thread.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0x1233:
					clipDrawable.setLevel(clipDrawable.getLevel() + 526);
					break;
				default:
					break;
				}
			}
		};
		clipDrawabletimer = new Timer();
		clipDrawabletimer.schedule(new TimerTask()
		{

			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0x1233;
				handler.sendMessage(msg);
				// Each tick adds 526 to the clip level. The timer cancels itself once the level it
				// reads reaches 10000, the ClipDrawable maximum.
				if (clipDrawable.getLevel() >= 10000) {
					clipDrawabletimer.cancel();
				}
			}
		}, 0, allTime / 19);

	}

	/**
	 * Starts a new thread that lights one more star every 800 ms until ratingBarProgress reaches
	 * countStarts. With countStarts 4, stars 1 to 4 light at about 0.8, 1.6, 2.4 and 3.2 s.
	 */
	public void ratingBar() {
		ratingBarThread = new Thread(ratingBarRunnable);
		ratingBarThread.start();
	}

	private Thread ratingBarThread;
	private Runnable detectionRunnable = new Runnable()
	{
		@Override
		public void run() {
			scanTroublelist();
			// Sent only after scanTroublelist returns, so eachArray is filled when the handler
			// reads it. Handling this message also stamps startTime, so the scan clock starts
			// here.
			mHandler.sendEmptyMessage(DETECTION_TROUBLE);
			int current = 0;
			while (current < 100) {
				try {
					Thread.sleep(TIME_OFFSET);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
				// The loop exits only after progress, set by mHandler, reaches 100.
				// DETECTION_UPDATE and DETECTION_OVER are posted only while mActive is true.
				current = progress;
				if (mActive) {
					mHandler.sendEmptyMessage(DETECTION_UPDATE);

					if (current >= 100) {
						mHandler.sendEmptyMessage(DETECTION_OVER);
					}
				}
			}
		}
	};

	private Runnable ratingBarRunnable = new Runnable()
	{
		@Override
		public void run() {
			while (ratingBarProgress < countStarts) {
				try {
					Thread.sleep(800);
				} catch (final InterruptedException e) {
					e.printStackTrace();
				}
				ratingBarProgress++;
				ratingBarHandler.sendEmptyMessage(RATINGBAR_UPDATE);
			}
		}
	};
	private Handler ratingBarHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RATINGBAR_UPDATE) {
				// Lights the star at index ratingBarProgress - 1 only when the count is between 1
				// and the number of stars.
				if (ratingBarProgress >= 1 && ratingBarProgress - 1 <= vStars.length
						&& ratingBarProgress <= vStars.length) {
					vStars[ratingBarProgress - 1].setBackgroundResource(R.drawable.vhr_condition_star_hl);
					vStars[ratingBarProgress - 1].startAnimation(anim_in);
				} else {
					return;
				}
				return;
			}
		}
	};

	private Handler mHandler = new Handler()
	{
		// Set when DETECTION_TROUBLE is handled; DETECTION_UPDATE measures elapsed time from it.
		private long startTime = 0;

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DETECTION_UPDATE:
				long spentTime = System.currentTimeMillis() - startTime;
				// Example: allTime 15000 and 7500 ms elapsed give p = 50. Messages change at 72,
				// 77 and 84; from 100 on the text is left as it is.
				int p = (int) (spentTime * 100 / allTime);
				if (p != progress) {
					progress = p;
					if (0 <= progress && progress < 72) {
						scan_message.setText(R.string.detectionMessage1);
					}
					if (72 <= progress && progress < 77) {
						scan_message.setText(R.string.detectionMessage2);
					}
					if (77 <= progress && progress < 84) {
						scan_message.setText(R.string.detectionMessage3);
					}
					if (84 <= progress && progress < 100) {
						scan_message.setText(R.string.detectionMessage4);
					}
				}
				// 按已用时间滚动故障码列表
				int curentItem = Math.min((int) (spentTime * troubleList.getCount() / allTime), troubleList.getCount() - 1);
				// Example: with 200 rows, 7500 of 15000 ms selects row 100. Math.min keeps the
				// index at the last row once elapsed time passes allTime.
				troubleList.setSelection(curentItem);
				break;
			case DETECTION_OVER:
				endView();
				ratingBar();
				break;
			case DETECTION_TROUBLE:
				startTime = System.currentTimeMillis();
				// Each row holds a code "c" and a description "d". The code's first letter picks
				// the icon: P, C, B and U get their category icons, anything else a transparent
				// one.
				for (int i = 0; i < eachArray.length(); i++) {
					try {
						JSONObject json = eachArray.getJSONObject(i);
						String code = json.getString("c").trim();
						String text = json.getString("d").trim();
						int imgId = R.drawable.trans;
						String key = code.substring(0, 1);
						if ("P".equals(key)) {
							imgId = R.drawable.cxz_condition_index_icon_power;
						} else if ("C".equals(key)) {
							imgId = R.drawable.cxz_condition_index_icon_car_chasis;
						} else if ("B".equals(key)) {
							imgId = R.drawable.cxz_condition_index_icon_car_body;
						} else if ("U".equals(key)) {
							imgId = R.drawable.cxz_condition_index_icon_signal;
						}
						mAdapter.add(new Trouble(imgId, code, text));
					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	private DetailAdapter mDetailAdapter;

	/**
	 * Without a vehicle id there is nothing to query, so the exam list stays empty.
	 */
	private void getVehicleExamEvent() {
		if (TextUtils.isEmpty(objId))
			return;
		netPost("getVehicleExamEvent", PackagePostData.getVehicleExamEvent(objId), VehicleExamBean.class);
	}

	private void getLastVehicleExam() {
		netPost("getLastVehicleExamV1", PackagePostData.getLastVehicleExamV1(objId), GetLastVehicleExamV1Bean.class);
	}

	/**
	 * Share is enabled only for a positive score; "--" parses to -1 and disables it.
	 */
	public void setScoreText() {
		if (parseScore(mScore) <= 0) {
			shareBtn.setEnabled(false);
		} else {
			shareBtn.setEnabled(true);
		}
	}
	private VehicleExamBean vehicleExamBean;
	ArrayList<VehicleExamBean.VehicleExam> powerList;
	ArrayList<VehicleExamBean.VehicleExam> chassisList;
	ArrayList<VehicleExamBean.VehicleExam> bodyList;
	ArrayList<VehicleExamBean.VehicleExam> genericNetworkList;
	ArrayList<VehicleExamBean.VehicleExam> otherList;
	
	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("getVehicleExamEvent".equals(netMessageInfo.threadName)) {// 安检信息返回
			vehicleExamBean = (VehicleExamBean) netMessageInfo.responsebean;
			if (vehicleExamBean.result == 0) {
				powerList = vehicleExamBean.detail.power;
				chassisList = vehicleExamBean.detail.chassis;
				bodyList = vehicleExamBean.detail.body;
				genericNetworkList =  vehicleExamBean.detail.genericNetwork;
				otherList =  vehicleExamBean.detail.other;
				// Items are appended in the order power, chassis, body, generic network, then
				// other. DetailAdapter shows a heading only where a paramName first appears, so
				// each section gets one heading.
				mVehicleExams.addAll(powerList);
				mVehicleExams.addAll(chassisList);
				mVehicleExams.addAll(bodyList);
				mVehicleExams.addAll(genericNetworkList);
				for (VehicleExamBean.VehicleExam vehicleExam : otherList) {
					// Items in the "other" section are given one shared paramName, so they group
					// under a single heading.
					vehicleExam.paramName = "其他事项";
					mVehicleExams.add(vehicleExam);
				}
				
				mDetailAdapter.notifyDataSetChanged();
			}
		} else if ("getLastVehicleExamV1".equals(netMessageInfo.threadName)) {// 获评指数返回
			GetLastVehicleExamV1Bean bean = (GetLastVehicleExamV1Bean) netMessageInfo.responsebean;
			// Only result type "1" carries a usable score. Any other type stores "--", which
			// blocks the scan tap and disables sharing.
			if("1".equals(bean.detail.examResultType)){
				mScore = bean.detail.examScore ;
				carbon_discharge.setText(getString(R.string.carbonEmission,bean.detail.carbonEmission));
				
			}else {
				mScore = "--" ;
				
			}
			
			car_score.setText(mScore);
			setStar(String.valueOf(mScore));
			setScoreText();
		} else if ("vehicleProperty".equals(netMessageInfo.threadName)) {// 查看车辆属性
			VehiclePropertyBean2 vehiclePropertyBean = (VehiclePropertyBean2) netMessageInfo.responsebean;
			if (vehiclePropertyBean != null) {
				VehiclePropertyBean2.BasicProperty basicProperty = vehiclePropertyBean.detail.basicProperty;
			}
		}
	}

	/**
	 * Returns -1 when the text is not an integer, including null.
	 */
	public int parseScore(String score) {
		int intScore = -1;
		try {
			intScore = Integer.parseInt(score);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return intScore;
	}

	/**
	 * Restarts a scan directly, without the score check or scan-line animation of the header tap.
	 */
	public void onclickRe(View v) {
		progress = 0;
		ratingBarProgress = 0;
		beginView();
		detection();
	}

	/**
	 * Stops further handler updates by clearing mActive; progress is left as it is.
	 */
	public void cancalProgress() {
		if (detectionThread != null) {
			mHandler.removeCallbacks(detectionRunnable);
			mActive = false;
			detectionThread = null;
		}
	}

	/**
	 * Runs on the detection thread. It reads the whole raw resource into a buffer sized by
	 * available() and keeps the "ROW" array in eachArray. Any failure is only logged.
	 */
	private void scanTroublelist() {
		try {
			final InputStream stream = getResources().openRawResource(R.raw.trouble);
			final byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			final String jsonString = EncodingUtils.getString(buffer, "UTF-8");
			final JSONObject json = new JSONObject(jsonString);
			eachArray = json.getJSONArray("ROW");
			mItemHeight = AndroidUtils.dip2px(getBaseContext(), 46);
			// Example: 250 rows give 2.
			mItemFast = eachArray.length() / 100;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Treats a null list as empty.
	 */
	public int getSize(ArrayList list) {
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	/**
	 * Switches to the scanning layout: the scan panel shows and the exam list is hidden but keeps
	 * its space.
	 */
	public void beginView() {
		scanning_rl.setVisibility(View.VISIBLE);
		ll_trouble.setVisibility(View.INVISIBLE);
		main_backgroud.setBackgroundResource(R.drawable.vhr1_bg);
	}

	/**
	 * Returns to the result layout after a scan and resets scan state. eachArray and the code list
	 * are cleared, so the next scan reloads the resource. The stars are reset for ratingBar to
	 * replay, and the wave gauge restarts at the current score, or 0 if it does not parse.
	 */
	public void endView() {
		scanning_rl.startAnimation(AnimationUtils.loadAnimation(DetectionActivity.this, R.anim.fade_out));
		scanning_rl.setVisibility(View.GONE);
		
		ll_trouble.startAnimation(AnimationUtils.loadAnimation(DetectionActivity.this, R.anim.fade_in));
		ll_trouble.setVisibility(View.VISIBLE);
		main_backgroud.setBackgroundResource(R.drawable.vhr_bg);

		tv_history.setEnabled(true);
		progress = 0;
		ratingBarProgress = 0;
		mHandler.removeCallbacks(detectionRunnable);
		clipDrawable.setLevel(0);
		scaleAnimation.cancel();
		if (clipDrawabletimer != null)
			clipDrawabletimer.cancel();

		eachArray = null;
		mAdapter.clear();
		for (int i = 0; i < 5; i++) {
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		int score = 0 ;
		try {
			score = Integer.valueOf(mScore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		circle_progressviewHelper = new WaveHelper(circle_progressview, score);
		circle_progressviewHelper.start();
	}

	/**
	 * Like endView but without the fade-out. It sets progress to 100 so a running detection loop
	 * ends, and it restarts the wave gauge only when the score is not "--".
	 */
	public void finishView() {
		scanning_rl.setVisibility(View.GONE);
		ll_trouble.startAnimation(AnimationUtils.loadAnimation(DetectionActivity.this, R.anim.fade_in));
		main_backgroud.setBackgroundResource(R.drawable.vhr_bg);
		ll_trouble.setVisibility(View.VISIBLE);
		ll_star.setVisibility(View.VISIBLE);
		tv_history.setEnabled(true);
		progress = 100;
		clipDrawable.setLevel(0);
		scaleAnimation.cancel();
		if (clipDrawabletimer != null)
			clipDrawabletimer.cancel();

		eachArray = null;
		mAdapter.clear();
		for (int i = 0; i < 5; i++) {
			vStars[i].setBackgroundResource(R.drawable.vhr_condition_star);
		}
		try {
			if (!"--".equalsIgnoreCase(mScore)) {
				circle_progressviewHelper = new WaveHelper(circle_progressview, Integer.valueOf(mScore));
				circle_progressviewHelper.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps a score to a star count and status text: 90–100 give 5 stars, 75–89 give 4, 60–74 give
	 * 3, below 60 give 2. The text is "near perfect" for 95–100, "has issues" for 76–94 and "needs
	 * repair" below 76. Example: 75 gives 4 stars with the repair text. Above 100, countStarts
	 * keeps its last value and the final else shows the near-perfect text.
	 */
	private void setStar(String score) {

		if (TextUtils.isEmpty(score))
			return;
		if (!"--".equals(score)) {
			int scoreNum = Integer.parseInt(score);
			if (scoreNum >= 90 && scoreNum <= 100) {
				countStarts = 5;
			} else if (scoreNum >= 75 && scoreNum < 90) {
				countStarts = 4;
			} else if (scoreNum >= 60 && scoreNum < 75) {
				countStarts = 3;
			} else if (Integer.parseInt(score) < 60) {
				countStarts = 2;
			} 
			if (scoreNum >= 95 && scoreNum <= 100) {
				tv_status.setText("恭喜你，检测完成");
				tv_status_detail.setText("爱车车况近乎完美");
			} else if (scoreNum >= 76 && scoreNum <= 94) {
				tv_status.setText("检测完成");
				tv_status_detail.setText("爱车存在以下问题");
			} else if (scoreNum < 76) {
				tv_status.setText("检测完成");
				tv_status_detail.setText("爱车存在隐患，请及时检修");
			} else {
				tv_status.setText("恭喜你，检测完成");
				tv_status_detail.setText("爱车车况近乎完美");
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * One row of the scan list: icon resource, fault code and description.
	 */
	private class Trouble {
		int mTrouble_image;
		String mTrouble_code;
		String mTrouble_desc;

		public Trouble(int image, String code, String desc) {
			mTrouble_image = image;
			mTrouble_code = code;
			mTrouble_desc = desc;
		}
	}

	/**
	 * Holds Trouble objects as Object items and recycles row views through a ViewHolder stored as
	 * the view tag.
	 */
	public class DetectionAdapter extends ArrayAdapter<Object> {

		public DetectionAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Trouble trouble = (Trouble) getItem(position);
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.detection_row_item, parent, false);
				holder = new ViewHolder();
				holder.attach(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.iv_icon.setBackgroundResource(trouble.mTrouble_image);
			holder.tv_code.setText(trouble.mTrouble_code);
			holder.tv_desc.setText(trouble.mTrouble_desc);

			return view;
		}
	}

	static class ViewHolder {

		public ImageView iv_icon;

		public TextView tv_code;

		public TextView tv_desc;

		public void attach(View view) {
			iv_icon = (ImageView) view.findViewById(R.id.trouble_icon);
			tv_code = (TextView) view.findViewById(R.id.trouble_code);
			tv_desc = (TextView) view.findViewById(R.id.trouble_desc);
		}
	}

	/**
	 * Backed by the same list object as mVehicleExams, so changes to that list show after
	 * notifyDataSetChanged.
	 */
	public class DetailAdapter extends BaseAdapter {
		public List<VehicleExamBean.VehicleExam> list;
		
		public DetailAdapter(List<VehicleExamBean.VehicleExam> list) {
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public VehicleExamBean.VehicleExam getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = getLayoutInflater();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vehicleexamdetaillistitem, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(com.google.zxing.R.id.title);
				holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VehicleExamBean.VehicleExam detailBean = list.get(position);
			if (detailBean != null) {
				// The last item gets a background with rounded bottom corners; the others get
				// plain white.
				if (position == getCount() - 1) {
					holder.llItem.setBackgroundResource(R.drawable.shape_white_radus_bottom);
				} else {
					holder.llItem.setBackgroundColor(getResources().getColor(com.tordalia.roadlens.R.color.white));
				}
				String paramName = detailBean.paramName;
				// 同一分组只在首次出现的位置显示标题
				if (mapData != null && !TextUtils.isEmpty(paramName)) {
					// mapData stores the position where each paramName first appears. A row shows
					// its heading only at that stored position. Example: power items at 0..2 store
					// 0, so only row 0 shows the heading.
					String positon = mapData.get(paramName);
					if (TextUtils.isEmpty(positon)) {
						mapData.put(paramName, "" + position);
						holder.title.setVisibility(View.VISIBLE);
						Log.d("detection adapter", paramName + detailBean.paramValue + "0");
					} else {
						if (positon.equals("" + position)) {
							holder.title.setVisibility(View.VISIBLE);
						} else {
							holder.title.setVisibility(View.GONE);
						}
						
						Log.d("detection adapter", paramName + detailBean.paramValue + "8");
					}

					holder.title.setText(detailBean.paramName);
					holder.detail.setText(detailBean.paramValue);
					holder.desc.setText(detailBean.penaltyDesc);
				}
			}

			return convertView;

		}

		/**
		 * Separate from the outer static ViewHolder; inside DetailAdapter this name refers to this
		 * class.
		 */
		public class ViewHolder {
			public TextView title;
			public TextView detail;
			public TextView desc;
			public LinearLayout llItem;
		}

	}

	/**
	 * Maps each paramName to the adapter position, as a string, where its heading is shown.
	 */
	private Map<String, String> mapData = new HashMap<String, String>();

}
