/*
 * Lets the user set up or edit a geofence on an AMap, either as a shape drawn with a FenceView or
 * as an administrative region picked in ChooseRegionView. The region route fetches
 * "areaMapBoundaryPoints" and draws the returned boundary as a polygon. The polygon is built on a
 * single-thread executor and added to the map on the main looper. For a new fence, onMapLoaded
 * starts locating; the location fix sets inited, and the next finished camera move builds the
 * FenceView with a default rectangle around the user. When editing, inited is set directly and the
 * existing area is shown locked. The host reads the result through getFenceArea and getLockstatus,
 * which depend on the menu's current type (0 fence, 1 region).
 */
package com.tordalia.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.MyApplication;
import com.tordalia.app.bean.AreaMapBoundaryPointsBean;
import com.tordalia.app.bean.AreaMapBoundaryPointsBean.Detail.PointsBean;
import com.tordalia.app.bean.FenceArea;
import com.tordalia.app.bean.FenceArea.FencePoint;
import com.tordalia.app.bean.StandardAreaListBean;
import com.tordalia.app.bean.StandardAreaListBean.BaseAreasBean;
import com.tordalia.app.bean.ViewAreaBean;
import com.tordalia.app.map.AMapFragment;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.util.AndroidUtils;
import com.tordalia.app.view.ChooseRegionCallback;
import com.tordalia.app.view.ChooseRegionView;
import com.tordalia.app.view.FenceChooseMenuView;
import com.tordalia.app.view.FenceOverlay;
import com.tordalia.app.view.FenceView;
import com.tordalia.oxygen.net.NetMessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ElectricFenceAddMapFragment extends AMapFragment implements AMap.OnMapLongClickListener, FenceView.ViewInvisibleCallBack {

	private RelativeLayout vLayout;

	private FenceView fenceView;
	/**
	 * Passed to each FenceOverlay it creates, then cleared after the first one; it starts false
	 * for the "addFence" type.
	 */
	private boolean frist = true;
	private FenceOverlay fenceOverLay;

	private FenceArea fenceArea;
	private ViewAreaBean areaBean;
	/**
	 * One-shot gate for onCameraChangeFinish: set once the map is loaded (edit) or a location fix
	 * arrives (add), and cleared after the FenceView is built.
	 */
	private boolean inited = false;// 是否因为初始化或点选区域 开启手动定位

	private FenceChooseMenuView chooseMenuView;
	private ChooseRegionView chooseRegionView;

	private String type;
	/**
	 * The areas from the last region pick, ordered as ChooseRegionView returned them; null until a
	 * region is chosen.
	 */
	private List<BaseAreasBean> curChooseArea;

	public static ElectricFenceAddMapFragment getInstance(FenceArea fenceArea, String type) {
		ElectricFenceAddMapFragment fenceAddMapFragment = new ElectricFenceAddMapFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("areaInfo", fenceArea);
		bundle.putString("type", type);
		fenceAddMapFragment.setArguments(bundle);
		return fenceAddMapFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fenceArea = (FenceArea) getArguments().getSerializable("areaInfo");
		type = getArguments().getString("type");
		// type must not be null here, so the "type" argument is required.
		if (type.equals("addFence")) {// 1) 新增 手动定位 2）编辑
			frist = false;
		}
	}

	/**
	 * Shows the type menu again and puts the stored area back into an editable FenceView in place
	 * of the static overlay.
	 */
	public void setModify() {
		chooseMenuView.setVisibility(View.VISIBLE);
		clearViewOnMap();
		addEditFenceView(fenceArea, true);
	}

	@Override
	protected View onCreateMapContainer(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_electirc_fence_map, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListener();
		service = AndroidUtils.createSingleExcuter();
		// Region data is held in MyApplication.RegionAreas, so it is fetched only when that is
		// still null.
		if (MyApplication.RegionAreas == null) {
			standardAreaList();
		} else {
			chooseRegionView.setCityData(MyApplication.RegionAreas);
		}
	}
	
	ExecutorService service;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any boundary drawing still queued or running when the fragment goes away.
		service.shutdownNow();
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
		if (fenceArea == null) {
			addMyLocation(true);
		} else {
			inited = true;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		super.onLocationChanged(aMapLocation);
		// The first fix arms inited and stops further updates, so the camera move from centerTo
		// leads onCameraChangeFinish to build the fence view once.
		inited = true;
		centerTo(mDefaultCenter, mDefaultZoom);
		stopLocation();
	}

	public void addFenceOverLay(FenceArea fenceArea) {
		addFenceOverLay(fenceArea, true);
	}

	public void addFenceOverLay(FenceArea fenceArea, boolean add2Map) {
		fenceOverLay = new FenceOverlay(getActivity(), getAMap(), fenceArea, frist);
		fenceOverLay.addToMap(add2Map);
		if (frist) {
			frist = false;
		}
	}

	private void setListener() {
		getAMap().setOnMapLongClickListener(this);
	}

	private void standardAreaList() {
		String req = PackagePostData.standardAreaList();
		netPost("standardAreaList", req, StandardAreaListBean.class);
	}

	@Override
	public void uiSuccess(NetMessageInfo netMessageInfo) {
		if ("standardAreaList".equalsIgnoreCase(netMessageInfo.threadName)) {
			StandardAreaListBean bean = (StandardAreaListBean) netMessageInfo.responsebean;
			// Caches the region list across the application, so later instances skip the request.
			MyApplication.RegionAreas = bean.detail.areas;
			chooseRegionView.setCityData(MyApplication.RegionAreas);
		} else if ("areaMapBoundaryPoints".equalsIgnoreCase(netMessageInfo.threadName)) {
			AreaMapBoundaryPointsBean bean = (AreaMapBoundaryPointsBean) netMessageInfo.responsebean;
			drawRegion(bean.detail.points);
		}
	}

	/**
	 * Removes the previous polygon, then converts the boundary points off the main thread. The
	 * same list object is attached to fenceArea and then filled, so the area ends up holding every
	 * point.
	 */
	public void drawRegion(final List<PointsBean> points) {
		reset();
		service.execute(new Runnable() {
			@Override
			public void run() {
				List<FencePoint> fencePoints = new ArrayList<FencePoint>();
				fenceArea.setPoints(fencePoints);

				final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
				final PolygonOptions polygonOptions = new PolygonOptions();
				for (PointsBean point : points) {
					LatLng latLng = new LatLng(point.lat, point.lng);
					polygonOptions.add(latLng);
					// FencePoint is built with longitude first and latitude second here.
					fencePoints.add(new FencePoint(point.lng, point.lat));
					bounds.include(latLng);// 把所有点都include进去（LatLng类型）
				}
				polygonOptions.strokeWidth(3F).strokeColor(0xff0000ff).fillColor(Color.parseColor("#8038b4ea"));
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// Removed again on the main thread, since the polygon may have changed
						// while the points were converted.
						reset();
						curPolygon = getAMap().addPolygon(polygonOptions);

						getAMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 30));// 第一个参数为LatLngBounds。第二个参数为要显示的地图范围可视区域的留空宽度
					}
				});
			}
		});

	}

	/**
	 * The only region polygon tracked; reset removes it before a new one is drawn.
	 */
	Polygon curPolygon;

	private void reset() {
		if (curPolygon != null) {
			curPolygon.remove();
		}
	}

	private void initView(View view) {
		vLayout = (RelativeLayout) view.findViewById(R.id.ele_fence_add_layout_map);
		chooseRegionView = (ChooseRegionView) view.findViewById(R.id.chooseRegionView);
		chooseMenuView = (FenceChooseMenuView) view.findViewById(R.id.chooseMenuView);
		chooseMenuView.setCallBack(new FenceChooseMenuView.ChooseCallBack() {
			@Override
			public void typeChoose(int curType) {// 0 电子围栏 1区域
				if (curType == 0) {
					fenceView.setVisibility(View.VISIBLE);
					reset();
					clearViewOnMap();
					chooseRegionView.reset();
					chooseRegionView.setVisibility(View.GONE);
				} else if (curType == 1) {
					fenceView.setVisibility(View.GONE);
					clearViewOnMap();
					chooseRegionView.reset();
					chooseRegionView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void typeShappeChoose(int shape) {
				chooseRegionView.setVisibility(View.GONE);
				fenceView.setCurType(shape);
				addEditFenceView(fenceArea, true);
			}

			@Override
			public void regionChoose() {
				fenceView.setVisibility(View.GONE);
				chooseRegionView.setVisibility(View.VISIBLE);
			}
		});
		chooseRegionView.setChooseRegionCallback(new ChooseRegionCallback() {
			@Override
			public void chooseRegion(List<? extends BaseAreasBean> areas) {
				// The last area is taken as the one whose boundary is fetched. The menu label
				// joins all area names with no separator.
				if (!areas.isEmpty()) {
					areaMapBoundaryPoints(areas.get(areas.size() - 1).areaCode);
					curChooseArea = (List<BaseAreasBean>) areas;
					chooseRegionView.setVisibility(View.GONE);
					StringBuilder buffer = new StringBuilder();
					for (BaseAreasBean area : areas) {
						buffer.append(area.name);
					}
					chooseMenuView.updateText(buffer.toString());
				}
			}
		});
		// Editing an existing fence hides the type menu, which also makes map long-clicks do
		// nothing.
		if (fenceArea != null) {
			chooseMenuView.setVisibility(View.GONE);
		}
	}

	private void areaMapBoundaryPoints(String areaCode) {
		String json = PackagePostData.areaMapBoundaryPoints(areaCode);
		showProgressHUD("areaMapBoundaryPoints");
		netPost("areaMapBoundaryPoints", json, AreaMapBoundaryPointsBean.class);
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		super.onCameraChangeFinish(cameraPosition);
		// A new FenceView is made on each armed camera stop. An existing area is shown as a locked
		// overlay. Without one, a rectangle 0.01 degrees each way is seeded around the current
		// location: a fix at (30.00, 120.00) gives start (29.99, 119.99) and end (30.01, 120.01).
		// With no known location nothing is drawn, and fenceArea stays an empty new area.
		if (inited) {
			fenceView = new FenceView(getActivity(), getAMap());
			fenceView.setViewInVisibleListener(this);
			if (fenceArea != null) {
				addFenceView(fenceArea, false);
				fenceView.isLocked = true;
			} else {
				fenceArea = new FenceArea();
				LatLng latLng = AMapFragment.getLocationLatLng();
				if (latLng != null) {
					FencePoint startPoint = new FencePoint();
					startPoint.setLat(latLng.latitude - 0.01);
					startPoint.setLng(latLng.longitude - 0.01);
					fenceArea.setStartPoint(startPoint);

					FencePoint endPoint = new FencePoint();
					endPoint.setLat(latLng.latitude + 0.01);
					endPoint.setLng(latLng.longitude + 0.01);
					fenceArea.setEndPoint(endPoint);
					fenceArea.setZoomLevel(14);// 圆 else start，end 表示同心包括矩形的 点
					fenceArea.setAreaType(1);// 矩形默认
					addEditFenceView(fenceArea, false);
				}
			}
			inited = false;
		}
	}

	// 初始化一个矩形，画到地图上
	public void addFenceView(FenceArea fenceArea, boolean add2Map) {
		// Only rectangles (area type 1) have their corner list rebuilt from start and end before
		// being turned into an overlay.
		if (fenceArea.getAreaType() == 1) { // 矩形
			setRecent(fenceArea.getStartPoint(), fenceArea.getEndPoint());
		}
		addFenceOverLay(fenceArea, add2Map);
	}

	/**
	 * Builds the four corners in ring order: start, (end lat, start lng), end, (start lat, end
	 * lng). With start (29.99, 119.99) and end (30.01, 120.01), the two middle points are (30.01,
	 * 119.99) and (29.99, 120.01). It writes to the field fenceArea, whatever area the caller
	 * holds.
	 */
	private void setRecent(FencePoint startPoint, FencePoint endPoint) {
		fenceArea.setStartPoint(startPoint);
		fenceArea.setEndPoint(endPoint);

		FencePoint midup = new FencePoint();
		midup.setLat(endPoint.getLat());
		midup.setLng(startPoint.getLng());

		FencePoint middown = new FencePoint();
		middown.setLat(startPoint.getLat());
		middown.setLng(endPoint.getLng());

		List<FencePoint> fencePoints = new ArrayList<FencePoint>();
		fencePoints.add(startPoint);
		fencePoints.add(midup);
		fencePoints.add(endPoint);
		fencePoints.add(middown);

		fenceArea.setPoints(fencePoints);
	}

	/**
	 * Clears every map overlay and, when both corners exist, shows the FenceView unlocked and
	 * editable on top of the layout.
	 */
	public void addEditFenceView(FenceArea fenceArea, boolean force) {
		clearViewOnMap();
		if (fenceArea.getStartPoint() != null && fenceArea.getEndPoint() != null) {
			if (fenceView.getVisibility() == View.GONE) {
				fenceView.setVisibility(View.VISIBLE);
			}
			fenceView.setFenceViewOption(fenceArea);
			fenceView.setLock(false);
			fenceView.setLongClickable(true); // 可否点击编辑
			// A view that already has a parent cannot be added again, so a FenceView left as the
			// last child is taken off first.
			View lastView = vLayout.getChildAt(vLayout.getChildCount() - 1);
			if (lastView instanceof FenceView) {
				vLayout.removeView(lastView);
			}
			vLayout.addView(fenceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	public void clearViewOnMap() {
		getAMap().clear();
	}

	@Override
	public void uiError(NetMessageInfo netMessageInfo) {
		super.uiError(netMessageInfo);
	}

	@Override
	public void uiFailure(NetMessageInfo netMessageInfo) {
		super.uiFailure(netMessageInfo);
	}

	@Override
	public void uiFinish(NetMessageInfo netMessageInfo) {
		super.uiFinish(netMessageInfo);
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// 1)区域 无额外操作 否则 新建围栏
		if (chooseMenuView.getVisibility() == View.GONE) {
			return;
		}
		int curtype = chooseMenuView.getCurType();
		if (curtype == 0) {
			addEditFenceView(fenceArea, true);
		}
	}

	@Override
	public void setFenceViewInvisible(FenceArea fenceArea) {
		addFenceOverLay(fenceArea);
	}

	public FenceArea getFenceArea() {
		// A drawn fence counts only once it is locked, and it records the current zoom. A region
		// sets area type 4 and joins the chosen codes with commas, with the trailing comma
		// removed: codes A and B give "A,B". In every other case the result is null.
		if (chooseMenuView.getCurType() == 0 && fenceView.isLocked) {
			fenceArea.setZoomLevel(getZoomLevel()); // 重赋值地图显示区域
			return fenceArea;
		} else if (chooseMenuView.getCurType() == 1 && curChooseArea != null) {// 区域
			fenceArea.setAreaType(4);
			if (!curChooseArea.isEmpty()) {
				StringBuilder buffer = new StringBuilder();
				for (BaseAreasBean area : curChooseArea) {
					buffer.append(area.areaCode).append(",");
				}
				buffer.deleteCharAt(buffer.lastIndexOf(","));
				fenceArea.setAreaCode(buffer.toString());
			}
			return fenceArea;
		} else {
			return null;
		}
	}

	public boolean getLockstatus() {
		// Edit mode always reports locked; otherwise a fence must be locked, or a region must have
		// been chosen.
		if (type.equals("editFence")) {
			return true;
		}
		if (chooseMenuView.getCurType() == 0) {
			return fenceView.isLocked;
		} else {
			if (curChooseArea == null) {
				return false;
			} else {
				return true;
			}
		}
	}
}
