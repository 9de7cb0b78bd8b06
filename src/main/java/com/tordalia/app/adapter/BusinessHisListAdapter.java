/*
 * Binds business history records to timeline rows showing a type icon, topic, cost and remark,
 * plus date markers that depend on the neighbouring rows. For each row, fillTimeLineData fills the
 * text, fillThreeTime loads the previous, current and next dates into three Calendar fields, and
 * filldateLine reads them to choose the day label, day line or year label. Those Calendars are
 * shared across calls, so the steps must run in this order for one position before another
 * position is bound.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmerio.xfinder4company.R;
import com.tordalia.app.bean.BusinessHisListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BusinessHisListAdapter extends AbstractPathLikeListAdapter<BusinessHisListBean.Business> {

    public BusinessHisListAdapter(Context context, int markAreaWidth) {
        super(context, markAreaWidth, R.layout.business_history_item);
    }

    @Override
    ItemInflater initItemInflater(Context context) {
        // Passes the adapter itself, so the inflater can read the neighbouring records and the
        // column sizes worked out by the base class.
        return new BusinessHisListItemInflater(context, this);
    }

    public static class BusinessHisListItem extends ListItem {
        public TextView topicView;
        public TextView contentView;
        public TextView costView;
        public ImageView stausView;

        public ImageView dateLine;
        public TextView yearView;
        public ImageView yearLine;
        public ImageView yearIcon;
    }

    public static class BusinessHisListItemInflater extends ItemInflater {
        /**
         * The patterns are read from string resources once. The date formatter uses the device's
         * default locale.
         */
        private SimpleDateFormat formater;
        private String yearPattern;
        private String captionPattern;
        private String remarkPattern;
        private String costPattern;

        protected AbstractPathLikeListAdapter mAdapter;
        protected Calendar lastTime = Calendar.getInstance();
        protected Calendar curTime = Calendar.getInstance();
        /**
         * Reused on every bind. lastTime and nextTime can be set to null for the edge rows and are
         * recreated in showYearOrDayLine.
         */
        protected Calendar nextTime = Calendar.getInstance();

        public BusinessHisListItemInflater(Context context, AbstractPathLikeListAdapter adapter) {
            Resources res = context.getResources();
            formater = new SimpleDateFormat(res.getText(R.string.path_like_date_format).toString());
            yearPattern = res.getText(R.string.path_like_date_year_pattern).toString();
            captionPattern = res.getText(R.string.business_his_caption_pattern).toString();
            remarkPattern = res.getText(R.string.business_his_remark_pattern).toString();
            costPattern = res.getText(R.string.business_his_cost_pattern).toString();
            mAdapter = adapter;
        }

        @Override
        ListItem initViewHolder(View convertView) {
            BusinessHisListItem holder = new BusinessHisListItem();
            holder.stausView = findChildView(convertView, R.id.status_flag);
            holder.contentView = findChildView(convertView, R.id.content);
            holder.topicView = findChildView(convertView, R.id.topic);
            holder.dateLine = findChildView(convertView, R.id.date_line);
            holder.yearView = findChildView(convertView, R.id.year);
            holder.yearIcon = findChildView(convertView, R.id.year_icon);
            holder.yearLine = findChildView(convertView, R.id.year_line);

            initOtherHolder(holder, convertView);

            return holder;
        }

        /**
         * If an override leaves costView null, fillTimeLineData fails when it sets the cost text.
         */
        protected void initOtherHolder(BusinessHisListItem holder, View convertView) {
            holder.costView = findChildView(convertView, R.id.cost);
        }

        @Override
        void fillData(int position, Object item, ListItem view) {

            BusinessHisListItem holder = (BusinessHisListItem) view;

            // Gives the year icon and year label the same offset and width that the base class
            // gives the day icon and mark, so both markers line up in one column.
            adjustViewLeftMargin(holder.yearIcon, mAdapter.mIconLeftMargin);
            adjustViewWidth(holder.yearView, mAdapter.mMarkAreaWidth);

            fillTimeLineData(position, item, holder);
        }

        protected void fillTimeLineData(int position, Object item, BusinessHisListItem holder) {
            BusinessHisListBean.Business curItem = (BusinessHisListBean.Business) item;
            holder.topicView.setText(String.format(captionPattern, curItem.topic));

            holder.stausView.setImageResource(changeCodeIcon(curItem.type));

            String cost = curItem.cost;
            // "--" is shown as it is. Any other value is parsed and formatted again, e.g. "12.34"
            // becomes "12.3", and a null or unparsable value falls back to "--".
            if (!"--".equals(cost))
                try {
                    cost = NUM_FORMAT.format(Double.parseDouble(curItem.cost));
                } catch (Exception e) {
                    cost = "--";
                }
            holder.costView.setText(String.format(costPattern, cost));

            holder.contentView.setText(String.format(remarkPattern, curItem.content));

            // Must come before filldateLine, which reads the calendars set here.
            fillThreeTime(position);
            filldateLine(holder, curItem.getDate());
        }

        protected void fillThreeTime(int position) {
            BusinessHisListAdapter adapter = (BusinessHisListAdapter) mAdapter;
            if (position == 0) {
                // The first row has no previous record, which is marked by null. showYearOrDayLine
                // then puts a fresh Calendar back, so the next bind can call setTime on it.
                lastTime = null;
            } else {
                lastTime.setTime(adapter.getItem(position - 1).getDate());
            }
            if (position + 1 == adapter.getCount()) {
                nextTime = null;
            } else {
                nextTime = Calendar.getInstance();
                nextTime.setTime(adapter.getItem(position + 1).getDate());
            }
            curTime.setTime(adapter.getItem(position).getDate());

        }

        protected void filldateLine(BusinessHisListItem holder, Date date) {
            // The day label appears only when the date falls on a different day from the previous
            // row, so records from one day share a single label.
            if (showDay()) {
                holder.markView.setText(formater.format(date));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.cxz_condition_index_history_timeline_icon);
            } else {
                holder.markView.setText("");
                holder.iconView.setVisibility(View.GONE);
            }

            // showDay must run first. showYearOrDayLine replaces a null lastTime with a new
            // Calendar, after which the first row could no longer be recognised.
            int type = showYearOrDayLine();
            switch (type) {
                case 0:// not show
                    holder.dateLine.setVisibility(View.GONE);
                    holder.yearLine.setVisibility(View.GONE);
                    holder.yearView.setVisibility(View.GONE);
                    holder.yearIcon.setVisibility(View.GONE);
                    break;
                case 1:// downward_day
                    holder.dateLine.setVisibility(View.VISIBLE);
                    holder.yearLine.setVisibility(View.GONE);
                    holder.yearView.setVisibility(View.GONE);
                    holder.yearIcon.setVisibility(View.GONE);
                    break;
                case 2:// downward_year
                    holder.yearView.setText(String.format(yearPattern, curTime.get(Calendar.YEAR)));
                    holder.dateLine.setVisibility(View.GONE);
                    holder.yearLine.setVisibility(View.VISIBLE);
                    holder.yearView.setVisibility(View.VISIBLE);
                    holder.yearIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }

        /**
         * The argument is a numeric type code. Codes 1 to 5 get their own icons and any other
         * number the last drawable, while a non-numeric code throws NumberFormatException.
         */
        private int changeCodeIcon(String imei) {
            int typeCode = Integer.parseInt(imei);
            switch (typeCode) {
                case 1:
                    return R.drawable.cxz_vehicles_history_icon_repair;
                case 2:
                    return R.drawable.cxz_vehicles_history_icon_maintain;
                case 3:
                    return R.drawable.cxz_vehicles_history_icon_insurance;
                case 4:
                    return R.drawable.cxz_vehicles_history_icon_annual_review;
                case 5:
                    return R.drawable.cxz_vehicles_history_icon_collide;
            }
            return R.drawable.cxz_vehicles_history_icon_sos;
        }

        /**
         * Compares year, month and day rather than full timestamps, so two records hours apart on
         * the same date count as one day.
         */
        private boolean showDay() {
            if (lastTime == null)
                return true;
            if (lastTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR))
                return true;
            if (lastTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH))
                return true;
            if (lastTime.get(Calendar.DAY_OF_MONTH) != curTime.get(Calendar.DAY_OF_MONTH))
                return true;
            return false;
        }

        /**
         * Returns 2 (year label) on the first row and wherever the year differs from the previous
         * row. Otherwise the last row gets 0, and other rows get 1 (day line) when the next row
         * falls on a different calendar day.
         */
        private int showYearOrDayLine() {
            // Example: for rows dated day 3, day 3 and day 1 of one year, then a day of the year
            // before, the results are 2, 1, 1 and 2.
            if (lastTime == null) {
                lastTime = Calendar.getInstance();
                return 2;
            }
            if (curTime.get(Calendar.YEAR) != lastTime.get(Calendar.YEAR))
                return 2;
            if (nextTime == null) {
                nextTime = Calendar.getInstance();
                return 0;
            } else {
                if (nextTime.get(Calendar.YEAR) != curTime.get(Calendar.YEAR)
                        || nextTime.get(Calendar.MONTH) != curTime.get(Calendar.MONTH)
                        || nextTime.get(Calendar.DAY_OF_MONTH) != curTime.get(Calendar.DAY_OF_MONTH))
                    return 1;
                else
                    return 0;
            }
        }
    }
}
