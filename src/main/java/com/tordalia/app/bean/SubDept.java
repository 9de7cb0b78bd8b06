/*
 * Represents an organization, department or vehicle node in a TreeView tree, with its children in
 * subDepts. Its ID, label and type come from whichever of the department and vehicle fields are
 * set.
 */
package com.tordalia.app.bean;

import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.TreeView;

import java.util.List;

public class SubDept extends TreeView.Leaf {
	public String objId;
	/**
	 * 1:组织
	 *
	 * 2:部门
	 *
	 * 3:车辆
	 */
	public int type;
	public String deptId;
	public String deptName;
	public String lpno;
	public String displayOrder;
	public String isauthorStore;
	public List<SubDept> subDepts;
	public String idName;
	private boolean leaf;
	public static final int TYPE_ORG = 1 ;
	public static final int TYPE_DEPT = 2 ;
	public static final int TYPE_CAR = 3 ;
	
	
	@Override
	public String getId() {
		// Uses deptId when AndroidUtils.isStringEmpty reports objId empty; getText likewise falls
		// back from deptName to lpno.
		return AndroidUtils.isStringEmpty(objId) ? deptId : objId;
	}

	@Override
	public String getPid() {
		return null;
	}

	@Override
	public List<SubDept> getChildList() {
		return subDepts;
	}

	public String getText() {
		return AndroidUtils.isStringEmpty(deptName)?lpno:deptName;
	}

	public List<SubDept> getSonNodes() {
		return subDepts;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public boolean isStatus() {
		return status;
	}

	public void setId(String id) {
		this.deptId = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setText(String name) {
		deptName=name;
	}

	public void setSonNodes(List<SubDept> list) {
		this.subDepts=list;
	}

	public void setStatus(boolean status) {
		this.status=status;
	}

	public void setLeaf(boolean isLeaf) {
		leaf=isLeaf;
	}

	/**
	 * 设定类型
	 */
	@Override
	public int getType() {
		// Recomputes type on every call and stores it: 2 when deptId is non-null, otherwise 3. Any
		// value set through setType, such as TYPE_ORG, is overwritten here.
		if(deptId!=null){
			type=2;
		}else{
			type=3;
		}
		return type;
	}
	
	public boolean hasCars(){
		// Judges the whole child list by its first entry alone, returning true only when that
		// child's type field equals TYPE_CAR.
		if(subDepts.size() >0 && subDepts.get(0).type == TYPE_CAR) return true;
		return false;
	}
}
