/*
 * Shows the state of a vehicle lock request in a title-less dialog that closes only through its OK
 * button or the back key. One updateData fills the plate and request time for a pending request
 * and hides the result block. The other fills a finished result and picks the success or failure
 * text and icon. init binds every view, so it must have run before either updateData.
 */
package com.tordalia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.DeviceLockResultBean;

public class LocaCarDialog extends Dialog {
	private TextView vLpno, vOrderTime, vOperateText, vResultTime, vTipText;
	public View vSureBtn;
	View operatLayout;

	public LocaCarDialog(Context context) {
		super(context);
		init(context);
	}

	public LocaCarDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * In the pending state only the plate, the request time and the first tip are written; the
	 * result time is not touched.
	 */
	public void updateData(String orderTime, String lpno) {
		vLpno.setText(lpno);
		vOrderTime.setText(orderTime);
		vTipText.setVisibility(View.VISIBLE);
		vTipText.setText(getContext().getString(R.string.lockcar_tip1));
		operatLayout.setVisibility(View.GONE);
	}

	public void updateData(DeviceLockResultBean.Detail mData) {
		vLpno.setText(mData.plateNo);
		vOrderTime.setText(mData.applyTime);
		vResultTime.setText(mData.resultTime);
		operatLayout.setVisibility(View.VISIBLE);
		// lockFlag must be non-null. The value "0", compared without regard to case, selects the
		// success branch; any other value shows the server's lockResult text with the fail icon.
		if (mData.lockFlag.equalsIgnoreCase("0")) {
			vTipText.setVisibility(View.VISIBLE);
			vTipText.setText(getContext().getString(R.string.lockcar_tip2));
			vOperateText.setText("操作成功");
			vOperateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_success, 0, 0, 0);
		} else {
			vTipText.setVisibility(View.GONE);
			vOperateText.setText(mData.lockResult);
			vOperateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_fail, 0, 0, 0);
		}

	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		this.setCancelable(true);
		// Touching outside does not cancel, so the result stays up until OK or back is pressed.
		this.setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.lock_car_dialog, null);
		vLpno = (TextView) view.findViewById(R.id.lpno);
		vOrderTime = (TextView) view.findViewById(R.id.order_time);
		vOperateText = (TextView) view.findViewById(R.id.operate_text);
		vResultTime = (TextView) view.findViewById(R.id.result_time);
		vTipText = (TextView) view.findViewById(R.id.tip_text);
		vSureBtn = view.findViewById(R.id.okBtn);
		operatLayout = view.findViewById(R.id.operatLayout);
		this.setContentView(view);

		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(p);

		// vSureBtn is public, so a caller's own setOnClickListener would replace this dismiss
		// handler.
		vSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}
}
