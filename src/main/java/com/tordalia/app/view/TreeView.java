/*
 * Shows a tree as a flat ListView: mData holds only the visible leaves in row order, and the inner
 * adapter draws each one indented by its depth. setRootList sets levels and parent links and shows
 * just the roots. A row's checkbox is checked when its leaf is expanded, and it calls
 * foldOrUnfold, which either splices the leaf's direct children into mData after it or removes all
 * of its descendants. Row views come from a TreeViewAdapter, which must be set before rows are
 * built, and row clicks go to an OnLeafClickListener.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixmerio.xfinder4company.R;

import java.util.ArrayList;
import java.util.List;

public class TreeView extends ListView implements AdapterView.OnItemClickListener {
	
	/**
	 * createView must build a row holding a ViewGroup with id treeview_leaf_checkboxarea, tag
	 * returns that row's holder once, and fillData binds a leaf each time the row is shown.
	 */
	public interface TreeViewAdapter<T extends LeafObjectHolder, L> {
		LeafObjectHolder tag(View itemView);
		void fillData(T leafObjectHolder, L leaf);
		View createView(ViewGroup root);
	}
	
	/**
	 * Per-row holder; TreeView fills both private fields itself when a row is first created, and
	 * subclasses add their own views.
	 */
	public static abstract class LeafObjectHolder {
		
		private CheckBox checkbox;
		
		private ViewGroup checkboxArea;
		
	}
	
	/**
	 * Level stays -1 and parent null until setRootList runs; fold true means the children are
	 * hidden, which is the starting state.
	 */
	public static abstract class Leaf {
		
		private int level = -1;
		
		private boolean fold = true;
		
		private Leaf parent;
		
		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public boolean isFold() {
			return fold;
		}

		public void setFold(boolean fold) {
			this.fold = fold;
		}
		

		public Leaf getParent() {
			return parent;
		}

		public void setParent(Leaf parent) {
			this.parent = parent;
		}

		abstract public List<? extends Leaf> getChildList();
		
		abstract public String getId();
		
		abstract public String getPid();
		
		abstract public int getType();


		public boolean status;
	}
	
	/**
	 * Visible leaves in row order; adapter positions index straight into this list.
	 */
	private List<Leaf> mData = new ArrayList<Leaf>();
	private List<Leaf> rootList;
	
	private TreeAdapter mTreeAdapter;
	private TreeViewAdapter mTreeViewAdapter;
	private OnLeafClickListener mOnLeafClickListener;
	private int mCheckboxStyle;
	
	public TreeView(Context context) {
		super(context);
		
		mTreeAdapter = new TreeAdapter();
		setAdapter(mTreeAdapter);
		setOnItemClickListener(this);
	}

	/**
	 * Each constructor creates the adapter and sets the item click listener.
	 */
	public TreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mTreeAdapter = new TreeAdapter();
		setAdapter(mTreeAdapter);
		setOnItemClickListener(this);
	}

	public TreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mTreeAdapter = new TreeAdapter();
		setAdapter(mTreeAdapter);
		setOnItemClickListener(this);
	}
	
	/**
	 * Rebinds visible rows after leaf contents change; it does not rebuild mData.
	 */
	public void notifyDataSetChanged() {
		mTreeAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Drawable resource id for the checkbox button; only rows created afterwards use it, and 0
	 * keeps the default.
	 */
	public void setCheckBoxStyle(int checkboxStyle) {
		mCheckboxStyle = checkboxStyle;
	}

	
	/**
	 * Replaces the visible list with just the roots, each at level 0; descendants appear only when
	 * a leaf is expanded.
	 */
	public void setRootList(List rootList) {
		this.rootList = rootList;
		mData.clear();
		for (Leaf leaf : (List<Leaf>) rootList) {
			initTree(leaf, 0);
			mData.add(leaf);
		}
		mTreeAdapter.notifyDataSetChanged();
	}
	/**
	 * Checks the leaf, then its direct children, then repeats from each ancestor, so it finds an
	 * ancestor or a direct child of one. It returns null once the root fails; for D under B under
	 * A, a pid matching A's child C is found at the A step.
	 */
	public Leaf findLeafUp(Leaf leaf,String pid) {
		if(leaf.getId().equals(pid)) {
			return leaf;
		}else {
			if(leaf.getChildList()!=null && leaf.getChildList().size()>0) {
				for (Leaf item : leaf.getChildList()) {
					if(item.getId().equals(pid)) {
						return item;
					}
				}
			}
		}
		if(leaf.getParent()==null) {
			return null;
		}else {
			return findLeafUp(leaf.getParent(),pid);
		}
	}

	/**
	 * Depth-first pre-order search of the subtree, rootLeaf included; the first match in child
	 * order wins, and it returns null if none matches.
	 */
	public Leaf findLeafDown(Leaf rootLeaf,String id) {
		if(rootLeaf.getId().equals(id)) {
			return rootLeaf;
		}else {
			if(rootLeaf.getChildList()!=null) {
				for (Leaf leaf2 : rootLeaf.getChildList()) {
					Leaf found = findLeafDown(leaf2,id);
					if(found != null) {
						return found;
					}
				}
			}
			return null;
		}
	}

	
	public void setTreeViewAdapter(TreeViewAdapter treeViewAdapter) {
		mTreeViewAdapter = treeViewAdapter;
	}
	
	public void setOnLeafClickListener(OnLeafClickListener onLeafClickListener) {
		mOnLeafClickListener = onLeafClickListener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into mData because the adapter counts the same list.
		Leaf leaf = mData.get(position);
		if (mOnLeafClickListener != null) {
			mOnLeafClickListener.onLeafClick(leaf, position, view);
		}
	}

	//isFold ---- true：下拉 ----- false：上拉
	public void foldOrUnfold(Leaf leaf, boolean isFold) {
		
		// The leaf is expected to be a visible row. Expanding inserts only direct children right
		// after it, each marked folded so that its own subtree stays hidden.
		int position = mData.indexOf(leaf);
		if (isFold) {
			mData.addAll(position + 1, foldAll(leaf.getChildList()));
		} else {
			// Collapsing removes every descendant, because expanded grandchildren are rows too.
			// For A with children B and C and with D under B, the list is D, B, C, and all three
			// get folded.
			List<Leaf> list = new ArrayList<Leaf>();
			collectAllChildList(leaf, list);
			mData.removeAll(foldAll(list));
		}
		
		// Expanding leaves fold false, which the checkbox shows as checked.
		leaf.setFold(!isFold);
		mTreeAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends all descendants, with each subtree's deeper leaves before the direct children; leaf
	 * itself is not added.
	 */
	private void collectAllChildList(Leaf leaf, List<Leaf> outList) { 
		List<? extends Leaf> childList = leaf.getChildList();
		if (childList != null) {
			for (Leaf child : childList) {
				collectAllChildList(child, outList);
			}
			outList.addAll(childList);
		}
	}
	
	/**
	 * Recurses so each child is one level deeper than its parent and points back to it.
	 */
	private void initTree(Leaf leaf, int level) {
		leaf.setLevel(level);
		List<? extends Leaf> childList = leaf.getChildList();
		if (childList != null) {
			for (Leaf child : childList) {
				child.setParent(leaf);
				initTree(child, level + 1);
			}
		}
	}
	
	// Marks every leaf in the list as folded and returns the same list.
	private List<? extends Leaf> foldAll(List<? extends Leaf> list) {
		for (Leaf leaf : list) {
			leaf.setFold(true);
		}
		
		return list;
	}
	
	public interface OnLeafClickListener {
		void onLeafClick(Leaf leaf, int positiion, View view);
	}
	
	private class TreeAdapter extends BaseAdapter {
		
		/**
		 * Pixel indent per tree level, read from the tree_interval dimension.
		 */
		private int treeInterval = 0;
		
		private TreeAdapter() {
			treeInterval = getResources().getDimensionPixelSize(R.dimen.tree_interval);
		}
		
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Leaf leaf = mData.get(position);
			
			// Only new rows get a checkbox; recycled rows already carry their holder in the tag.
			if (convertView == null) {
				convertView = mTreeViewAdapter.createView(parent);
				final LeafObjectHolder objectHolder = mTreeViewAdapter.tag(convertView);
				objectHolder.checkbox = new CheckBox(parent.getContext());
				if (mCheckboxStyle > 0) {
					objectHolder.checkbox.setButtonDrawable(mCheckboxStyle);
				}
				// A focusable child would stop the ListView from delivering the row's item clicks.
				objectHolder.checkbox.setFocusable(false);
				objectHolder.checkboxArea = (ViewGroup)convertView.findViewById(R.id.treeview_leaf_checkboxarea);
				objectHolder.checkboxArea.addView(objectHolder.checkbox);
				// Consumes clicks on the checkbox area so they don't reach the list item.
				objectHolder.checkboxArea.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				convertView.setTag(objectHolder);
			}
			
			LeafObjectHolder objectHolder = (LeafObjectHolder)convertView.getTag();
			// At level 2 with a 20-pixel interval, the checkbox area gets 40 pixels of left
			// padding.
			objectHolder.checkboxArea.setPadding(leaf.getLevel() * treeInterval, 0, 0, 0);
			if (leaf.getChildList() != null && !leaf.getChildList().isEmpty()) {
				objectHolder.checkbox.setVisibility(View.VISIBLE);
				// Clearing first stops the state change of a recycled row from firing the previous
				// leaf's listener.
				objectHolder.checkbox.setOnCheckedChangeListener(null);
				objectHolder.checkbox.setChecked(!leaf.isFold());
				objectHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						foldOrUnfold(leaf, isChecked);
					}
				});
			} else {
				// INVISIBLE rather than GONE keeps the space, so childless leaves line up with
				// their siblings.
				objectHolder.checkbox.setVisibility(View.INVISIBLE);
			}
			
			// The caller's binding runs on every show, for new and recycled rows alike.
			mTreeViewAdapter.fillData(objectHolder, leaf);
			
			return convertView;
		}
		
	}
	
}
