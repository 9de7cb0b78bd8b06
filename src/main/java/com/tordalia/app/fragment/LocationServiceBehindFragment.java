/*
 * Shows the user's company department and vehicle tree, fetched from the network, in a checkable
 * TreeView, and swaps in a flat list of vehicles found by plate search. getInstance stores the
 * arguments that onAttach reads, onCreateView builds the views, and onActivityCreated sends the
 * corpDeptVehTree request. uiSuccess hands the response to saveCache, which builds a root node,
 * restores earlier checks from the MyApplication transfer values and gives the tree to the view.
 * Checking a row cascades to its descendants and ancestors through the inner adapter's
 * checkedSubDepts list. getChoiseSubDept returns checked nodes from whichever list is showing; in
 * single mode, tapping a search result goes to the SigleChoseClose listener instead.
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.adapter.DepartTreeSearchAdapter;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.base.BaseFragment;
import com.tordalia.app.bean.CorpDeptVehTreeBean;
import com.tordalia.app.bean.SubDept;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.TreeView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationServiceBehindFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

	private TextView vTitle;
	private ImageView vSearch, vDelete;
	private EditText vSearchCarCode;
	private TreeView mDeptTreeView;
	private DepartmentTreeAdapter departmentTreeAdapter;
	/**
	 * Read by initData, setListener, onClick and fillData, so setSingleMode must run before
	 * onActivityCreated for the first request and the search-list click listener to follow it.
	 */
	private		boolean singleMode;
	public int carOrDepartmentStatus;
	private ListView	vSearchListview;
	/**
	 * Root node built by saveCache; it stays null until the first successful response, and
	 * matchSearchCotent returns no matches while it is null.
	 */
	private SubDept root;
	/**
	 * Vehicles matched by the latest search; the search adapter shows this list and
	 * getChoiseSubDept reads its status flags.
	 */
	private ArrayList<SubDept> searchedSubDept;
	private DepartTreeSearchAdapter searchAdapter;

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	public boolean fenceOrMap;
	private SigleChoseClose sigleChoseClose;
	@Override
	public void onAttach(Activity activity) {
		// These arguments exist only when the fragment was built through getInstance.
		carOrDepartmentStatus = getArguments().getInt("status");
		fenceOrMap = getArguments().getBoolean("fenceOrMap");
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service_behind, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		setListener();
	}

	public static LocationServiceBehindFragment getInstance(int status, boolean fenceOrmap) {
		LocationServiceBehindFragment fragment = new LocationServiceBehindFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("status", status);
		bundle.putBoolean("fenceOrMap", fenceOrmap);
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initData() {
		if (searchedSubDept == null) {
			searchedSubDept = new ArrayList<SubDept>();
		}
		// Single mode sends a cross flag of false and multi mode sends true; the same choice is
		// repeated when the delete button reloads the tree.
		if(singleMode){
			orgListFormNet(false);
		}else{
			orgListFormNet(true);
		}
	}

	private void initView(View view) {
		vTitle = (TextView) view.findViewById(R.id.tree_behind_title);
		vSearch = (ImageView) view.findViewById(R.id.location_service_search);
		vDelete = (ImageView) view.findViewById(R.id.location_service_delete);
		vSearchCarCode = (EditText) view.findViewById(R.id.location_service_car_name);
		mDeptTreeView = (TreeView) view.findViewById(R.id.location_behind_listview);
		vSearchListview = (ListView) view.findViewById(R.id.tree_search_listview);
		// Starts with the tree showing; getChoiseSubDept decides from this visibility which list
		// to read the selection from.
		setListViewVisible(false);
		mDeptTreeView.setCheckBoxStyle(R.drawable.dept_tree_checkbox);
		departmentTreeAdapter = new DepartmentTreeAdapter();
		departmentTreeAdapter.setStatus(carOrDepartmentStatus);
		mDeptTreeView.setTreeViewAdapter(departmentTreeAdapter);
		// The listener may still be null here; setOnTreeItemListener also pushes it to the view
		// when the view already exists, so either call order works.
		mDeptTreeView.setOnLeafClickListener(mOnLeafClickListener);
		if (fenceOrMap) {
			vTitle.setVisibility(View.GONE);
		}
	}

	private TreeView.OnLeafClickListener mOnLeafClickListener;

	public void setOnTreeItemListener(TreeView.OnLeafClickListener listener) {
		mOnLeafClickListener = listener;
		if (mDeptTreeView != null) {
			mDeptTreeView.setOnLeafClickListener(mOnLeafClickListener);
		}
	}
	
	private void setListener(){
		vSearch.setOnClickListener(this);
		vDelete.setOnClickListener(this);
		vSearchCarCode.setOnKeyListener(this);
		vSearchCarCode.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Emptying the box brings the tree back but keeps the last search results in
			// searchedSubDept.
			public void afterTextChanged(Editable s) {
				String content = vSearchCarCode.getText().toString().trim();
				if (AndroidUtils.isStringEmpty(content)) {
					setListViewVisible(false);
				}
			}
		});
		// Needs sigleChoseClose to be set through setonSigleCloseListener before a result is
		// tapped.
		if(singleMode){
			vSearchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SubDept sub = (SubDept) searchAdapter.getItem(position);
            		sigleChoseClose.setonChoseClose(sub);
				}
			});
		}
	}

	public void setSingleMode(boolean b) {
		singleMode = b;
	}
	public void orgListFormNet(boolean crossFalg) {
		// The progress indicator and the request share the corpDeptVehTree key; the parsed
		// response arrives in uiSuccess as a CorpDeptVehTreeBean.
		showProgressHUD("corpDeptVehTree");
		netPost("corpDeptVehTree", PackagePostData.corpDeptVehTreeFromNet(MyApplication.getPref().corpId, MyApplication.getPref().deptId, crossFalg), CorpDeptVehTreeBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		CorpDeptVehTreeBean bean = (CorpDeptVehTreeBean) netMessageInfo.responsebean;
		// The tree is rebuilt before the base class finishes its success handling.
		saveCache(bean);
		super.uiSuccess(netMessageInfo);
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_service_search:
			String searchContent = vSearchCarCode.getText().toString().trim();
			// Blank input is ignored silently here, whereas the Enter key path in onKey shows a
			// toast.
			if (!AndroidUtils.isStringEmpty(searchContent)) {
				searchedSubDept.clear();
				matchSearchCotent(searchContent, root, false);
				// A new adapter is built for each search, so the list always shows the current
				// searchedSubDept.
				searchAdapter = new DepartTreeSearchAdapter(getActivity(), searchedSubDept, singleMode);
				vSearchListview.setAdapter(searchAdapter);
				setListViewVisible(true);
			}
			break;
		case R.id.location_service_delete:
			// Clearing the text also fires the TextWatcher, which brings the tree back; the reload
			// then rebuilds root and the checked set from the transfer values.
			vSearchCarCode.setText("");
			if(singleMode){
				orgListFormNet(false);
			}else{
				orgListFormNet(true);
			}
		default:
			break;
		}
	}

	public interface SigleChoseClose{
		void setonChoseClose(SubDept sub);
	}

	public void setListViewVisible(boolean visible){
		if (visible) {
			vSearchListview.setVisibility(View.VISIBLE);
			mDeptTreeView.setVisibility(View.GONE);
		}else{
			vSearchListview.setVisibility(View.GONE);
			mDeptTreeView.setVisibility(View.VISIBLE);
		}
	}
	
	public void saveCache(CorpDeptVehTreeBean bean) {
		List<SubDept> rootList = new ArrayList<SubDept>();
		root = new SubDept();
		// The root takes the corp id and name when they are present, and otherwise falls back to
		// the dept id and name; it is given type 1 and the response's subDepts as children.
		if (!AndroidUtils.isStringEmpty(bean.detail.corpId)) {
			root.setId(bean.detail.corpId);
		}else{
			root.setId(bean.detail.deptId);
		}
		
		if (!AndroidUtils.isStringEmpty(bean.detail.corpName)) {
			root.setText(bean.detail.corpName);
		}else{
			root.setText(bean.detail.deptName);
		}
		root.setType(1);
		root.setSonNodes(bean.detail.subDepts);
		rootList.add(root);
		// Stores the full subDepts list under AllList so other code can read it through
		// MyApplication.
		MyApplication.putToTransfer("AllList", bean.detail.subDepts);
		String corpIds = (String) MyApplication.getFromTransfer("corpIds");
		List<String> carIds = (List<String>) MyApplication.getFromTransfer("carIds");
		List<String> deptIds = (List<String>) MyApplication.getFromTransfer("deptIds");
		// Department and vehicle ids are merged into one list because setChecked only compares
		// node ids.
		List<String> checkedIds = new ArrayList<String>();
		if (deptIds != null) checkedIds.addAll(deptIds);
		if (carIds != null) checkedIds.addAll(carIds);
		// Clearing first keeps a reload from adding the same nodes to the checked set again.
		departmentTreeAdapter.getCheckedSubDepts().clear();
		setChecked(rootList, checkedIds);
		mDeptTreeView.setRootList(rootList);
		// Opens the root so its first level is visible at once.
		mDeptTreeView.foldOrUnfold(root, true);
	}

	/**
	 * fillData highlights the row whose id equals this node's id; while it is null, no row is
	 * highlighted.
	 */
	private SubDept mCheckedChild;
	/**
	 * 根据之前选中的车辆/企业/部门设置为首次选中
	 * 
	 * @param rootList
	 *            数据源
	 * @param checkedIds
	 *            企业/部门/车辆id集合
	 */
	public void setChecked(List<SubDept> rootList, List<String> checkedIds) {
		// With no saved ids, every node, the root included, is checked. Otherwise only nodes whose
		// id is in the list are checked, and parents are not derived here. For example, with ids
		// ["V7"] only V7 is checked, even if it is its parent's only child.
		for (SubDept subDept : rootList) {
			if (checkedIds.size() == 0) {
				subDept.setStatus(true);
				departmentTreeAdapter.addToCheckedSet(subDept);
			}else {
				if (checkedIds.contains(subDept.getId())) {
					subDept.setStatus(true);
					departmentTreeAdapter.addToCheckedSet(subDept);
				}
			}
			List<SubDept> childList = subDept.getChildList();
			if (childList != null && !childList.isEmpty()) {
				setChecked(childList, checkedIds);
			}
		}
	}



	private static class Viewholder extends TreeView.LeafObjectHolder {
		TextView nameView;
		View allView;
		CheckBox vTreeCheck;
	}

	/**
	 * Walks subDepts rather than getChildList. A node with a deptId is a department and is
	 * searched recursively; a node with an objId is a vehicle, kept when its lpno contains the
	 * text (case-sensitive). Each visited node's status is reset to false, so search results start
	 * unchecked. Searching "AB" under [dept A holding "AB12", vehicle "AB34"] gives [AB12, AB34],
	 * because nested matches are added before this level's vehicles.
	 */
	public void matchSearchCotent(String searchContent, SubDept root, boolean isChild){
		if (!isChild) {    //用来区分是否是递归调用
			searchedSubDept.clear();
		}
		if(root != null && root.subDepts != null){
			int size = root.subDepts.size();
			ArrayList<SubDept> aa = new ArrayList<SubDept>();
			for (int i = 0; i < size; i++) {
				root.subDepts.get(i).status = false;
				if (root.subDepts.get(i).deptId != null) {    //有deptId的是部门，递归查找；否则按车牌号匹配车辆
					matchSearchCotent(searchContent, root.subDepts.get(i), true);
				}else{
					if (root.subDepts.get(i).objId != null) {
						if (root.subDepts.get(i).lpno.contains(searchContent)) {
							aa.add(root.subDepts.get(i));
						}
					}
				}
			}
			searchedSubDept.addAll(aa);
		}
	}

	/**
	 * Owns checkedSubDepts, the live selection that getChoiseSubDept returns directly while the
	 * tree is showing.
	 */
	private class DepartmentTreeAdapter implements TreeView.TreeViewAdapter<Viewholder, SubDept> {
		public List<SubDept> getCheckedSubDepts() {
			return checkedSubDepts;
		}

		private List<SubDept> checkedSubDepts = new ArrayList<SubDept>();

		public void addToCheckedSet(SubDept subDept) {
			checkedSubDepts.add(subDept);
		}

		public View createView(ViewGroup parent) {
			View inflate = getLayoutInflater(null).inflate(R.layout.department_tree_leaf, parent, false);
			return inflate;
		}

		public void setStatus(int status) {
		}

		/**
		 * Caches the row's views so fillData does not look them up again.
		 */
		public Viewholder tag(View v) {
			Viewholder vh = new Viewholder();
			vh.nameView = (TextView) findView(v, R.id.nameView);
			vh.allView = v;
			vh.vTreeCheck = (CheckBox) findView(v, R.id.tree_check_box);
			return vh;
		}

		public void fillData(final Viewholder holder, final SubDept leaf) {
			if (mCheckedChild != null && leaf.getId().equals(mCheckedChild.getId())) {
				holder.allView.setBackgroundDrawable(getResources().getDrawable(R.drawable.department_tree_checked_bg));
			} else {
				holder.allView.setBackgroundDrawable(null);
			}
			holder.nameView.setText(leaf.getText());
			// The old listener is removed before setChecked, so binding a reused row does not fire
			// the previous leaf's listener.
			holder.vTreeCheck.setOnCheckedChangeListener(null);
			if (singleMode) {
				holder.vTreeCheck.setVisibility(View.GONE);
			}
			holder.vTreeCheck.setChecked(leaf.isStatus());
			holder.vTreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Updates the leaf, then cascades to its descendants, then to its ancestors,
					// then redraws the whole tree.
					if (isChecked) {
						leaf.setStatus(true);
						if (!checkedSubDepts.contains(leaf)) {
							checkedSubDepts.add(leaf);
						}
					}else{
						leaf.setStatus(false);
						checkedSubDepts.remove(leaf);
					}
					Log.d("!!!!!", "没有效果" + checkedSubDepts.size());
					judgeChildLeaf(leaf, isChecked);
					judgeParentLeaf(leaf, isChecked);
					mDeptTreeView.notifyDataSetChanged();
				}
			});
		}

		/**
		 * 如果当前节点被选中/取消选中，则父节点也应动态改变；父节点中全部子节点选中，则父节点被选中，反之则父节点取消选中。
		 * 
		 * @param leaf
		 * @param isChecked
		 */
		private void judgeParentLeaf(SubDept leaf, boolean isChecked) {
			// When a node is checked, its parent is checked only if all siblings are checked, and
			// the same test repeats upward. When a node is unchecked, a checked parent is
			// unchecked and the walk continues. For example, parent P has children A and B with B
			// checked: checking A checks P; unchecking A then unchecks P and any checked
			// grandparent.
			SubDept parent = (SubDept) leaf.getParent();
			if (parent == null) {
				return;
			}
			if (isChecked) {
				boolean allSubLeafChecked = true;
				for (SubDept temp : parent.getChildList()) {
					if (!temp.isStatus()) {
						allSubLeafChecked = false;
						break;
					}
				}
				if (allSubLeafChecked) {
					parent.setStatus(true);
					checkedSubDepts.add(parent);
					judgeParentLeaf(parent, isChecked);
				}
			} else {
				if (parent.isStatus()) {
					parent.setStatus(false);
					checkedSubDepts.remove(parent);
					judgeParentLeaf(parent, isChecked);
				}
			}
		}

		/**
		 * 如果当前节点被选中/取消选中，则子节点也应当作出相应变化
		 * 
		 * @param leaf
		 * @param isChecked
		 */
		private void judgeChildLeaf(SubDept leaf, boolean isChecked) {
			// Gives every descendant the same state, adding it to checkedSubDepts only when it is
			// absent, or removing it.
			if (leaf.getChildList() != null && !leaf.getChildList().isEmpty()) {
				for (SubDept temp : leaf.getChildList()) {
					temp.setStatus(isChecked);
					if (isChecked) {
						if (!checkedSubDepts.contains(temp)) {
							checkedSubDepts.add(temp);
						}
					}else {
						checkedSubDepts.remove(temp);
					}
					judgeChildLeaf(temp, isChecked);
				}
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on Enter key-down. Blank text shows a toast and returns false; otherwise the
		// keyboard is hidden, the search runs, and true consumes the key.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			String findString = ((EditText)v).getText().toString().trim();
			if (findString==null || findString.length()==0) {
				Toast.makeText(getActivity(), R.string.input_keywords, Toast.LENGTH_SHORT).show();
			}else {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if  (imm.isActive()) {
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
                }
               
                String searchContent = vSearchCarCode.getText().toString().trim();
                if (!AndroidUtils.isStringEmpty(searchContent)) {
                	searchedSubDept.clear();
                	matchSearchCotent(searchContent, root, false);
                	searchAdapter = new DepartTreeSearchAdapter(getActivity(), searchedSubDept, singleMode);
                	vSearchListview.setAdapter(searchAdapter);
                	setListViewVisible(true);
                }
                return true;
			}
		}
		return false;
	}

	public List<SubDept> getChoiseSubDept() {
		List<SubDept> subDept = new ArrayList<SubDept>();
		
		// While the tree is showing, the adapter's own list is returned, so callers that change it
		// change the tree's selection. While search results are showing, a new list of the results
		// with status true is built.
		if (vSearchListview.getVisibility() == View.GONE) {
			subDept = departmentTreeAdapter.getCheckedSubDepts();
		}else {
			for (int i = 0; i < searchedSubDept.size(); i++) {
				if (searchedSubDept.get(i).status) {
					subDept.add(searchedSubDept.get(i));
				}
			}
		}
		return subDept;
	}

	public void setonSigleCloseListener(SigleChoseClose sigle){
		sigleChoseClose = sigle;
	}

	public String getTitleName(String children_tag){
		// Always returns an empty string, whatever tag is passed.
		String title = "";
		return title;
	}
}
