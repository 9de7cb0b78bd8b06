/*
 * Hosts a CarManagerContainerFragment for the already-handled list. onCreate reads the integer
 * extra "type", which is 0 when absent, and passes it with true and 1 to the fragment factory,
 * where 1 marks entry from the handled list. The fragment is then placed into have_deal_container.
 */
package com.tordalia.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.base.BaseActivity;
import com.tordalia.app.fragment.CarManagerContainerFragment;

public class HadDealListActivity extends BaseActivity {

    private FragmentManager   fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private CarManagerContainerFragment carManagerContainerFragment;
    private TextView mCopyRight_text;
    private  TextView mVersion;
    private int type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_have_deal_list);

        type = this.getIntent().getIntExtra("type", 0);
        fragmentManager = this.getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        carManagerContainerFragment = CarManagerContainerFragment.getInstance(type, true, 1);//1代表已处理进入
        // replace swaps out any fragment already in the container instead of stacking a second one
        // on top.
        fragmentTransaction.replace(R.id.have_deal_container,carManagerContainerFragment );
        fragmentTransaction.commit();
    }


}
