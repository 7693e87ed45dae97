/*
 * Base for menu screens that list pages in a vertical RecyclerView. A subclass supplies the
 * entries through createMoreMenuPagesList, and onCreateView wraps the first list in a
 * MoreMenuAdapter. Each time the fragment is reported visible, the list is built again and handed
 * to that adapter. Entries are MoreMenuPage values carrying a title, an optional subtitle, a row
 * layout, an optional background drawable, a factory for the event posted on click and an optional
 * visibility check.
 */
package de.galvovio.core.view.moreMenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.R;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class MenuFragment extends EbFragment {
	protected RecyclerView recyclerView;
	private MoreMenuAdapter moreMenuAdapter;

	/**
	 * Creates a new adapter on each call and attaches it, so the field always refers to the
	 * adapter the list shows.
	 */
	private void addMenuItems(@NonNull List<IMoreMenuPage> menu) {
		this.moreMenuAdapter = new MoreMenuAdapter(menu);
		recyclerView.setAdapter(moreMenuAdapter);
	}

	@NonNull
	public abstract List<IMoreMenuPage> createMoreMenuPagesList();

	/**
	 * Overridable so a subclass can use its own layout; that layout must still contain a
	 * RecyclerView with the id menuRecyclerView.
	 */
	protected int getLayoutId() {
		return R.layout.fragment_menu;
	}

	@NonNull
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View root = inflater.inflate(getLayoutId(), container, false);
		recyclerView = root.findViewById(R.id.menuRecyclerView);
		// Fixed size tells RecyclerView that item changes do not change its own size, so it can
		// skip a full re-measure.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
		addMenuItems(createMoreMenuPagesList());
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Passing the real visibility into setUserVisibleHint rebuilds the entries whenever the
		// fragment resumes while shown.
		setUserVisibleHint(this.isVisible());
	}

	@Override
	public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setUserVisibleHint(this.isVisible());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// rebuild the entries, as nothing here listens for changes
			moreMenuAdapter.setData(createMoreMenuPagesList());
		}
	}

	@Override
	protected void trackOnResume() {
		EbAnalyticsTracking.instance().trackMenu();
		EbAnalyticsTracking.instance().trackPage("More");
	}

	public static class MoreMenuPage implements IMoreMenuPage {
		@DrawableRes
		private final int backgroundImageDrawable;
		@LayoutRes
		private final int layoutRes;
		@NonNull
		private final NavigationEventFunction navigationEventFunction;
		@StringRes
		private final int titleStringId;
		@Nullable
		private final String subtitleString;
		@Nullable
		private final VisibilityFunction visibilityFunction;

		public MoreMenuPage(@StringRes int titleStringId,
							@LayoutRes int layoutRes,
							@NonNull NavigationEventFunction navigationEventFunction) {
			// A background drawable of 0 means no background; the adapter hides the image for that
			// value.
			this(titleStringId, null, layoutRes, 0, navigationEventFunction, null);
		}

		public MoreMenuPage(@StringRes int titleStringId,
							@LayoutRes int layoutRes,
							@NonNull NavigationEventFunction navigationEventFunction,
							@Nullable VisibilityFunction visibilityFunction) {
			this(titleStringId, null, layoutRes, 0, navigationEventFunction, visibilityFunction);
		}

		public MoreMenuPage(@StringRes int titleStringId,
							String subtitleString,
							@LayoutRes int layoutRes,
							@NonNull NavigationEventFunction navigationEventFunction) {
			this(titleStringId, subtitleString, layoutRes, 0, navigationEventFunction, null);
		}

		public MoreMenuPage(@StringRes int titleStringId,
							@LayoutRes int layoutRes,
							@DrawableRes int backgroundImageDrawable,
							@NonNull NavigationEventFunction navigationEventFunction) {
			this(titleStringId, null, layoutRes, backgroundImageDrawable, navigationEventFunction, null);
		}

		/**
		 * All public constructors delegate here. A null visibilityFunction makes the page count as
		 * always visible.
		 */
		MoreMenuPage(@StringRes int titleStringId,
					 @Nullable String subtitleString,
					 @LayoutRes int layoutRes,
					 @DrawableRes int backgroundImageDrawable,
					 @NonNull NavigationEventFunction navigationEventFunction,
					 @Nullable VisibilityFunction visibilityFunction) {
			this.titleStringId = titleStringId;
			this.subtitleString = subtitleString;
			this.layoutRes = layoutRes;
			this.backgroundImageDrawable = backgroundImageDrawable;
			this.navigationEventFunction = navigationEventFunction;
			this.visibilityFunction = visibilityFunction;
		}

		@Override
		public int getBackgroundImageDrawable() {
			return backgroundImageDrawable;
		}

		public int getLayoutRes() {
			return layoutRes;
		}

		@Override
		public int getMenuEntryLayoutResource() {
			return getLayoutRes();
		}

		@Override
		public NavigationEventFunction getNavigationEventFactory() {
			return navigationEventFunction;
		}

		@Override
		@Nullable
		public String getPageSubtitleString() {
			return getSubtitleString();
		}

		@Override
		@StringRes
		public int getPageTitleResource() {
			return getTitleStringId();
		}

		@Nullable
		public String getSubtitleString() {
			return subtitleString;
		}

		public int getTitleStringId() {
			return titleStringId;
		}

		@Override
		public boolean isVisible() {
			// Without a function the page is visible. Otherwise the function is asked on each
			// call, so the answer can differ between menu rebuilds.
			return visibilityFunction == null || visibilityFunction.isVisible();
		}
	}

	public interface IMoreMenuPage {
		@DrawableRes
		int getBackgroundImageDrawable();

		@LayoutRes
		int getMenuEntryLayoutResource();

		NavigationEventFunction getNavigationEventFactory();

		@Nullable
		String getPageSubtitleString();

		@StringRes
		int getPageTitleResource();

		boolean isVisible();
	}

	/**
	 * Called on click to build the object the adapter posts on the Bus; the object's type is left
	 * open.
	 */
	public interface NavigationEventFunction {
		Object createNavigationEvent();
	}

	public interface VisibilityFunction {
		boolean isVisible();
	}
}
