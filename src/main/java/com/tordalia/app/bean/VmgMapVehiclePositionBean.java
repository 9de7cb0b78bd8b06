/*
 * Vehicle positions for the map. detail wraps ListBean items, and each is a Markable that supplies
 * an ID, a position, a heading, one icon resource and a list of marker views. objType and
 * onlineStatus choose the drawables. For objType 1 and 2, isLive also switches from one still view
 * to a frame sequence taken from Constants. Coordinates arrive as strings and pass through
 * MapUtils.convertToGaoDeo before use.
 */
package com.tordalia.app.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.ixmerio.xfinder4company.R;
import com.tordalia.app.application.Constants;
import com.tordalia.app.map.MapUtils;
import com.tordalia.app.map.Markable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面查询车辆位置
 */
public class VmgMapVehiclePositionBean extends OFBaseBean
{
    public Detail detail;

    /**
     * Non-static inner class, so creating one needs an enclosing VmgMapVehiclePositionBean.
     */
    public class Detail
    {
        public List<ListBean> list;
    }

    public static class ListBean extends Markable implements Serializable
    {
        public String vehicleId;
        public String latitude;
        public String longitude;
        public int    direction;
        public int    onlineStatus;
        public int    objType;
        public int    isLive;

        @Override
        public String ID()
        {
            return vehicleId;
        }

        @Override
        public int direction()
        {
            // Types 3 and 4 report -1 instead of the stored heading. For example, objType 4 with
            // direction 90 returns -1, while objType 1 with direction 90 returns 90.
            if (objType == 3 || objType == 4) {
                return -1;
            }
            return direction;
        }

        @Override
        public LatLng position()
        {
            // Starts at 0, so empty or unparsable coordinates fall through to LatLng(0, 0) instead
            // of throwing.
            double longitudeD = 0;
            double latitudeD = 0;
            try
            {
                // Latitude is parsed first. With latitude "30.5" and longitude "abc", latitudeD
                // keeps 30.5, the second parse throws, and the point becomes (30.5, 0).
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                {
                    latitudeD = Double.parseDouble(latitude);
                    longitudeD = Double.parseDouble(longitude);
                }
            } catch (Exception e)
            {
                // The exception is only printed, and position() still returns a converted point.
                e.printStackTrace();
            }

            return MapUtils.convertToGaoDeo(new LatLng(latitudeD, longitudeD));

        }

        @Override
        public int iconRes()
        {

            // For types 5 and 4, onlineStatus 1 and 2 both count as moving and anything else as
            // still. Only objType 1 separates static (1), moving (2) and offline (anything else).
            if (objType == 5)
            {
                if (onlineStatus == 2 || onlineStatus == 1)
                {
                    return R.drawable.statu_move_electmotorcycle;
                }
                else
                {
                    return R.drawable.statu_eletcmotorcycle;
                }
            }
            else if (objType == 4)
            {
                if (onlineStatus == 2 || onlineStatus == 1)
                {
                    return R.drawable.statu_move_motorcycle;
                }
                else
                {
                    return R.drawable.statu_motorcycle;
                }
            }
            else if (objType == 1)
            {
                if (onlineStatus == 1)
                {
                    return R.drawable.car_status_static;
                }
                else if (onlineStatus == 2)
                {
                    return R.drawable.car_status_move;
                }
                else
                {
                    return R.drawable.car_status_off_line;
                }
            }
            // Any other objType, including 2 and 3, falls back to the static car icon.
            return R.drawable.car_status_static;
        }

        @Override
        public List<View> iconsView(Context context)
        {
            // Builds the marker views. The result is one view for most cases, one view per
            // animation frame for live types 1 and 2, and an empty list for any objType outside 1
            // to 4, such as 5.
            List<View> list = new ArrayList<>();

            LayoutInflater vi = LayoutInflater.from(context);

            // Types 1 and 2 share the car layouts. isLive 0 gives one still view, and any other
            // isLive value gives the animation frames.
            if (this.objType == 1 || this.objType == 2)
            {
                if (isLive == 0)
                {
                    View statuView = vi.inflate(R.layout.car_marker_view, null, false);
                    ImageView icon = (ImageView) statuView.findViewById(R.id.icon);
                    // Unknown status codes get the offline image, the same as 0.
                    switch (onlineStatus)
                    {
                    case 2: // 2在线（行驶）
                        icon.setImageResource(R.drawable.car_status_move); // 在线（行驶）
                        break;
                    case 1: // 1在线（静止）
                        icon.setImageResource(R.drawable.car_status_static); // 在线（静止）
                        break;
                    case 0: // 0离线
                        icon.setImageResource(R.drawable.car_status_off_line); // 离线
                        break;
                    default:
                        icon.setImageResource(R.drawable.car_status_off_line); // 离线
                        break;

                    }

                    list.add(statuView);
                }
                else
                {
                    int[] iconResArray;
                    // Only onlineStatus 2 picks the moving frames; 1, 0 and every other code use
                    // the static frames.
                    if (onlineStatus == 2)
                    {
                        iconResArray = Constants.CAR_MOVE_ANI;
                    }
                    else
                    {
                        iconResArray = Constants.CAR_STATIC_ANI;
                    }
                    int count = iconResArray.length;
                    // Each frame gets its own inflated view, so the list length equals the array
                    // length; a 4-entry array yields 4 views.
                    for (int i = 0; i < count; i++)
                    {
                        int resId = iconResArray[i];
                        View statuView = vi.inflate(R.layout.map_car_ani_layout, null, false);
                        ImageView icon = (ImageView) statuView.findViewById(R.id.icon);
                        icon.setImageResource(resId);
                        list.add(statuView);
                    }
                }
            }
            else if (this.objType == 3)
            {
                View statuView = vi.inflate(R.layout.moto_marker_view, null, false);
                ImageView icon = (ImageView) statuView.findViewById(R.id.icon);
                // For objType 3, statuses 1 and 2 both show the moving motorcycle image, while 0
                // and any other code show the still one.
                switch (onlineStatus)
                {
                case 2: // 2在线（行驶）
                    icon.setImageResource(R.drawable.statu_move_motorcycle); // 在线（行驶）
                    break;
                case 1: // 1在线（静止）
                    icon.setImageResource(R.drawable.statu_move_motorcycle); // 在线（静止）
                    break;
                case 0: // 0离线
                    icon.setImageResource(R.drawable.statu_motorcycle); // 离线
                    break;
                default:
                    icon.setImageResource(R.drawable.statu_motorcycle); // 离线
                    break;
                }
                list.add(statuView);
            }
            else if (this.objType == 4)
            {
                View statuView = vi.inflate(R.layout.moto_marker_view, null, false);
                ImageView icon = (ImageView) statuView.findViewById(R.id.icon);
                // Same split as objType 3 but with electric-motorcycle images; 0 is handled by
                // default.
                switch (onlineStatus)
                {
                case 2: // 2在线（行驶）
                    icon.setImageResource(R.drawable.statu_move_electmotorcycle); // 在线（行驶）
                    break;
                case 1: // 1在线（静止）
                    icon.setImageResource(R.drawable.statu_move_electmotorcycle); // 在线（静止）
                    break;
                default: // 0离线 未绑定
                    icon.setImageResource(R.drawable.statu_eletcmotorcycle); // 离线
                    break;
                }
                list.add(statuView);
            }

            return list;
        }
    }
}
