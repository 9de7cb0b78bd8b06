/*
 * Draws a ring chart of one month's expenses split by category, and shows the share and amount of
 * the selected slice. onActivityCreated sizes and configures the chart, then calls getData, which
 * posts the "feeExpendStic" request. uiSuccess builds four parallel arrays from the reply:
 * amounts, names, ids and colours, with one index per non-zero category. It preselects the largest
 * slice. When a slice is selected, the listener uses the same index to fill the caption, amount
 * and feeType, and the category row opens the detail screen for that feeType.
 */
package com.tordalia.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.activity.CostDetailActivity;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseDateFragment;
import com.tordalia.app.bean.FeeExpendSticBean;
import com.tordalia.app.bean.OFBaseBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.view.piechartview.OnPieChartItemSelectedLinstener;
import com.tordalia.app.view.piechartview.PieChartView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 圆环图
 */
public class PieChartFragment extends BaseDateFragment {
	protected PieChartView pieChart;
	/**
	 * Holds 0 until fnGetDisplayMetrics runs; fnGetRealPxFromDp would then return 0 for every
	 * input.
	 */
	private float fDensity = 0.0f;
	private TextView categoryName, categoryValue;
	private String feeType;
	private LinearLayout ll_category;
	private TextView totalValue;
	/**
	 * totalFeeValue, objId and objName share indexes: entry k in each belongs to the same non-zero
	 * category.
	 */
	private float[] totalFeeValue;
	private String explain_name;
	private String[] objId,objName;
	private float totalFee;
	/**
	 * Chart settings applied once in onActivityCreated: rotation speed, stroke width and stroke
	 * colour.
	 */
	private float animSpeed = 4;
	private int strokeWidth = 0;
	private String strokeColor = "#000000";
	/**
	 * Two fixed decimals for the percentage text; for example 12.5 becomes "12.50".
	 */
	DecimalFormat format = new DecimalFormat("0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_piechart, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initDate();
		explain_name = getResources().getString(R.string.explain_pie);
		// Must run before fnGetRealPxFromDp so fDensity holds the real density.
		fnGetDisplayMetrics(getActivity());
		int raduis = 40;
		int realRadius = (int) fnGetRealPxFromDp(raduis);
		DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wHight = dm.widthPixels;
		// Chart radius is half the screen width minus 40 dp. For example, at density 2 and width
		// 1080 px: realRadius is 80, so the radius is 540 − 80 = 460.
		wHight = wHight / 2 - realRadius;
		// Views are looked up through the activity instead of the fragment's own view, so they
		// must be in the activity's hierarchy by now.
		categoryName = (TextView) getActivity().findViewById(
				R.id.tv_category_name);
		categoryValue = (TextView) getActivity().findViewById(
				R.id.tv_category_value);
		ll_category = (LinearLayout) getActivity()
				.findViewById(R.id.ll_category);
		ll_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						CostDetailActivity.class);
				// Passes the selected category's id together with the current month, department
				// and vehicle to the detail screen.
				intent.putExtra("feeType", feeType);
				intent.putExtra("currentMonth", currentMonth);
				intent.putExtra("deptId", deptId);
				intent.putExtra("vehicleId", vehicleId);
				startActivity(intent);
			}
		});
		totalValue = (TextView) getActivity().findViewById(R.id.tv_total_value);
		pieChart = (PieChartView) getActivity().findViewById(R.id.parbar_view);
		pieChart.setAnimEnabled(true);
		pieChart.setRotateSpeed(animSpeed);
		pieChart.setRaduis(wHight);
		pieChart.setStrokeWidth(strokeWidth);
		pieChart.setStrokeColor(strokeColor);
		pieChart.setRotateWhere(1);
		pieChart.setSeparateDistence(0);
		pieChart.setOnItemSelectedListener(new OnPieChartItemSelectedLinstener() {

			@Override
			public void onPieChartItemSelected(PieChartView parbarView,
					int selectedItemId, String selectedItemTag,
					float selectedItemSize, float percent,
					boolean isSelected, float duration) {
				
				// selectedItemId is used as an index into the parallel arrays built in uiSuccess.
				categoryName.setText(objName[selectedItemId]);
				categoryName.setText(String.format(explain_name, objName[selectedItemId], formatNum(totalFeeValue[selectedItemId], (totalFee))));
				categoryValue.setText(NUM_FORMAT.format(totalFeeValue[selectedItemId]));
				feeType = objId[selectedItemId];
				// Fades in the amount over three times the chart's reported duration.
				showAnimationText(duration);

			}
		});
		getData();
	}

	public void getData() {
		this.showProgressHUD("feeExpendStic");
		// Asks for one month only, since currentMonth is passed as both bounds; the three empty
		// strings leave those filters blank.
		netPost("feeExpendStic", PackagePostData.feeExpendStic(MyApplication.getPref().corpId, deptId, vehicleId, "", "", "", currentMonth, currentMonth), FeeExpendSticBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMsgInfo) {
		// The two loops must skip the same entries: the first counts the non-zero totals to size
		// the arrays, and the second fills them. Float.parseFloat throws on a total that is not a
		// number.
		FeeExpendSticBean bean = (FeeExpendSticBean) netMsgInfo.responsebean;
		ArrayList<FeeExpendSticBean.FeeExpendStic> expendList = bean.detail.expendList;
		String[] colors;
		int num=0;
		for (FeeExpendSticBean.FeeExpendStic feeExpendStic : expendList) {
			if(Float.parseFloat( feeExpendStic.totalFee)==0){
				continue;
			}
			num++;
		}
		totalFeeValue= new float[num];
		objName = new String[num];
		objId = new String[num];
		colors = new String[num];
		num=0;
		for (FeeExpendSticBean.FeeExpendStic feeExpendStic : expendList) {
			String totalFee = feeExpendStic.totalFee;
			String objId = feeExpendStic.objId;
			
			if(Float.parseFloat( totalFee)==0){
				continue;
			}
			totalFeeValue[num] =Float.parseFloat( totalFee);
			objName[num] = feeExpendStic.objName;
			this.objId[num] = objId;
			// Category ids "8" to "13" each get a fixed colour; any other id gets the default
			// blue.
			if ("8".equals(objId)) {
				colors[num] = "#d1de00";
			} else if ("9".equals(objId)) {
				colors[num] = "#06d1ad";
			} else if ("10".equals(objId)) {
				colors[num] = "#74ea00";
			} else if ("11".equals(objId)) {
				colors[num] = "#de4c2f";
			} else if ("12".equals(objId)) {
				colors[num] = "#b0274b";
			} else if ("13".equals(objId)) {
				colors[num] = "#DE0D4C";
			}else {
				colors[num] = "#15b9f6";
			}
			num++;
		}
		// The overall total comes from the reply itself, not from summing the slices.
		totalFee = (bean.detail.totalFee);
		// With no non-zero categories, only the total is shown and the chart and category row are
		// hidden. Returning here also keeps getMaxNum from reading an empty array.
		if (totalFeeValue!=null&&totalFeeValue.length==0) {
			pieChart.setVisibility(View.INVISIBLE);
			ll_category.setVisibility(View.GONE);
			totalValue.setText(NUM_FORMAT.format(totalFee));
			return;
		}
		// Preselects the largest slice, and ties keep the first; for example [5, 9, 9] gives index
		// 1 and value 9.
		int index=getMaxIndex(totalFeeValue);
		float categoryValues=getMaxNum(totalFeeValue);
		pieChart.clearItemSizesTemp();
		pieChart.setTotal(0);
		totalValue.setText(NUM_FORMAT.format(totalFee));
		
		feeType = objId[index];
		categoryName.setText(String.format(explain_name, objName[index], formatNum(categoryValues, (totalFee))));
		categoryValue.setText(NUM_FORMAT.format(categoryValues));
		showAnimationText(200);
		// A reported total of zero hides the chart even when there are slices.
		if(0==totalFee ){
			pieChart.setVisibility(View.INVISIBLE);
			ll_category.setVisibility(View.GONE);
		} else {
			// Exactly two slices are drawn with an extra zero slice from addNum; for example [30,
			// 70] becomes [30, 70, 0].
			if (totalFeeValue.length == 2) {
				pieChart.setItemsSizes(addNum());
			} else {
				pieChart.setItemsSizes(totalFeeValue);
			}
			ll_category.setVisibility(View.VISIBLE);
			pieChart.setVisibility(View.VISIBLE);
		}
		
		pieChart.setItemsColors(colors);
		pieChart.setShowItem(index, true, true);
	}

	/**
	 * 在数据末尾追加一个 0
	 */
	public float[] addNum() {
		// Copies the amounts into an array one longer, so the last slot is the added zero.
		float[] temp = new float[totalFeeValue.length + 1];
		for (int i = 0; i < totalFeeValue.length; i++) {
			temp[i] = totalFeeValue[i];
		}
		temp[temp.length - 1] = 0;
		return temp;
	}

	/**
	 * 计算百分比
	 */
	public String formatNum(float value, float total) {
		// Returns the share of total as a percentage; for example 25 of 200 gives "12.50%". A zero
		// total returns "0" with no percent sign.
		if (total == 0) {
			return "0";
		} else {
			return format.format((value / total) * 100) + "%";
		}
	}

	@Override
	public void uiError(NetMessageInfo netMsgInfo) {
		// The error reply is cast to OFBaseBean and its resultNote is shown as a toast.
		OFBaseBean bean = (OFBaseBean) netMsgInfo.responsebean;
		String resultNote = bean.resultNote;
		Toast.makeText(getActivity(), resultNote, Toast.LENGTH_SHORT).show();
		ll_category.setVisibility(View.GONE);
	}

	public void showAnimationText(float duration) {
		Animation localAlphaAnimation = new AlphaAnimation(0.1F, 1.0F);
		// The duration is in milliseconds; for example 200 becomes a 600 ms fade from 0.1 to full
		// opacity.
		localAlphaAnimation.setDuration((int) (3.0F * duration));
		categoryValue.startAnimation(localAlphaAnimation);
	}

	private void fnGetDisplayMetrics(Context cx) {
		Resources localResources = cx.getResources();
		DisplayMetrics localDisplayMetrics = localResources.getDisplayMetrics();
		fDensity = localDisplayMetrics.density;
	}

	private float fnGetRealPxFromDp(float fSrcSize) {
		float fRealSize = fSrcSize;
		// At density 1 the size is returned unchanged; otherwise it is multiplied, so 40 dp at
		// density 3 gives 120 px.
		if (fDensity != 1.0f) {
			fRealSize = fSrcSize * fDensity;
		}
		return fRealSize;
	}

	public static int getMaxIndex(float[] numArray) {
		int index = 0;
		for (int i = 0; i < numArray.length; i++) {
			if (numArray[i] > numArray[index]) {
				index = i;
			}
		}
		return index;
	}

	public static float getMaxNum(float[] numArray) {
		// Starts from element 0, so an empty array throws; uiSuccess returns before calling this
		// with no slices.
		float max = numArray[0];
		for (int i = 0; i < numArray.length; i++) {
			if (numArray[i] > max) {
				max = numArray[i];
			}
		}

		return max;
	}
	
	@Override
	public void getChangeData() {
		// Reissues the request so the chart is redrawn for the current filter fields.
		getData();
	}
}
