/*
 * Turns an array of match day stream items into RecyclerView rows, asking the subclass hook
 * chooseRowTypeForData for each item's row type. update builds a pool of data rows, and updateRows
 * appends a LOADING_MORE row when more can be loaded and inserts an AD row when a banner view is
 * held, then refills the shared rows list and notifies on the UI thread. Adding or removing the
 * banner rebuilds the rows from the data rows already shown. Binding hands each row's model to its
 * IStreamRowView, wires poll voting and removal of failed ad rows, and loads live content
 * presenter banners when a subclass supplies an ad page.
 */
package de.galvovio.core.view.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import de.galvovio.core.R;
import de.galvovio.core.advertising.AdManager;
import de.galvovio.core.advertising.AdPage;
import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.advertising.LiveContentPresenterHolder;
import de.galvovio.core.advertising.LiveContentPresenterInfo;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.model.polls.PollSource;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.util.UserPreference;
import de.galvovio.core.view.home.streamRows.AbstractStreamRowViewAd;
import de.galvovio.core.view.home.streamRows.IStreamRowView;
import de.galvovio.core.view.home.streamRows.StreamRowViewImage;
import de.galvovio.core.view.home.streamRows.StreamRowViewPoll;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base adapter to display the match day stream via {@link StreamItemModel}s.
 */
public abstract class AbstractStreamAdapter extends RecyclerView.Adapter<AbstractStreamAdapter.ItemHolder> {


	/**
	 * Index where the AD row is inserted, so the banner follows the first data row: a pool of [A,
	 * B] becomes [A, AD, B].
	 */
	private static final int AD_POSITION = 1;

	/**
	 * Must be an Activity, because updateRows casts it to post notifyDataSetChanged on the UI
	 * thread; it is also used for strings, toasts and preferences.
	 */
	@NonNull
	private final Context context;

	/**
	 * Receives load-more and tap callbacks and supplies the match id used for poll votes.
	 */
	@NonNull
	private final StreamAdapterListener listener;

	/**
	 * Backing list for positions, counts and view types; updateRows clears and refills this same
	 * instance instead of replacing it.
	 */
	@NonNull
	private final List<Row> rows;

	/**
	 * Last load-more flag, kept so that banner changes can rebuild the rows with the same
	 * LOADING_MORE state.
	 */
	private boolean canLoadMore;

	/**
	 * Single banner view shown in the AD row; while it is null, updateRows leaves out the AD row.
	 */
	@Nullable
	private EbSASBannerView adBannerView;

	/**
	 * A {@link Handler} used to notify the removal of an ad row
	 * after loading its ad failed.
	 */
	private final Handler adLoadingHandler = new Handler();

	/**
	 * Custom Response Callback implementation for the Live Content Presenter. In case an error occurred,
	 * the underlying view is hidden. In case the banner was successful loaded, we show it.
	 */
	private static class LiveContentPresenterResponseCallback extends AdManager.SimpleAdResponseCallback {
		/**
		 * Holder whose visibility follows the result of the ad load.
		 */
		@NonNull
		private final LiveContentPresenterHolder liveContentPresenterHolder;

		@Override
		public final void adLoadingFailed(@Nullable Exception e) {
			L.w("Banner Loading the ad failed with message: " + (e != null ? e.getLocalizedMessage() : null));
			liveContentPresenterHolder.setVisible(false);
		}

		@Override
		public final void adLoadingSuccessful(@NotNull EbSASBannerView adView) {
			L.i("Banner Loading the ad successful");
			liveContentPresenterHolder.setVisible(true);
		}

		private LiveContentPresenterResponseCallback(@NonNull LiveContentPresenterHolder holder) {
			liveContentPresenterHolder = holder;
		}
	}

	/**
	 * Binds the live content presenter of a row. If the row needs one and no banner view exists yet,
	 * the AdManager inflates and loads it. If the existing banner view is hidden because loading failed
	 * before, the ad is loaded again. Otherwise the holder is shown or hidden.
	 *
	 * @param liveContentPresenterHolder instance of the {@link LiveContentPresenterHolder} implementation
	 */
	private void onBindLiveContentPresenter(@NonNull LiveContentPresenterHolder liveContentPresenterHolder, int position, @NonNull AdPage adPage) {
		L.v("Banner onBindLiveContentPresenter("+liveContentPresenterHolder+", "+position+", "+adPage+")");
		// The row's model goes to the subclass hook, which decides whether this row carries a live
		// content banner.
		LiveContentPresenterInfo liveContentPresenterInfo = getLiveContentPresenterInfo(rows.get(position).data);
		EbSASBannerView liveContentPresentRef = liveContentPresenterHolder.getLiveContentPresenter();
		L.v("Banner Live Content Presenter Info "+liveContentPresentRef);
		// A layout and a text resource are both required; a zero id in either one hides the
		// holder.
		if (liveContentPresenterInfo.getLayoutRes() != 0 && liveContentPresenterInfo.getTextRes() != 0) {
			L.v("ad Banner Live Content Presenter Info present");
			liveContentPresenterHolder.setText(context.getString(liveContentPresenterInfo.getTextRes()));
			if (liveContentPresentRef == null) {
				L.v("ad Banner No banner view, trying to inflate and load the live content presenter...");
				// The anonymous subclass adds adLoadingCompleted so the freshly inflated banner is
				// attached to the holder, while the inherited callbacks toggle visibility on
				// failure or success.
				AdManager.INSTANCE.load(context, liveContentPresenterInfo.getLayoutRes(), null, adPage, new LiveContentPresenterResponseCallback(liveContentPresenterHolder) {
					@Override
					public void adLoadingCompleted(@NotNull EbSASBannerView view) {
						L.v("ad Banner Inflation and loading complete, binding banner view to the holder");
						liveContentPresenterHolder.bindLiveContentPresenter(view);
					}
				});
			} else if (liveContentPresentRef.getVisibility() == View.GONE) {
				L.v("ad Banner view couldn't load the ad previously. Trying to load again...");
				// Just load the existing view again
				AdManager.INSTANCE.load(liveContentPresentRef, adPage, new LiveContentPresenterResponseCallback(liveContentPresenterHolder));
			} else {
				L.v("ad Banner view is already inflated and the ad loaded. Showing banner holder view.");
				// The banner is already inflated and loaded, so it is only shown again.
				liveContentPresenterHolder.setVisible(true);
			}
		} else {
			L.v("ad Banner No Live Content Presenter Info, hiding banner holder view");
			liveContentPresenterHolder.setVisible(false);
		}
	}

	/**
	 * Rows start empty, so the item count is zero until update is called.
	 */
	protected AbstractStreamAdapter(@NonNull Context context, @NonNull StreamAdapterListener listener) {
		this.context = context;
		this.listener = listener;

		rows = new ArrayList<>();
	}

	/**
	 * Subclasses override this to attach a live content banner to a row's model; it is only
	 * consulted when getLiveContentPresenterPage returns a page.
	 */
	@NonNull
	protected LiveContentPresenterInfo getLiveContentPresenterInfo(@NonNull StreamItemModel streamItemModel) {
		return new LiveContentPresenterInfo(); // No match day live content banner for the default
	}

	/**
	 * Returning null, as here, turns off live content presenter binding in onBindViewHolder.
	 */
	@Nullable
	protected AdPage getLiveContentPresenterPage() {
		return null;
	}

	/**
	 * Mutates the given pool: LOADING_MORE is appended first, then the AD row goes in at
	 * AD_POSITION, so with a banner and load-more [A, B] becomes [A, AD, B, LOADING_MORE]. An
	 * empty pool gets no AD row, but a pool holding only LOADING_MORE becomes [LOADING_MORE, AD].
	 */
	private void updateRows(@NonNull List<Row> rowsPool, boolean newCanLoadMore) {
		canLoadMore = newCanLoadMore;

		if (canLoadMore) {
			rowsPool.add(new Row(RowType.LOADING_MORE));
		}

		if (!rowsPool.isEmpty() && adBannerView!=null) {
			rowsPool.add(AD_POSITION, new Row(RowType.AD));
		}

		// Refills the shared list in place, then notifies through the Activity's UI thread so that
		// callers on other threads can use this method.
		rows.clear();
		rows.addAll(rowsPool);

		((Activity) context).runOnUiThread(this::notifyDataSetChanged);
	}

	public final void addAdBanner(@NonNull EbSASBannerView newAdBanner) {
		// Passing the same banner again rebuilds nothing; with no rows yet the banner is only
		// stored and appears on the next update.
		if (adBannerView != newAdBanner) {
			adBannerView = newAdBanner;

			if (!rows.isEmpty()) {
				// Copies the data rows because updateRows clears rows before adding the pool.
				updateRows(copyDataRows(), canLoadMore);
			}
		}
	}

	/**
	 * Copies the rows that carry data, leaving out the AD and LOADING_MORE rows that updateRows adds.
	 */
	private List<Row> copyDataRows() {
		List<Row> pool = new ArrayList<>(rows.size());
		for (Row row : rows) {
			// AD and LOADING_MORE rows are built without data, so a null data field marks them for
			// removal before the rebuild.
			if (row.data != null) {
				pool.add(row);
			}
		}
		return pool;
	}

	/**
	 * The id is just the position, so it changes whenever a row before it, such as the AD row, is
	 * inserted or removed.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemCount() {
		return rows.size();
	}

	/**
	 * View types are RowType ordinals, which onCreateViewHolder maps back through
	 * RowType.values().
	 */
	@Override
	public final int getItemViewType(int position) {
		return rows.get(position).rowType.ordinal();
	}

	/**
	 * Dropping the banner and rebuilding from the data rows removes the AD row while keeping
	 * LOADING_MORE if it was present.
	 */
	public final void removeAdBanner() {
		adBannerView = null;

		if (!rows.isEmpty()) {
			updateRows(copyDataRows(), canLoadMore);
		}
	}

	public final void update(@NonNull StreamItemModel[] data, boolean canLoadMore) {
		// Capacity leaves room for the LOADING_MORE row; items for which the hook returns null are
		// skipped and never become rows.
		List<Row> rowsPool = new ArrayList<>(data.length + 1);

		for (StreamItemModel aData : data) {
			RowType rowType = chooseRowTypeForData(aData);

			if (rowType != null) {
				Row row = new Row(rowType);
				row.data = aData;
				rowsPool.add(row);
			}
		}

		updateRows(rowsPool, canLoadMore);
	}

	/**
	 * Selects the RowType for a StreamItemModel, return null if no fitting type was found.
	 *
	 * @param data StreamItemModel that will be viewed in the Stream
	 * @return a fitting RowType or null if no fitting one was found
	 */
	@Nullable
	protected abstract RowType chooseRowTypeForData(@NonNull StreamItemModel data);

	@Override
	public final void onBindViewHolder(@NonNull ItemHolder holder, int position) {
		Row streamItem = rows.get(position);
		// Records the row on the holder so that onClick reports the row this view currently shows.
		holder.boundRow = streamItem;

		if (streamItem != null) {
			if (streamItem.rowType == RowType.LOADING_MORE) {
				// Binding the LOADING_MORE row is what triggers paging, so scrolling to the end
				// asks the listener for the next page.
				listener.onLoadMoreRowReached();
			} else if (holder.itemView instanceof IStreamRowView) {
				((IStreamRowView) holder.itemView).bind(streamItem.data);
				// Poll rows also get a vote listener after their model is bound.
				if (holder.itemView instanceof StreamRowViewPoll) {
					loadPollsView(holder);
				}
				if (holder.itemView instanceof AbstractStreamRowViewAd) {
					((AbstractStreamRowViewAd) holder.itemView).setResponseHandler(new SASAdView.AdResponseHandler() {
						@Override
						public void adLoadingFailed(Exception e) {
							// A failed ad drops its row from the list at once, while the removal
							// notice is posted through the handler instead of being sent inside
							// the load callback.
							rows.remove(position);
							adLoadingHandler.post(() -> notifyItemRemoved(position));
						}

						@Override
						public void adLoadingCompleted(SASAdElement element) {
						}
					});
				}
			}
		}
		AdPage adPage = getLiveContentPresenterPage(); // Live content presenters are only bound when a page is provided
		// Runs for any row view that is a LiveContentPresenterHolder, whatever its row type.
		if (adPage != null && holder.itemView instanceof LiveContentPresenterHolder) {
			onBindLiveContentPresenter((LiveContentPresenterHolder) holder.itemView, position, adPage);
		}
	}

	@NonNull
	@Override
	public final ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RowType rowType = RowType.values()[viewType];
		View rowView = null;

		// The AD type reuses the one held banner view instead of inflating; this early return also
		// means that holder gets no click listener.
		if (viewType == RowType.AD.ordinal() && adBannerView != null) {
			return new ItemHolder(adBannerView);
		} else {
			// Any other type, or AD without a banner, inflates the layout that its RowType names.
			rowView = LayoutInflater.from(parent.getContext()).inflate(RowType.getLayoutRes(rowType), parent, false);
		}

		ItemHolder holder = new ItemHolder(rowView);

		if (rowView != null) {
			rowView.setOnClickListener(holder);
		}

		return holder;
	}

	private void loadPollsView(@NonNull ItemHolder holder) {
		StreamRowViewPoll pollRow = (StreamRowViewPoll) holder.itemView;
		// Each bind installs a listener that captures this holder's poll view and the row's poll
		// and answer ids.
		pollRow.setOnVoteListener((pollId, answerId) -> {
			Integer matchId = listener.getMatchId();
			// The row is marked in progress once the match id is known.
			if (matchId != null) {
				// Without a match id no request is sent and the tap does nothing.
				pollRow.setInProgress(true);
				Data.pollsData().voteForPoll(matchId, pollId, answerId, new IRequestCallback<PollSource>() {
					@Override
					public void onFailure(Throwable t) {
						// A failed vote clears the progress state and shows a short failure toast.
						pollRow.setInProgress(false);
						Toast.makeText(context, R.string.matchCenter_polls_voting_failed_message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(@NonNull PollSource pollSource) {
						// After a successful vote the poll is stored as voted in user preferences,
						// all rows are rebound, and the match's activities and polls are both
						// force-refreshed.
						pollRow.setInProgress(false);
						UserPreference userPreference = new UserPreference(context);
						userPreference.setVotedForPoll(pollId);
						notifyDataSetChanged();
						Data.matchDayActivitiesData().getActivitiesForMatch(matchId).forceRefresh();
						Data.pollsData().getMatchPollsData(matchId).forceRefresh(null);
					}
				});
			}
		});
	}

	@Override
	public void onViewRecycled(@NonNull ItemHolder holder) {
		super.onViewRecycled(holder);

		// Lets image rows drop their GIF before the view is reused for another row.
		holder.recycle();
	}

	/**
	 * Each type names the layout inflated for it; the constant order also yields the view type
	 * ids, so reordering constants changes those ids.
	 */
	public enum RowType {
		AD(R.layout.row_ad_item),
		NEWS(R.layout.row_news_item),

		SOCIAL_ROW(R.layout.row_stream_item_social_media),
		VIDEO_ROW(R.layout.row_stream_item_video),

		VIDEO_WEBVIEW_ROW(R.layout.row_stream_item_video_webview),
		GALLERY_ROW(R.layout.row_stream_item_gallery),

		SOCIAL(R.layout.row_stream_item_social_media),
		FACEBOOK_POST_ROW(R.layout.row_stream_item_social_facebook),
		TWEET_ROW(R.layout.row_stream_item_social_twitter),
		INSTAGRAM_ROW(R.layout.row_stream_item_social_graph_instagram),
		MUSIC_ROW(R.layout.row_stream_item_social_twitter),

		COMMENT_ROW(R.layout.row_stream_item_comment),

		GOAL_ROW_LOCAL_TEAM(R.layout.row_stream_item_goal_local),
		GOAL_ROW_OPPONENT(R.layout.row_stream_item_goal_opponent),
		CARD_ROW_LOCAL_TEAM(R.layout.row_stream_item_card_local),
		CARD_ROW_OPPONENT(R.layout.row_stream_item_card_opponent),
		SUBSTITUTION_ROW(R.layout.row_stream_item_substitution),
		TIME_TABLE_ROW(R.layout.row_stream_item_time_table),
		LINEUP_COMPLETE_ROW(R.layout.row_stream_item_lineup_complete),
		INJURY_TIME_ROW(R.layout.row_stream_item_injury_time),
		CORNER_ROW(R.layout.row_stream_item_corner),
		IMAGE_ROW(R.layout.row_stream_item_matchday_image),
		STATS_ROW(R.layout.row_stream_item_matchday_stats),
		POLL_ROW(R.layout.row_stream_item_poll),

		MARKETING_ROW(R.layout.row_stream_item_matchday_marketing),
		LOADING_MORE(R.layout.row_load_more);

		private final int layoutRes;

		RowType(@LayoutRes int layoutRes) {
			this.layoutRes = layoutRes;
		}

		static int getLayoutRes(RowType rowType) {
			return rowType.layoutRes;
		}
	}

	/**
	 * Inner class so that click handling can reach the adapter's listener.
	 */
	class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		Row boundRow;

		ItemHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void onClick(View v) {
			// Taps on LOADING_MORE are ignored; other rows pass their model and type to the
			// listener.
			if (boundRow.rowType != RowType.LOADING_MORE) {
				listener.onRowTapped(boundRow.data, boundRow.rowType);
			}
		}

		public void recycle() {
			if (itemView instanceof StreamRowViewImage) {
				((StreamRowViewImage) itemView).removeGifImage();
			}
		}
	}


	/**
	 * Pairs a row type with its model; data stays null for AD and LOADING_MORE rows.
	 */
	private static class Row {
		StreamItemModel data;
		final RowType rowType;

		private Row(RowType rowType) {
			this.rowType = rowType;
		}
	}

	/**
	 * Implemented by the screen that hosts the stream.
	 */
	public interface StreamAdapterListener {
		void onLoadMoreRowReached();

		void onRowTapped(@NonNull StreamItemModel model, RowType rowType);

		@Nullable
		Integer getMatchId();
	}
}
