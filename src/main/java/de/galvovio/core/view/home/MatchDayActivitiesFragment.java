/*
 * Shows the match day stream in a RecyclerView with pull-to-refresh, creating a
 * MatchdayActivitiesAdapter and serving as its listener. onCreateView builds the views and
 * adapter. Bus events for data and loading changes are filtered by match id and handled by
 * updateData and updateLoading, which onResume also calls. Subclasses push items through update
 * and toggle the banner through addAdBanner and removeAdBanner. Taps on news, video and non-GIF
 * image rows become navigation events on the bus.
 */
package de.galvovio.core.view.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.galvovio.core.R;
import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.MatchDayActivitiesChangedEvent;
import de.galvovio.core.dataprovider.events.MatchDayActivitiesLoadingChangedEvent;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.GifProvider;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerMatchFragment;
import de.galvovio.core.view.events.AttachFragmentEvent;
import de.galvovio.core.view.events.NavigateToNewsDetailsEvent;
import de.galvovio.core.view.events.NavigateToVideoEvent;
import de.galvovio.core.view.image.ZoomableImageFragment;

import org.greenrobot.eventbus.Subscribe;

public abstract class MatchDayActivitiesFragment extends ViewPagerMatchFragment
	implements AbstractStreamAdapter.StreamAdapterListener {

	/**
	 * Set in onCreateView and null before it runs.
	 */
	LinearLayoutManager layoutManager;
	RecyclerView recyclerView;

	protected View networkErrorView;
	protected View noContentView;
	protected SwipeRefreshLayout swipeToRefreshContainer;

	@Nullable
	private MatchdayActivitiesAdapter adapter;

	/**
	 * The adapter call rebuilds rows and notifies the RecyclerView, which must not happen during a
	 * layout pass, so a call made then is dropped and not retried.
	 */
	protected final void addAdBanner(@NonNull EbSASBannerView liveBan) {
		if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
			adapter.addAdBanner(liveBan);
		}
	}

	/**
	 * Overridable factory called once per onCreateView, passing the host activity that the adapter
	 * uses for posting to the UI thread.
	 */
	@NonNull
	protected MatchdayActivitiesAdapter createAdapter() {
		return new MatchdayActivitiesAdapter(getActivity(), this);
	}

	private void forceRefresh() {

		// Without a match id a pull-to-refresh requests nothing.
		if (getMatchId() == null)
			return;

		// Forces a reload of this match's activities, which travel through the same data provider
		// that sends the subscribed events.
		Data.matchDayActivitiesData().getActivitiesForMatch(getMatchId()).forceRefresh(null, true);
	}

	@Nullable
	LinearLayoutManager getLayoutManager() {
		return layoutManager;
	}

	@Nullable
	@Override
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_matchday_activities, container, false);
		recyclerView = view.findViewById(R.id.recyclerView);
		swipeToRefreshContainer = view.findViewById(R.id.swipeToRefreshContainer);
		networkErrorView = view.findViewById(R.id.networkErrorView);
		noContentView = view.findViewById(R.id.noContentErrorView);

		recyclerView.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(inflater.getContext());
		recyclerView.setLayoutManager(layoutManager);

		// The adapter only exists after this point, so update and the banner methods are ignored
		// before the view is created.
		adapter = createAdapter();
		recyclerView.setAdapter(adapter);

		swipeToRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				forceRefresh();
			}
		});

		return view;
	}

	/***
	 * Events
	 */

	@Subscribe
	public void onDataChangedEvent(@NonNull MatchDayActivitiesChangedEvent event) {

		// Events for other matches are ignored; Util.equals is used to compare the two match ids.
		if (!Util.equals(event.getMatchId(), getMatchId()))
			return;

		updateData();
	}

	@Subscribe
	public void onDataLoadingChangedEvent(@NonNull MatchDayActivitiesLoadingChangedEvent event) {

		if (!Util.equals(event.getMatchId(), getMatchId()))
			return;

		updateLoading();
	}

	@Override
	public void onLoadMoreRowReached() {

		// Paging needs the match id to pick the data set, so without one the LOADING_MORE row only
		// logs a warning.
		if (getMatchId() == null) {
			L.w("Missing matchId. Can't load more data.");
			return;
		}

		Data.matchDayActivitiesData().getActivitiesForMatch(getMatchId()).loadMore();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading state and data are read again on resume, independent of any events.
		updateLoading();
		updateData();
	}

	@Override
	public void onRowTapped(@NonNull StreamItemModel data, AbstractStreamAdapter.RowType rowType) {
		// Images open the zoom view only when a URL exists and is not a GIF; other row types cause
		// no navigation.
		if (rowType.equals(AbstractStreamAdapter.RowType.NEWS)) {
			Bus.post(new NavigateToNewsDetailsEvent(data.getNewsPayload()));
		} else if (rowType.equals(AbstractStreamAdapter.RowType.VIDEO_ROW)) {
			Bus.post(new NavigateToVideoEvent(data));
		} else if (rowType.equals(AbstractStreamAdapter.RowType.IMAGE_ROW)
				&& data.getImageUrl() != null && !GifProvider.Companion.isGif(data.getImageUrl())) {
			Bus.post(new AttachFragmentEvent(ZoomableImageFragment.Companion.newInstance(data.getImageUrl(), data.getComment()),
					true));
		}
	}

	protected final void removeAdBanner() {
		if (adapter != null && recyclerView != null && !recyclerView.isComputingLayout()) {
			adapter.removeAdBanner();
		}
	}

	protected final void update(@NonNull StreamItemModel[] data, boolean canLoadMore) {
		// Data passed before onCreateView has created the adapter is dropped.
		if (adapter != null) {
			adapter.update(data, canLoadMore);
		}
	}

	@Override
	protected void trackOnResume() {
		EbAnalyticsTracking.instance().trackMatchDayLive();
	}

	/**
	 * Called on resume and for each loading-change event of this match.
	 */
	protected abstract void updateLoading();
}
