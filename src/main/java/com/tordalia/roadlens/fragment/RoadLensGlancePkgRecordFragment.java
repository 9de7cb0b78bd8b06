/*
 * Shows a paged list of package purchase records for the user id passed to the fragment, all
 * loaded through the one loader registered in initView. The first successful delivery builds the
 * list, its header, pull-to-refresh and the scroll listener. Later deliveries come from a refresh
 * or a page load, and each one rebuilds the adapter's holders. A footer row exists only while the
 * loader reports more pages, and it also serves as the retry control when a page load fails.
 * onDestroyView clears the view references, so the first delivery after the view is re-created
 * runs the setup path again.
 */
package com.tordalia.roadlens.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.roadlens.JazzyHelper;
import com.tordalia.roadlens.R;
import com.tordalia.roadlens.Utilities;
import com.tordalia.roadlens.entity.GlanceRecord;
import com.tordalia.roadlens.entity.GlanceRecordEntity;
import com.tordalia.roadlens.loader.GetGlanceRecordLoader;
import com.tordalia.roadlens.view.FooterLoadingView;
import com.tordalia.roadlens.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import xcoding.commons.ui.BaseLoaderCallbacks;
import xcoding.commons.ui.LoaderResult;
import xcoding.commons.ui.ToastManager;
import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;
import xcoding.commons.ui.adapterview.OnPageScrollListener;
import xcoding.commons.ui.adapterview.ViewHolder;
import xcoding.commons.util.LogManager;

public class RoadLensGlancePkgRecordFragment extends BaseFragment {
	/**
	 * Null until the first successful load; onLoadSuccess uses null here to choose the one-time
	 * setup path.
	 */
	private ListView listView = null;
	private SwipeRefreshLayout swiper = null;
	/**
	 * Kept so a failed refresh can call checkOnPageScrolled and check again whether the list
	 * bottom has been reached.
	 */
	private OnPageScrollListener listener = null;
	/**
	 * Present only while more pages remain; null before the first load and once everything is
	 * loaded.
	 */
	private FooterLoadingView footer = null;
	private GenericAdapter genericAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoadingView view = new LoadingView(getActivity(),
				R.layout.roadlens_flow_buy, 1);
		// The serialized argument is cast to String and handed to the loader as the user id.
		String userId = (String)getSerializable();

		initView(view, userId);
		return view;
	}

	private void initView(final LoadingView loadingView,final String userId) {

		// Loader id 0 with initLoader: when the view is re-created, the existing loader is reused
		// and its result delivered again, not restarted.
		getLoaderManager().initLoader(0, null,
				new BaseLoaderCallbacks<GlanceRecordEntity>() {
					@Override
					public Loader<LoaderResult<GlanceRecordEntity>> onCreateLoader(
							int id, Bundle args) {
						return new GetGlanceRecordLoader(getActivity(),userId);
					}

					@Override
					protected void onLoadFailure(
							Loader<LoaderResult<GlanceRecordEntity>> loader,
							Exception e, boolean force) {
						LogManager.logE(
								RoadLensGlancePkgRecordFragment.class,
								"get glance pkg buy record error.", e);
						// Content showing means the list is already set up, so the failure came
						// from a pull refresh (force true) or a page load; otherwise the first
						// load failed, and the whole view shows a failure state whose retry calls
						// refresh.
						if (loadingView.isContentShowing()) {
							if (force) {
								swiper.setRefreshing(false);
								ToastManager.showLong(getActivity(),
										Utilities.getExceptionMessage(e));
								// Re-checks the scroll position so a page load can be triggered
								// again if the list already sits at its end.
								listener.checkOnPageScrolled(listView);
							} else {
								// A failed page leaves the footer in its failure state, which
								// blocks onPageScrolled, so only a tap on the footer retries.
								if (footer != null) {// 处理分页加载的失败
									final GetGlanceRecordLoader pageLoader = (GetGlanceRecordLoader) loader;
									footer.toFailure(new Runnable() {// 点击footer继续加载剩余页面
												@Override
												public void run() {
													pageLoader.forcePageLoad();
												}
											});
								}
							}
						} else {
							loadingView.toFailure(new Runnable() {
								@Override
								public void run() {
									refresh();
								}
							});
						}
					}

					@Override
					protected void onLoadSuccess(
							Loader<LoaderResult<GlanceRecordEntity>> loader,
							GlanceRecordEntity data, boolean force) {
						// The cast relies on onCreateLoader returning a GetGlanceRecordLoader; the
						// callbacks below drive paging and refresh through it.
						final GetGlanceRecordLoader pageLoader = (GetGlanceRecordLoader) loader;
						if (listView == null) {// 初始化
							loadingView.toSuccess();

							listView = (ListView) loadingView
									.findViewById(R.id.listview);

							View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.roadlens_glance_pkg_head, null);
							listView.addHeaderView(headerView);

							listView.setHeaderDividersEnabled(true);

							swiper = (SwipeRefreshLayout) loadingView
									.findViewById(R.id.swiper);
							swiper.setColorSchemeResources(
									R.color.swipe_refresh_1,
									R.color.swipe_refresh_2,
									R.color.swipe_refresh_3);

							// Pull-to-refresh forces a full reload; the result comes back through
							// onLoadSuccess or onLoadFailure with force true.
							swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
								@Override
								public void onRefresh() {
									pageLoader.forceRefresh();
								}
							});
							final JazzyHelper helper = new JazzyHelper(
									getActivity(), null);
							// The listener is stored in the field as it is assigned, and it
							// forwards every scroll event to both the paging base class and the
							// JazzyHelper.
							listView.setOnScrollListener(listener = new OnPageScrollListener() {

								@Override
								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
									super.onScrollStateChanged(view,
											scrollState);
									helper.onScrollStateChanged(view,
											scrollState);
								}

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {
									super.onScroll(view, firstVisibleItem,
											visibleItemCount, totalItemCount);
									helper.onScroll(view, firstVisibleItem,
											visibleItemCount, totalItemCount);
								}

								@Override
								public void onPageScrolled(AbsListView view) {
									if (!pageLoader.isLoading()) {// 检全在触发页面加载后未开始加载前
										// A page load starts only when a footer exists, meaning
										// more pages remain, and that footer is not showing a
										// failure.
										if (footer != null
												&& !footer.isFailure()) {
											pageLoader.forcePageLoad();
										}
									}
								}
							});
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

								}
							});

							// A throwaway footer is added before setAdapter and removed right
							// after, so ListView wraps the adapter for headers and footers and the
							// later addFooterView calls for the loading footer work on older
							// platform versions.
							View placeHolder = new View(getActivity());
							listView.addFooterView(placeHolder);

							// Each GlanceRecord becomes one GlanceBuyDataHolder, in list order.
							ArrayList<GlanceRecord> items = data.detail.packageLogList;
							ArrayList<DataHolder> patternboardDataHolders = new ArrayList<DataHolder>();

							for (GlanceRecord record : items) {
								GlanceBuyDataHolder dataHolder = new GlanceBuyDataHolder(
										record);
								patternboardDataHolders.add(dataHolder);
							}
							genericAdapter = new GenericAdapter(getActivity(), patternboardDataHolders);
							listView.setAdapter(genericAdapter);

							listView.removeFooterView(placeHolder);
						} else {// 刷新或加载下一页
							// force marks a pull refresh, which stops the spinner and scrolls back
							// to the top; a page load leaves the scroll position alone.
							if (force) {
								swiper.setRefreshing(false);
								listView.smoothScrollToPosition(0);
							}
							List<DataHolder> holders = new ArrayList<DataHolder>();
							for (GlanceRecord record : data.detail.packageLogList) {
								GlanceBuyDataHolder dataHolder = new GlanceBuyDataHolder(
										record);
								holders.add(dataHolder);
							}
							// The holders are rebuilt from this delivery's whole list and handed
							// to the adapter, not appended to the existing ones.
							genericAdapter.setDataHolders(holders);
						}
						if (pageLoader.isLoadedAll()) {// 全部页面已加载，移除footer
							if (footer != null) {
								listView.removeFooterView(footer.getView());
								footer = null;
							}
						} else {// 还有下一页，创建footer
							if (footer == null) {
								footer = new FooterLoadingView(getActivity());
								View view = footer.getView();
								// The height is fixed from footer_loading_height, and
								// addFooterView with selectable false keeps the footer out of item
								// selection.
								view.setLayoutParams(new AbsListView.LayoutParams(
										AbsListView.LayoutParams.MATCH_PARENT,
										getResources()
												.getDimensionPixelOffset(
														R.dimen.footer_loading_height)));
								listView.addFooterView(view, null, false);
							}
						}
						// Empty is judged from both the delivered list and the adapter's real
						// count, and toEmpty's retry calls refresh; this runs after the setup
						// branch's toSuccess, so an empty first result ends in the empty state.
						if(data.detail.packageLogList.size() == 0 || (genericAdapter!=null && genericAdapter.getRealCount()==0)){
							loadingView.toEmpty(new Runnable() {
								@Override
								public void run() {
									refresh();
								}
							});
						}else{
							loadingView.toSuccess();
						}

					}
				});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a delivery after the view is re-created sees listView null and rebuilds
		// against the new views, and so the old views are not held.
		swiper = null;
		listView = null;
		listener = null;
		genericAdapter = null;
		footer = null;
	}

	/**
	 * Binds one GlanceRecord to a list_item_glance_buy row.
	 */
	private class GlanceBuyDataHolder extends DataHolder {
		public GlanceBuyDataHolder(Object data) {
			super(data);
		}

		/**
		 * Inflates a row, fills it, and stores its four TextViews in a ViewHolder in the order
		 * name, date, price, time; onUpdateView reads index 0 of that holder.
		 */
		@Override
		public View onCreateView(Context context, int position, Object data) {
			View convertView = LayoutInflater.from(getActivity()).inflate(
					R.layout.list_item_glance_buy, null);
			GlanceRecord record = (GlanceRecord) data;
			TextView tvName =  (TextView) convertView.findViewById(R.id.tvGlanceBuyName);
			tvName.setText(record.packageName);
			TextView tvDate =  (TextView) convertView.findViewById(R.id.tvGlanceBuyDate);
			tvDate.setText(record.addDate);
			TextView tvPrice =  (TextView) convertView.findViewById(R.id.tvGlanceBuyPrice);
			// The price is inserted into the roadlens_glance_buy_price format string.
			tvPrice.setText(String.format(getResources().getString(R.string.roadlens_glance_buy_price),record.price));
			TextView tvTime =  (TextView) convertView.findViewById(R.id.tvGlanceBuyTime);
			tvTime.setText(record.addTime);

			convertView.setTag(new ViewHolder(tvName,tvDate,tvPrice,tvTime));
			return convertView;
		}

		/**
		 * Refills a reused row: the name view comes from the stored ViewHolder at index 0, and the
		 * other three are looked up by id again.
		 */
		@Override
		public void onUpdateView(Context context, int position, View convertView, Object data) {
			GlanceRecord record = (GlanceRecord) data;

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			TextView name = (TextView) viewHolder.getParams()[0];
			name.setText(record.packageName);
			TextView date = (TextView) convertView.findViewById(R.id.tvGlanceBuyDate);
			date.setText(record.addDate);
			TextView price = (TextView) convertView.findViewById(R.id.tvGlanceBuyPrice);
			price.setText(String.format(getResources().getString(R.string.roadlens_glance_buy_price),record.price));
			TextView time = (TextView) convertView.findViewById(R.id.tvGlanceBuyTime);
			time.setText(record.addTime);

		}
	}
}
