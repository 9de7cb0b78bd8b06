/*
 * Person positions for the map. Each ListBean is a Markable: it turns its string coordinates into
 * a LatLng through MapUtils.convertToGaoDeo, returns one fixed drawable as its icon, and uses
 * userId as its marker ID. iconsView inflates a single driver marker layout, so each person gets
 * exactly one marker view.
 */
package com.tordalia.app.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面查询司机和非司机位置
 */
public class VmgMapUserPositionBean extends OFBaseBean
{
    public Detail detail;

    public static class Detail
    {
        public List<ListBean> list;
    }

    public static class ListBean extends Markable implements Serializable
    {
        public String latitude;
        public String longitude;

        public String userId;

        @Override
        public LatLng position()
        {
            // Double.parseDouble throws on null or non-numeric text, so both coordinate strings
            // must hold numbers before position() is called.
            return MapUtils.convertToGaoDeo(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));

        }

        @Override
        public int iconRes()
        {
            return R.drawable.statu_move_police;
        }

        @Override
        public String ID()
        {
            return userId;
        }

        @Override
        public List<View> iconsView(Context context)
        {
            List<View> list = new ArrayList<>();

            // Inflated without a parent; the caller attaches the returned view to the map marker.
            View statuView = LayoutInflater.from(context).inflate(R.layout.driver_marker_view, null, false);
            list.add(statuView);

            return list;
        }
    }
}
