/*
 * Screen where a vehicle is chosen for an order within one organization, offering two tabs that
 * each show an OrderChooseCarFragment. A caller starts it through Instance, which packs the
 * organization and the planned start and end times into the intent. onCreate reads those extras
 * back, points the title bar at the organization, then calls init. init builds both fragments
 * once, and each tab switch swaps the matching fragment into the container.
 */
package com.tordalia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.OrglistBean;
import com.tordalia.app.bean.VmgSubOriganBean;
import com.tordalia.app.fragment.OrderChooseCarFragment;
import com.tordalia.app.view.OrganizationalTitleBar;

public class OrderChooseCarActivity extends BaseActivity{
	public static final int REQUEST_ID = 202;
	
    RadioGroup radioGroup;
    TabLayout tabLayout;
	RadioButton vCheckCar,vCheckMoto,vCheckPerson;
	 
	OrderChooseCarFragment carFragment;
	OrderChooseCarFragment motoFragment;

	BaseFragment curfragment;
    
	VmgSubOriganBean.SubOriganItem orgin;
	
	String planStartTime;
	String planEndTime;
	/**
	 * enterType becomes the request code, so the caller's onActivityResult sees that value rather
	 * than REQUEST_ID.
	 */
	public static void Instance(Activity c,VmgSubOriganBean.SubOriganItem orgin,String planStartTime,String planEndTime,int enterType){
		Intent intent =  new Intent(c , OrderChooseCarActivity.class);
		intent.putExtra("org", orgin);
		intent.putExtra("planStartTime", planStartTime);
		intent.putExtra("planEndTime", planEndTime);
		c.startActivityForResult(intent, enterType);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organnization_car);
		getOrganizationalTitleBar().setToOrgannization(false);
		// The "org" extra is required: orgId is dereferenced right below and again in init, so a
		// launch without it throws NullPointerException.
		orgin = (VmgSubOriganBean.SubOriganItem) getIntent().getSerializableExtra("org");
		planEndTime = getIntent().getStringExtra("planEndTime");
		planStartTime = getIntent().getStringExtra("planStartTime");
		// The title bar gets a ListBean carrying only deptId, taken from the organization's orgId.
		OrglistBean.ListBean bean = new OrglistBean.ListBean();
		bean.deptId = orgin.orgId;
		getOrganizationalTitleBar().setCurOrg(bean);
		getOrganizationalTitleBar().setCallBack(new OrganizationalTitleBar.ItemClickListener() {
			
			@Override
			public void itemClick(int pos, OrglistBean.ListBean bean) {
			}
		});
		// init runs only after the extras are read, because the fragments are built from orgin and
		// the plan times.
		init();
	}
	

	
	 private void initTabLayout() {
	        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
	        
	        // Tab order matters: position 0 must stay the car tab and position 1 the electric-moto
	        // tab, matching the indexes checkFragment tests.
	        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("汽车",R.drawable.car_type_check1)));
	        tabLayout.addTab(tabLayout.newTab().setCustomView(tab_icon("电摩",R.drawable.car_type_check2)));
	        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				
				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}
				
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					checkFragment(tab.getPosition());
					
				}
				
				@Override
				public void onTabReselected(TabLayout.Tab tab) {
					
				}
			});
	    }

	    /**
	     * The view ids are resolved through the com.google.zxing R class, so organ_tab_layout must
	     * contain views with ids title and image.
	     */
	    private View tab_icon(String title, int icon){
	        View tab = LayoutInflater.from(this).inflate(R.layout.organ_tab_layout, null);
	        
	        TextView titleV = (TextView) tab.findViewById(com.google.zxing.R.id.title);
	        ImageView iconV = (ImageView) tab.findViewById(com.google.zxing.R.id.image);
	        iconV.setImageResource(icon);
	        titleV.setText(title);
	        return tab;
	    }
	private void init(){
		initTabLayout();
		// Both fragments differ only in the first argument (1 or 4) and are reused on every tab
		// switch rather than recreated.
		carFragment = OrderChooseCarFragment.instance(1, orgin.orgId,planStartTime,planEndTime);
		
		motoFragment = OrderChooseCarFragment.instance(4, orgin.orgId,planStartTime,planEndTime);
		
		// The listener is attached after the first tab is already selected, so it never fires for
		// tab 0; this explicit call shows the initial fragment.
		checkFragment(0);
	}

	/**
	 * An index other than 0 or 1 leaves curfragment unchanged and simply re-shows the previous
	 * fragment.
	 */
	private void checkFragment(int check) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(check==0){
			curfragment = carFragment;
		}else if(check==1){
			curfragment = motoFragment;
		}
		
		// The tag is the index as a string ("0" or "1"); commitAllowingStateLoss lets the swap run
		// even after the state has been saved.
		transaction.replace(R.id.fragment_layout, curfragment,""+check).commitAllowingStateLoss();
	}
	
	
	
}
