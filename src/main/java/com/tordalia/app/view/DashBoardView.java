/*
 * A car dashboard widget that inflates one layout, keeps its gauge images and readout texts, and
 * offers one setter per reading. Each setter clamps its input to a fixed range and writes the text
 * with a unit. It then moves a gauge: speed rotates an image with a view animation, voltage and
 * engine speed drive DashRpmView arcs, and coolant temperature swaps among three drawables. The
 * speed needle keeps its last angle in the image's tag, so each new rotation starts where the
 * previous one ended.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;

public class DashBoardView extends RelativeLayout {

	private ImageView iv_SpeedChart;// 里程表盘
	private DashRpmView iv_BatteryVoltage;// 电池电压表盘
	private DashRpmView iv_EngineSpeed;// 发动机转速表盘
	private ImageView iv_CoolantTemperature;// 冷却液温度表盘
	private TextView tx_CurrentSpeed;// 实时车速
	private TextView tx_CurrentOil;// 实时油耗
	private TextView tx_BatteryVoltage;// 电池电压
	private TextView tx_EngineSpeed; // 发动机转速
	private TextView tx_CoolantTemperature;// 冷却液温度

	// 初始角度：米的转动角度
	private static final float INIT_SPEED_DEGREE = -129f;
	// 初始角度：转速转动的角度
	private static final float INIT_ROATESPEED_DEGREE = -100f;
	// 初始角度:电压转动的角度
	private static final float INIT_VOLTAGE_DEGREE = -100f;
	public static final String UNKNOW = "--";//未知时候显示

    public static final String UTIT_KMH = "Km/h";  //速度单位
    public static final String UTIT_RPM = "rpm";  //转速单位
    public static final String UTIT_V = "V";  //电压单位
    public static final String UTIT_C = "\u00b0C";  //温度单位
    public static final String UTIT_L = "L";  //油量单位

	public static final int Time_Duration = 1000;

	/** 构造函数 */
	public DashBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With a null root, the layout root's layout_* attributes are not applied; the inflated
		// tree is added to this RelativeLayout with default params.
		View view = LayoutInflater.from(context).inflate(R.layout.widget_dashboard, null);
		addView(view);
		this.iv_SpeedChart = ((ImageView) view.findViewById(R.id.imageView_mile));//当前车速的表盘
		this.iv_BatteryVoltage = ((DashRpmView) view.findViewById(R.id.imageView_voltage));//电压表盘
		this.iv_EngineSpeed = ((DashRpmView) view.findViewById(R.id.imageView_rotatespeed));//转速表盘
		this.iv_CoolantTemperature = ((ImageView) view.findViewById(R.id.imageView_temp));//冷却液表盘
		this.tx_CurrentSpeed = ((TextView) view.findViewById(R.id.text_current_speed));//实时车速
		this.tx_CurrentOil = ((TextView) view.findViewById(R.id.text_current_oil));     //实时油量
		this.tx_BatteryVoltage = ((TextView) view.findViewById(R.id.text_battery_voltage));//电池电压
		this.tx_EngineSpeed = ((TextView) view.findViewById(R.id.text_engine_speed));//发动机转速
		this.tx_CoolantTemperature = ((TextView) view.findViewById(R.id.text_cooltemp));//冷却液  
	}

	/**
	 * 仪表盘速度,单位km/h,最大显示260km/h 实时车速
	 * 
	 * @param speed
	 */
	public void dashSpeed(float speed) {
		if (speed < 0.0F)
			speed = 0.0F;
		else if (speed > 260.0F)
			speed = 260.0F;
		// The text shows the clamped float, so an input of 300 reads "260.0Km/h".
		tx_CurrentSpeed.setText(speed +UTIT_KMH);
		// 0-260km/h 映射到 -129°~129°
		float toDegree = speed * 258.0F / 260.0F + -129.0F;
		// The tag is null before the first call, so the needle then starts from the rest angle of
		// -129°.
		Float lastDegree = (Float) this.iv_SpeedChart.getTag();					
		if (lastDegree == null)
			lastDegree = Float.valueOf(-129.0F);
		// The needle turns about a point at half the image's width and 0.645 of its height.
		addAnimation(this.iv_SpeedChart, lastDegree.floatValue(), toDegree, 0.5F, 0.645F);
	}

	/**
	 * 设置实时油量
	 * 
	 * @param oil
	 */
	public void setCurrentOil(String oil) {
		if (TextUtils.isEmpty(oil))
			oil = UNKNOW;
		this.tx_CurrentOil.setText(oil);
	}

	/**
	 * 设置电池电压，最小显示11v，最大15v
	 * 
	 * @param voltage
	 */
	public void dashBatteryVoltage(String voltage) {
		String value = voltage;
		// "--" is replaced by "11" only for parsing; the branch below still shows "--" and holds
		// the needle at the minimum.
		if (UNKNOW.equals(voltage)) {
			value = "11";
		}
		float vol = 11.0F;
		try {
			// A trailing "V" is stripped so "12.6V" parses. Text that still fails to parse leaves
			// vol at 11.
			vol = Float.parseFloat(value.replace("V", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (vol < 11.0F)
			vol = 11.0F;
		else if (vol > 15.0F)
			vol = 15.0F;
		if (UNKNOW.equals(voltage)) {
			tx_BatteryVoltage.setText(voltage);
			vol = 11.0F;
		} else {
			tx_BatteryVoltage.setText(vol + UTIT_V);
		}		
		// The arc shows the offset from 11 V over a span of 4 V, so "13.5V" becomes 2.5 of 4.
		iv_BatteryVoltage.setProgrss(vol - 11.0f, 4);
	}

	/**
	 * 发动机转速 rpm
	 * 
	 * @param rpm
	 */
	public void dashEngineSpeed(String rpm) {
		if (UNKNOW.equals(rpm)) {
			rpm = "0";
		}
		float speed = 0;
		try {
			// Unparseable input keeps speed at 0. The clamp below bounds it to 0–10000, so 3000
			// rpm fills 3000/10000 of the arc.
			speed = Float.parseFloat(rpm);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (speed < 0.0F)
			speed = 0.0F;
		else if (speed > 10000F)
			speed = 10000;
		tx_EngineSpeed.setText(speed +UTIT_RPM);
		iv_EngineSpeed.setProgrss(speed, 10000);
	}

	/**
	 * 冷却液温度,-40-110 °C
	 * 
	 * @param temp
	 */
	public void dashCoolTemp(String temp) {
		if (UNKNOW.equals(temp)) {
			temp = "-40";
		}
		float value = -40;
		try {
			// The regex keeps the first run of digits and dots and drops everything after it, so
			// "85°C" becomes "85". A leading minus lies outside the match and survives, so "-40"
			// stays "-40".
			value = Float.parseFloat(temp.replaceAll("([\\d\\.]+)(.*)", "$1"));
		} catch (NumberFormatException e) {	
			e.printStackTrace();
		}		
		if (value < -40.0F)
			value = -40.0F;
		else if (value > 110.0F)
			value = 110;
		tx_CoolantTemperature.setText(value +UTIT_C);
		// There are three bands: up to 10 °C is low, above 10 up to 60 is mid, and anything above
		// 60 is high.
		if (value <= 10.0F) {
			this.iv_CoolantTemperature.setImageResource(R.drawable.indicator_s3_low);
		} else if (value > 10.0F && value <= 60.0F) {
			this.iv_CoolantTemperature.setImageResource(R.drawable.indicator_s3_mid);
		} else {
			this.iv_CoolantTemperature.setImageResource(R.drawable.indicator_s3_hig);
		}
	}

	/**
	 * 设置动画
	 * 
	 * @param view
	 * @param fromDegree
	 *            初始角度
	 * @param toDegree
	 *            终止角度
	 * @param pivotX
	 *            旋转中心x（相对自身比例）
	 * @param pivotY
	 *            旋转中心y（相对自身比例）
	 */
	private void addAnimation(ImageView view, float fromDegree, float toDegree, float pivotX, float pivotY) {
		// Type 1 is Animation.RELATIVE_TO_SELF, so pivotX and pivotY are fractions of the view's
		// own size.
		RotateAnimation animation = new RotateAnimation(fromDegree, toDegree, 1, pivotX, 1, pivotY);
		// Fill-after keeps the image at the end angle; without it the needle snaps back to its
		// unrotated layout position.
		animation.setFillAfter(true);
		animation.setDuration(1000);
		view.startAnimation(animation);
		// The target angle is stored when the animation starts. A call that arrives mid-animation
		// therefore starts from this target, not from the angle currently on screen.
		view.setTag(Float.valueOf(toDegree));
	}


}
