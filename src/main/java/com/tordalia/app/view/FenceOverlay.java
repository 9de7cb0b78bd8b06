/*
 * Draws one FenceArea on an AMap and moves the camera to it. The constructor keeps the area's
 * point list and creates empty polygon and circle options. addToMap picks polygon or circle by
 * area type, adds it to the map, positions the camera, and can add a marker at the fence's centre.
 * autoZoomLatLng and centerTo are the camera helpers it uses, and both can also be called on their
 * own.
 */
package com.tordalia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.FenceArea;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 在地图上绘制围栏（多边形或圆形）
 */
public class FenceOverlay{
	private PolygonOptions polygonOptions;
	private CircleOptions circleOptions;	
	private MarkerOptions markOptions;	
	private List<FenceArea.FencePoint> paramPointItem;
	private Context context;
	private boolean frist;
	private FenceArea fenceArea;
	
	private AMap map;
	public FenceOverlay(Context context,AMap map,FenceArea fenceArea, boolean first) {
		this.context=context;
		this.frist=first;
		this.fenceArea=fenceArea;
		paramPointItem=fenceArea.getPoints();
		polygonOptions=new PolygonOptions();
		circleOptions=new CircleOptions();
		this.map=map;
	}
	private ArrayList<LatLng> listPolygonLatLng;
	/**
	 * 添加围栏到地图中。
	 * @param isShowLableMarker 是否在围栏中心显示标记
	 */
	public void addToMap(boolean isShowLableMarker) {
		double lat=0,lng=0;
		float zoom=map.getCameraPosition().zoom;
		// 区域类型1、3、4按多边形绘制，2按圆形绘制
		if (fenceArea.getAreaType()==1||fenceArea.getAreaType()==3||fenceArea.getAreaType()==4) {
			listPolygonLatLng=new ArrayList<LatLng>();
			int pointSize=paramPointItem.size();
			// With no points, the method returns before drawing, so no marker is added either.
			if(pointSize<1)
				return;
			for (int i = 0; i < paramPointItem.size(); i++) {
				LatLng tempPointLatLng=new LatLng(paramPointItem.get(i).getLat(), paramPointItem.get(i).getLng());
				listPolygonLatLng.add(tempPointLatLng);
			}
				// An alpha of 80 out of 255 makes the red fill semi-transparent so the map stays
				// visible underneath.
				polygonOptions.fillColor(Color.argb(80, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED))).strokeColor(0xFFF38900);
				polygonOptions.strokeWidth(2);
				polygonOptions.addAll(listPolygonLatLng);
				map.addPolygon(polygonOptions);
				double sumLat=0,sumLng=0;
				for (int i=0;i<pointSize;i++) {
					sumLat=sumLat+listPolygonLatLng.get(i).latitude;
					sumLng=sumLng+listPolygonLatLng.get(i).longitude;
				}
				// The marker position is the plain mean of the vertices: (0,0), (0,2), (2,2) and
				// (2,0) give (1,1).
				lat=sumLat/pointSize;
				lng=sumLng/pointSize;
				// Fits the camera to the polygon's vertices.
				if(listPolygonLatLng!=null)
				autoZoomLatLng(listPolygonLatLng);
	        }else if (fenceArea.getAreaType()==2) {
	    		circleOptions.fillColor(Color.argb(80, Color.red(Color.RED), Color.green(Color.RED), Color.blue(Color.RED))).strokeColor(0xFFF38900);
	    		circleOptions.strokeWidth(2);
	    		FenceArea.FencePoint startPoint=fenceArea.getStartPoint();
	    		lat=startPoint.getLat();
	    		lng=startPoint.getLng();
	    		circleOptions.center(new LatLng(lat, lng));
	    		// AMap circle radii are in metres.
	    		circleOptions.radius(Double.valueOf(fenceArea.getRadius()));	    			    		
	    		listPolygonLatLng=new ArrayList<LatLng>();
	    		listPolygonLatLng.add(new LatLng(lat,lng));
	    		map.addCircle(circleOptions);
	    		// A circle is framed using the area's stored zoom level rather than fitted bounds.
	    		centerTo(listPolygonLatLng.get(0),fenceArea.getZoomLevel());
	        }
		if(isShowLableMarker){		
		LatLng markerLatlng=new LatLng(lat,lng);
		markOptions=new MarkerOptions();
		markOptions.position(markerLatlng);
		// The marker icon is this inflated layout rendered to a bitmap.
		View view = View.inflate(context, R.layout.preaa_unlock_layout, null);
		markOptions.title(null).icon(BitmapDescriptorFactory.fromView(view));
		// The centre anchor places the middle of the icon on the fence centre.
		markOptions
		.anchor(0.5f, 0.5f).visible(true).perspective(true)
		.draggable(false);
		Marker mark = map.addMarker(markOptions);
		mark.showInfoWindow();
		}
	}

	public void autoZoomLatLng(Collection<LatLng> points) {
		if (points == null || points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// preLatLng is set only to the first point, so each later point is measured from the
		// first. maxDis is therefore the farthest distance from that point.
		LatLng preLatLng = null;
		double maxDis = 0;
		for (LatLng latLng : points) {
			builder.include(latLng);
			if (preLatLng == null) {
				preLatLng = latLng;
			} else {
				// calculateLineDistance returns metres.
				double dis = AMapUtils.calculateLineDistance(latLng, preLatLng);
				if (dis > maxDis) {
					maxDis = dis;
				}
			}
		}
		// If every point lies within 0.1 m of the first, as with a single or repeated point, the
		// bounds would be degenerate. The camera is then centred on that point at the current zoom
		// instead.
		if (maxDis < 0.1) {
			centerTo(preLatLng, map.getCameraPosition().zoom);
		} else {
			LatLngBounds bounds = builder.build();
			// 30 px of padding keeps the fence edges off the screen border.
			CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 30);
			map.moveCamera(update);
		}
	}
	
	/**
	 * 设置地图中心点
	 * @param latLng
	 * @param zoom
	 */
	public void centerTo(LatLng latLng, float zoom) {
		// moveCamera jumps to the new position without animation.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(zoom).build());
		map.moveCamera(cameraUpdate);
	}
}
