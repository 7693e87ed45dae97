/*
 * Shows one news item passed in through the fragment arguments. onCreate unwraps the item and
 * clears the shared scroll flag. The final onCreateView inflates the layout and binds its views,
 * lets the subclass hook set up its own views, then fills in the date, category and teaser, and
 * posts one NewsComponentView for each component that has content. A scroll listener sets the
 * static flag once the bottom is reached. onPause restores the window background that onResume
 * replaced and reports a Read-100% or Read-50% event from that flag. Both the toolbar's right
 * button and the share button open a share chooser and send a tracking event.
 */
package de.galvovio.core.view.home.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.galvovio.core.R;
import de.galvovio.core.network.model.news.NewsComponent;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.TextViewFunctionsKt;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import org.parceler.Parcels;

public abstract class NewsDetailsComponentsFragment extends EbFragment {
    /**
     * Key shared by createParameterBundle, which writes the wrapped item, and onCreate, which
     * reads it back.
     */
    private static final String EXTRA_NEWS_ITEM = "EXTRA_NEWS_ITEM";

    protected Toolbar toolbarHomeDetails;
    protected AppBarCustomLayout appbarLayout;

    ImageView itemImage;
    TextView newsDateCreated;
    TextView newsDetailType;
    TextView newsHeadline;
    protected TextView textViewContent;
    LinearLayout newsComponentContainer;
    AppCompatImageButton newsShareButton;
    ScrollView scrollView;
    /**
     * Every method that reads this field checks it for null first and returns early or skips that
     * work.
     */
    @Nullable
    private NewsItemModel newsItem;
    /**
     * Static, so one flag is shared by every instance of this class and its subclasses. It is reset
     * to false when an instance is created and set to true once the content is scrolled to the end.
     */
    private static boolean isScrolledFully = false;
    /**
     * Kept so onDestroyView can remove exactly the instance that onCreateView registered.
     */
    @Nullable
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;


    /**
     * Components whose text is null or blank and whose image list is null or empty are skipped.
     * For example, text "  " with no images is dropped, while null text with two images is added.
     */
    private void addComponents() {
        if (newsItem != null && newsItem.getComponents() != null) {
            for (NewsComponent component : newsItem.getComponents()) {
                // Skip components that have neither text nor images
                if ((component.getTextOriginal() == null || component.getTextOriginal().trim().isEmpty())
                        && (component.getImages() == null || component.getImages().size() == 0)) {
                    continue;
                }
                // Each add is posted to the container's queue, so it runs after the current pass,
                // in component order. The activity check inside the runnable skips the add if the
                // fragment has been detached by then.
                newsComponentContainer.post(() -> {
                    if (getActivity() != null) {
                        NewsComponentView componentView = new NewsComponentView(component, getActivity());
                        newsComponentContainer.addView(componentView);
                    }
                });
            }
        }
    }

    /**
     * Create a bundle that can be used as arguments for instances of this fragment. The passed {@link NewsItemModel} will
     * be shown by the fragment.
     *
     * @param newsItem The {@link NewsItemModel} shown by the fragment
     * @return The new bundle for passing it to a fragments arguments.
     */
    @NonNull
    protected static Bundle createParameterBundle(@NonNull NewsItemModel newsItem) {
        Bundle bundle = new Bundle();
        // Parceler wraps the model into a Parcelable, and onCreate unwraps it again.
        bundle.putParcelable(EXTRA_NEWS_ITEM, Parcels.wrap(newsItem));
        return bundle;
    }

    /**
     * Uses the overridable getBackgroundColor. The isAdded check keeps it from touching a window
     * the fragment is not attached to.
     */
    private void setBackgroundColor() {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // Change background color
            activity.getWindow().getDecorView().setBackgroundColor(getBackgroundColor(activity));
        }
    }

    private void setToolbarTitle() {
        if (appbarLayout != null) {
            appbarLayout.setTitleText(getString(R.string.newsDetails_title));
            appbarLayout.getLeftButton().setOnClickListener(view -> {
                // Guards against going back on an activity that is already finishing away.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    getActivity().onBackPressed();
                }
            });
            // The right toolbar button goes through the same share path as the share button in the
            // content.
            appbarLayout.getRightBtnLayout().setOnClickListener(v -> onButtonShareTapped());
        }
    }

    private void startShareIntent() {
        if (newsItem == null) return;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/html");
        // The shared text is the teaser title, the read-more string and the item URL, separated by
        // single spaces.
        sendIntent.putExtra(Intent.EXTRA_TEXT, newsItem.getTeaserTitle() + " " + getString(R.string.general_share_read_more_text) + " " + newsItem.getUrl());

        Intent shareIntent = Intent.createChooser(sendIntent, "Share");
        startActivity(shareIntent);
    }

    /**
     * Package-private, and it writes the static flag, so the change is seen by every instance.
     */
    static void setScrolledFully(boolean isScrolledFully) {
        NewsDetailsComponentsFragment.isScrolledFully = isScrolledFully;
    }

    /***
     * This method is used to get the background color of the news details
     * @param context of the fragment
     * @return background color
     */
    @ColorInt
    protected int getBackgroundColor(@NonNull Context context) {
        return ContextCompat.getColor(context, R.color.newsDetails_background);
    }


    void onButtonShareTapped() {
        if (newsItem == null) return;

        startShareIntent();
        // Tracking runs only after the null check, because the label reads the teaser title.
        EbAnalyticsTracking.instance().trackClickEvent("Content Interaction", "Share", "News: " + newsItem.getTeaserTitle());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, so the fragment must be created with a bundle from
        // createParameterBundle.
        newsItem = Parcels.unwrap(getArguments().getParcelable(EXTRA_NEWS_ITEM));
        // Clears the flag so a newly created detail screen starts out as not fully read.
        setScrolledFully(false);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_details, container, false);
        toolbarHomeDetails = rootView.findViewById(R.id.toolbar);
        appbarLayout = rootView.findViewById(R.id.appbar);
        itemImage = rootView.findViewById(R.id.newsImage);
        newsDateCreated = rootView.findViewById(R.id.newsDateCreated);
        newsDetailType = rootView.findViewById(R.id.newsCategory);
        newsHeadline = rootView.findViewById(R.id.newsHeadline);
        textViewContent = rootView.findViewById(R.id.textViewContent);
        newsComponentContainer = rootView.findViewById(R.id.contentContainer);
        newsShareButton = rootView.findViewById(R.id.imgShareButton);
        scrollView = rootView.findViewById(R.id.newsDetails_scrollView);


        newsShareButton.setOnClickListener(view -> onButtonShareTapped());


        setToolbarTitle();
        // Runs after all views are bound and the toolbar is set up, but before the news content is
        // filled in.
        onCreateView(rootView);
        if (newsItem != null) {
            if (newsDateCreated != null) {
                TextViewFunctionsKt.setNewsDateText(newsDateCreated, newsItem.getPublishedTimeStamp());
            }

            if (newsDetailType != null) {
                newsDetailType.setText(newsItem.getNewsCategory());
            }
            // The subclass decides whether the teaser image is loaded. The headline is set either
            // way.
            setTeaserInfo(isTeaserImageShown());
            if (newsItem.getComponents() != null && !newsItem.getComponents().isEmpty()) {
                addComponents();
            }
        }
        if (scrollView != null) {
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (scrollView != null) {
                        View view = scrollView.getChildAt(0);
                        // Distance from the visible bottom to the content's bottom. For example, a
                        // child bottom of 3000, a height of 1000 and a scrollY of 2000 give 0,
                        // which counts as fully read. A scrollY of 1500 gives 500, which does not.
                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                        if (diff <= 0) {
                            // we reached absolute end of the fragment
                            setScrolledFully(true);

                        }
                    }
                }
            };
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view is still attached here, so the scroll view's observer is the window's.
        if (scrollView != null && scrollView.getViewTreeObserver().isAlive()) {
            // Removing the listener keeps the observer from calling into a destroyed view.
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = null;
        super.onDestroyView();
    }

    /**
     * Called with the inflated root view, so implementations can set up their own views
     * before the news content is filled in.
     * @param rootView: the root view used in the layout
     */
    public abstract void onCreateView(@NonNull View rootView);

    @Override
    public void onPause() {
        super.onPause();

        // Restores the window background before tracking.
        resetBackgroundColor();

        // Runs on every pause, so leaving the screen several times sends several engagement
        // events.
        setEventTrackingForNews(isScrolledFully);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBackgroundColor();
    }

    protected void resetBackgroundColor() {
        // Assumes the fragment is still attached to an activity when paused.
        getActivity().getWindow().getDecorView().setBackgroundResource(R.drawable.background);
    }

    /**
     * Any pause before the content end was reached is reported as Read-50%.
     */
    public void setEventTrackingForNews(boolean scrolled) {
        if (newsItem == null) return;

        if (scrolled) {
            EbAnalyticsTracking.instance().trackClickEvent("Engagement", "Read-100%", "News: " + newsItem.getTeaserTitle());
        } else {
            EbAnalyticsTracking.instance().trackClickEvent("Engagement", "Read-50%", "News: " + newsItem.getTeaserTitle());
        }
    }

    protected void setTeaserInfo(boolean hasImage) {
        if (newsItem == null) return;

        if (newsHeadline != null) {
            // Forces the headline visible, because the layout may hide it.
            newsHeadline.setVisibility(View.VISIBLE);
            newsHeadline.setText(newsItem.getTeaserTitle());
        }
        if (hasImage) {
            String teaserURL = newsItem.getTeaserImageUrl();
            // With no teaser URL, the image view keeps whatever the layout shows.
            if (teaserURL != null) {
                RequestBuilder<Drawable> placeholderDrawable;
                // Glide ties the request to the image view, and the vector placeholder shows while
                // loading.
                placeholderDrawable = Glide.with(itemImage)
                        .load(teaserURL)
                        .placeholder(VectorDrawableCompat.create(getResources(), R.drawable.loading_placeholder_big, null));

                placeholderDrawable.into(itemImage);
            }
        }
    }

    /**
     * This is called to determine whether the teaser-image will be shown
     *
     * @return true, if the teaser image of the news item will be shown
     */
    public abstract boolean isTeaserImageShown();

    @Override
    protected void trackOnResume() {
        // Reports an empty string when no item is present.
        EbAnalyticsTracking.instance().trackNewsDetailUrl(newsItem != null ? newsItem.getUrl() : "");
    }
}
