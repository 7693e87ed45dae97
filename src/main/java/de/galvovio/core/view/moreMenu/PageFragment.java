package de.galvovio.core.view.moreMenu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.events.PageDataChangedEvent;
import de.galvovio.core.network.model.PagesResponse;
import de.galvovio.core.util.L;
import de.galvovio.core.util.SpanUtils;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a page's components as one styled, linked text, re-rendered when a DataChangedEvent
 * arrives on the main thread.
 */
public abstract class PageFragment<DataChangedEvent extends PageDataChangedEvent> extends EbFragment {
	public static final String HTML_NEWLINE = "<br>";
	public static final String TYPE_GALLERY = "gallery";
	public static final String TYPE_HEADING = "heading";
	public static final String TYPE_TEXT = "text";
	protected AppBarCustomLayout appbarLayout;
	protected TextView pageContentView;

	/**
	 * Formats the components of a page as styled and linked text.
	 */
	@NonNull
	private CharSequence formatContactData(@Nullable PagesResponse.Data pageData) {
		// Headlines are kept as rendered plain text so they can be found again in the final text.
		ArrayList<String> headlines = new ArrayList<>();
		StringBuilder htmlString = new StringBuilder();
		if (pageData != null) {
			PagesResponse.Component[] contactContentComponents = pageData.getComponents();
			if (contactContentComponents != null) {
				for (PagesResponse.Component currentComponent : contactContentComponents) {
					// add an html line break before each entry
					htmlString.append(HTML_NEWLINE);

					// skip empty html blocks
					String currentHTML = currentComponent.getHtml();
					// An empty component still adds the leading break above, but no content.
					if (!TextUtils.isEmpty(currentHTML)) {
						// check that component is of Type heading
						if (TYPE_HEADING.equals(currentComponent.getType())) {
							// Stored after rendering, because the search below runs on rendered
							// text, not on markup.
							headlines.add(getFormattedTextFromHtml(currentHTML).toString());
						}

						// add a line break after each paragraph
						htmlString.append(currentHTML.replaceAll("</p>", "</p><br>"));
					}
				}
			}
		}

		// All components are rendered in one pass, so the headline positions refer to this
		// combined text.
		CharSequence returnedSpanned = getFormattedTextFromHtml(htmlString.toString());
		SpannableString spannableString = new SpannableString(returnedSpanned);

		// loop through our detected headlines and apply our styles to them
		for (String currentHeadline : headlines) {
			// detect the startIndex
			int startIndex = spannableString.toString().indexOf(currentHeadline);

			// was the headline found?
			if (startIndex >= 0) {
				// indexOf styles only the first occurrence of each headline text.
				// a Typeface is no span: it takes a TypefaceSpan (API 28) to show the font
				Typeface font = ResourcesCompat.getFont(getContext(), R.font.aktiv_grotestk_medium);
				spannableString.setSpan(
						Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new TypefaceSpan(font) : new StyleSpan(Typeface.BOLD),
						startIndex,
						startIndex + currentHeadline.length(),
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE
				);
			} else {
				L.w("Something went wrong on finding our page headlines, please check!");
			}
		}
		SpannableString spannableStringEtc = new SpannableString(spannableString);
		return SpanUtils.linkText(getActivity(), spannableStringEtc, SpanUtils.FLAG_URL | SpanUtils.FLAG_PHONE | SpanUtils.FLAG_EMAIL);
	}

	@NonNull
	protected CharSequence getFormattedTextFromHtml(@NonNull String markup) {
		Spanned spannedHtml;
		// From API 24 on, paragraphs are separated by a single line break. Older versions use the
		// default separation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spannedHtml = Html.fromHtml(markup, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH);

		} else {
			spannedHtml = Html.fromHtml(markup);
		}
		// A null result becomes an empty string, so callers always get a non-null value.
		return (spannedHtml != null) ? spannedHtml : "";
	}

	protected abstract PagesResponse.Data getPageData();

	/**
	 * Should return the corresponding string resource id of our title for this particular page.
	 */
	@StringRes
	protected abstract int getTitleResId();

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 Bundle savedInstanceState) {
		final View root = inflater.inflate(R.layout.fragment_page, container, false);

		// get the AppBarCustomLayout
		appbarLayout = root.findViewById(R.id.appbar);
		pageContentView = root.findViewById(R.id.pageContentView);
		// Both calls use the views found above, so they must come after the lookups.
		setToolbarTitle();
		setFormattedPageData();

		return root;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(@NonNull DataChangedEvent event) {
		L.d("pages Update PageFragment data\u2026");
		// Runs on the main thread because it updates views.
		setFormattedPageData();
	}

	protected void setFormattedPageData() {
		pageContentView.setText(formatContactData(getPageData()));
		// Without LinkMovementMethod the links would not react to taps.
		pageContentView.setMovementMethod(LinkMovementMethod.getInstance());
		pageContentView.setLinkTextColor(Color.WHITE);
	}

	protected void setToolbarTitle() {
		// Layouts without an app bar are tolerated, and no title is set.
		if (appbarLayout == null) {
			return;
		}
		// set the title for the page from string resources
		appbarLayout.setTitleText(getString(getTitleResId()));

		// the left button navigates back
		appbarLayout.getLeftButton().setOnClickListener(i -> getActivity().onBackPressed());

		// hide the right button
		appbarLayout.setRightButtonVisible(false);
	}
}
