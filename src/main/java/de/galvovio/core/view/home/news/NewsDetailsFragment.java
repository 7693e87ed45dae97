/*
 * Shows a news item that must be present in the arguments. onCreate unwraps it, and the final
 * onCreateView binds the views and sets up the toolbar with the share button hidden. It then fills
 * in the date and translated category, calls the optional onCreateView hook, and hands the
 * component list to the abstract showDetailText before setting the headline and teaser image.
 * makeLinkClickable lets subclasses swap URL spans in their text for clickable spans that open the
 * link in another app. The window background is replaced on resume and restored on pause, and
 * resume tracking reports the item's id and title.
 */
package de.galvovio.core.view.home.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.network.model.news.NewsComponent;
import de.galvovio.core.network.model.news.NewsItemModel;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.TextViewFunctionsKt;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public abstract class NewsDetailsFragment extends EbFragment {

    private static final String EXTRA_NEWS_ITEM = "EXTRA_NEWS_ITEM";

    protected Toolbar toolbarHomeDetails;
    protected AppBarCustomLayout appbarLayout;

    ImageView itemImage;
    TextView newsDateCreated;
    TextView newsDetailType;
    protected TextView newsHeadline;
    /**
     * Marked non-null but only set in onCreate. The methods here dereference it without checks, so
     * the argument must have been supplied.
     */
    @NonNull
    private NewsItemModel newsItem;
    AppCompatImageButton newsShareButton;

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
        bundle.putParcelable(EXTRA_NEWS_ITEM, Parcels.wrap(newsItem));

        return bundle;
    }

    private void setBackgroundColor() {
        Activity activity = getActivity();
        if (activity != null && isAdded()) {
            // Change background color
            activity.getWindow().getDecorView().setBackgroundColor(getBackgroundColor(activity));
        }
    }

    /**
     * The headline keeps its layout visibility. The image loads whenever a teaser URL exists.
     */
    private void setTeaserInfo() {
        if (newsHeadline != null) {
            newsHeadline.setText(newsItem.getTeaserTitle());
        }
        String teaserURL = newsItem.getTeaserImageUrl();
        if (teaserURL != null)
            Glide.with(itemImage).load(teaserURL).placeholder(R.drawable.loading_placeholder_big).into(itemImage);
    }

    private void setToolbarTitle() {
        if (appbarLayout != null) {
            appbarLayout.setTitleText(getResources().getString(R.string.newsDetails_title));
            if (appbarLayout.getLeftButton() != null) {
                appbarLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
            // The right button is hidden, so this variant offers no share action from the toolbar.
            appbarLayout.setRightButtonVisible(false);
        }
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


    protected @NonNull
    NewsItemModel getNewsItem() {
        return newsItem;
    }

    /**
     * Copies the start, end and flags of the URL span so the replacement covers the same text with
     * the same behaviour. For example, a span over characters 10 to 25 stays on 10 to 25.
     */
    protected void makeLinkClickable(@NonNull final SpannableStringBuilder sp, @NonNull final URLSpan urlToLink) {
        final int start = sp.getSpanStart(urlToLink);
        final int end = sp.getSpanEnd(urlToLink);
        final int flags = sp.getSpanFlags(urlToLink);

        // Invalid URLs keep their original span and are only logged.
        if (URLUtil.isValidUrl(urlToLink.getURL())) {
            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    L.d("Link clicked, opening Webview: " + urlToLink.getURL());
                    // Opens the link through an ACTION_VIEW intent, so another app handles it.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLink.getURL()));
                    startActivity(i);
                }
            };

            sp.setSpan(clickable, start, end, flags);
            // Replace the original URL span by the clickable one
            sp.removeSpan(urlToLink);
        }else{
            L.w("Url is not valid, ignoring this, not setting it as clickable span");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, created by createParameterBundle.
        newsItem = Parcels.unwrap(getArguments().getParcelable(EXTRA_NEWS_ITEM));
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
        newsShareButton = rootView.findViewById(R.id.imgShareButton);
        setToolbarTitle();

        if (newsDateCreated != null) {
            TextViewFunctionsKt.setNewsDateText(newsDateCreated, newsItem.getPublishedTimeStamp());
        }

        if (newsDetailType != null) {
            // Uses the translated category rather than the raw category string.
            newsDetailType.setText(newsItem.getHardcodeTranslatedCategory());
        }

        // The hook runs before the component text and teaser are filled in, so subclasses can bind
        // their extra views first.
        onCreateView(rootView);

        ArrayList<NewsComponent> detailData = newsItem.getComponents();
        if (detailData != null) {
            // Called only when the list is not null, but it may be empty.
            showDetailText(detailData);
        }

        setTeaserInfo();
        return rootView;
    }

    protected void onCreateView(@NonNull View rootView) {
        // Do nothing by default
    }

    /**
     * Subclasses render the component text themselves, for example using makeLinkClickable for
     * embedded links.
     */
    protected abstract void showDetailText(@NonNull List<NewsComponent> news);

    @Override
    public void onPause() {
        super.onPause();

        resetBackgroundColor();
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

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackNewsDetailIndex(String.valueOf(newsItem.getId()));
        EbAnalyticsTracking.instance().trackHomeNewsHeadline(newsItem.getTeaserTitle());
    }
}
