/*
 * A fence-type selector bar. Tapping the type label opens a dropdown with two choices. The chosen
 * option decides whether a circle/rectangle radio group or a region text is shown. Choices are
 * reported through ChooseCallBack, set with setCallBack; with no callback set, selections only
 * change the UI and curType.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;

public class FenceChooseMenuView extends FrameLayout implements View.OnClickListener {

	public static final int FENCE_TYPE_SHAPE = 0;
	public static final int FENCE_TYPE_REGIN = 1;
	/**
	 * The rectangle shape shares the value 1 with the region type, so a receiver tells them apart
	 * by which callback method fires, not by the number.
	 */
	public static final int FENCE_TYPE_SHAPE_RECT = FENCE_TYPE_REGIN;
	public static final int FENCE_TYPE_SHAPE_CRICLE = 2;

	private TextView vFenceType;
	RadioGroup shape_layout;
	private TextView region_text;
	public FenceChooseMenuView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
    }
	
	
	ChooseCallBack callBack;
	public void setCallBack(ChooseCallBack callBack) {
		this.callBack = callBack;
	}
	
	public void updateText(String text){
		region_text.setText(text);
	}
	public int getCurType() {
		return curType;
	}
	/**
	 * Starts at 0 and changes only when an item is picked in the popup; radio-group changes leave
	 * it as is.
	 */
	private int curType=0;
	private void init(Context context){
		// Passing this as the root attaches the inflated layout directly to this FrameLayout.
		View view = LayoutInflater.from(context).inflate(R.layout.fence_choose_layout, this);	
		vFenceType=(TextView) view.findViewById(R.id.fenceType);
		region_text= (TextView) view.findViewById(R.id.region_text);
		shape_layout = (RadioGroup) view.findViewById(R.id.shape_layout);
		vFenceType.setOnClickListener(this);
		region_text.setOnClickListener(this);
		
		//选择圆形还是矩形
		shape_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(callBack!=null){
						// Any checked id other than the circle button is reported as the rectangle
						// type.
						int _tmpType = FENCE_TYPE_SHAPE_CRICLE;
						if(checkedId == R.id.cricle ){
							_tmpType = FENCE_TYPE_SHAPE_CRICLE;
						}else{
							_tmpType = FENCE_TYPE_SHAPE_RECT;
						}
						callBack.typeShappeChoose(_tmpType);
					}
				
			}
		});
		
	}	
	

	@Override
    public void onClick(View v) {
	    if(v.getId()==R.id.fenceType){	    	
	    	showTypePop();
	    }else if (v.getId() == R.id.region_text) {
	    	if(callBack!=null){
	    		callBack.regionChoose();
	    	}
	    }
    }
	
	private void showTypePop(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.frnce_type_item_layout, null,false);
		final PopupWindow pop = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A background drawable, together with focusable, lets a touch outside the popup or the
		// back key dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.custom_type){
					region_text.setVisibility(View.GONE);
					shape_layout.setVisibility(View.VISIBLE);
					curType = FENCE_TYPE_SHAPE;
					if(callBack!=null){
						callBack.typeChoose(FENCE_TYPE_SHAPE);
					}
				}else if(v.getId() == R.id.region_type){
					region_text.setVisibility(View.VISIBLE);
					shape_layout.setVisibility(View.GONE);
					curType = FENCE_TYPE_REGIN;
					if(callBack!=null){
						callBack.typeChoose(FENCE_TYPE_REGIN);
					}
				}
				// The label copies the clicked item's text, so both popup items must be TextViews
				// for this cast to hold.
				vFenceType.setText(((TextView) v).getText().toString());				
				pop.dismiss();
			}
		};
		view.findViewById(R.id.custom_type).setOnClickListener(listener);
		view.findViewById(R.id.region_type).setOnClickListener(listener);
		// The popup is anchored just below this view.
		pop.showAsDropDown(this);
	}
	
	/**
	 * Gets the fence type picked in the popup, the circle-or-rectangle shape from the radio group,
	 * and taps on the region text.
	 */
	public interface ChooseCallBack{
		
		
		void typeChoose(int type);
		
		void typeShappeChoose(int type);
		
		void regionChoose();
	}
	
}
