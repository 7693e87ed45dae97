package de.galvovio.core.view.home.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.galvovio.core.R;
import de.galvovio.core.network.model.news.NewsComponent;
import de.galvovio.core.network.model.news.NewsComponentImage;
import de.galvovio.core.util.L;
import de.galvovio.core.view.viewUtil.WebviewVideoView;
import de.galvovio.core.view.viewUtil.genericViews.DotViewPagerIndicator;

import java.util.List;

public class NewsComponentView extends LinearLayout {

  /**
   * Markers swapped in reformatOriginalNewsDetailText: each headline paragraph start gains a
   * leading break, and each bold end gains two trailing breaks.
   */
  public static final String HTML_TAG_DETAILED_TEXT_HEADLINE_START_WITH_EMPTYLINE = "<br/><p class=\"bodytext\"><b>";
  public static final String HTML_TAG_DETAILED_TEXT_HEADLINE_START = "<p class=\"bodytext\"><b>";
  public static final String HTML_TAG_DETAILED_BOLD_TEXT_END_WITH_EMPTYLINE = "</b><br/><br/>";
  public static final String HTML_TAG_DETAILED_BOLD_TEXT_END = "</b>";
  /**
   * Empty paragraphs holding only a non-breaking space; they are deleted outright rather than
   * converted.
   */
  public static final String HTML_TAG_EMPTY_BODY_NBSP_LINE = "<p class=\"bodytext\">&nbsp;</p>";
  public static final String HTML_TAG_EMPTY_NBSP_LINE = "<p>&nbsp;</p>";
  /**
   * Regular expression, used with replaceAll, for two break pairs separated by nothing, a carriage
   * return or a line feed; each match collapses to a single pair.
   */
  public static final String HTML_TAG_FOUR_NEWLINES = "<br/><br/>(\r|\n|)<br/><br/>";

  /**
   * View references filled by inflateView, which every constructor reaches before doing anything
   * else.
   */
  DotViewPagerIndicator imageDotIndicator;
  NewsImagesViewPager imagesPager;
  WebviewVideoView webviewVideoView;
  ImageView newsComponentImage;
  Group newsComponentImagesPagerContainer;
  ImageView newsComponentImageCopyrightGallery;
  ImageView newsComponentImageCopyrightSingle;
  TextView newsComponentSubhead;
  TextView newsComponentText;
  WebView webView;

  public NewsComponentView(@NonNull Context context) {
    this(context, null, 0);
  }

  public NewsComponentView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NewsComponentView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflateView();
  }

  /**
   * Inflation happens in the delegated constructor before bind, so bind can use the child view
   * fields.
   */
  public NewsComponentView(@NonNull NewsComponent newsComponent, Context context) {
    this(context, null, 0);
    bind(newsComponent);
  }

  /**
   * Picks one presentation by the first match in the raw HTML: an iframe wins over tweet and
   * Instagram markers, and only the last branch hides the video view and fills the text view. The
   * caller must make sure getTextOriginal is not null.
   */
  private void addComponentView(@NonNull NewsComponent component) {
    String originalTextHtml = component.getTextOriginal();

    if (originalTextHtml.contains("<iframe")) {
      // Inserts border attributes right after the tag name of every iframe, e.g. <iframe src=x>
      // becomes <iframe  frameBorder="0" frameborder="none" src=x>.
      String iframe = originalTextHtml.replace("<iframe", "<iframe  frameBorder=\"0\" frameborder=\"none\"");
      webviewVideoView.init(getContext(), iframe);
      webviewVideoView.setVisibility(VISIBLE);
    } else if (originalTextHtml.contains("twitter-tweet")) {
      // The base URL gives the markup that host as its origin, so relative references resolve
      // against it.
      setupWebView().loadDataWithBaseURL("https://twitter.com", originalTextHtml, "text/html", "utf-8", null);
    } else if (originalTextHtml.contains("instagram-media")) {
      setupWebView().loadDataWithBaseURL("https://instagram.com", originalTextHtml, "text/html", "utf-8", null);
    } else {
      webviewVideoView.setVisibility(GONE);
      setComponentHtmlReformattedText(reformatOriginalNewsDetailText(originalTextHtml));
    }
  }

  /**
   * Finds the String between HTML tags which creates a blockquote
   *
   * @param text whole text which is being analyzed
   * @return the found blockquote or an empty String if nothing can be found
   */
  static String betweenBlockquotes(String text) {
    // Only the first opening tag and the first closing tag after it count, so later quotes are
    // ignored; e.g. a<blockquote>q</blockquote> yields q, and an empty pair yields "" because
    // betweenStart equals endIndex.
    int startIndex = text.indexOf("<blockquote>");
    if (startIndex == -1) {
      return "";
    }
    int endIndex = text.indexOf("</blockquote>", startIndex);
    if (endIndex == -1) {
      return "";
    }

    int betweenStart = startIndex + "<blockquote>".length();
    if (betweenStart >= endIndex) {
      return "";
    }

    return text.substring(betweenStart, endIndex);
  }

  /**
   * Binds all needed components to this view
   *
   * @param component component to bind view to
   */
  private void bind(@Nullable NewsComponent component) {
    // A null component leaves the view in its inflated default state.
    if (component == null) {
      return;
    }

    setSubheadText(component.getSubhead());
    if (component.getTextOriginal() != null) {
      addComponentView(component);
    }
    // Images are set even when there is no original text.
    setImages(component);

    // Without LinkMovementMethod, the link and clickable spans in the text view would not react to
    // taps.
    newsComponentText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Treats null, blank text and any string of three characters or fewer as empty, e.g. "abc"
   * counts but "abcd" does not; callers hide their target view when this returns true.
   */
  public static boolean containsWhitespace(@Nullable String text) {

    return text == null || text.trim().isEmpty() || text.trim().length() == 0 || "".equals(text.trim()) || text.length() <= 3;
  }

  @NonNull
  private CharSequence getHtmlDetailTextAndLinkQuoteSpannBuilder(@NonNull String detailText) {
    SpannableString htmlString;

    if (detailText.contains("<blockquote>")) {

      // Only the first quote is measured, while the replace calls below strip every blockquote
      // tag, so any later quote stays plain text.
      String quotedText = betweenBlockquotes(detailText);

      String stringWithoutQuotedTextTags = detailText.replaceAll("<blockquote>", "")
          .replace("</blockquote>", "");

      SpannableString spannableQuoteHtmlString;
      // The full text and the quote are converted separately so the quote can be found in the
      // converted text by a plain string search.
      htmlString = getStringFromHtmlText(stringWithoutQuotedTextTags);
      spannableQuoteHtmlString = new SpannableString(htmlString);

      SpannableString spannableHtmlQuoteString = getStringFromHtmlText(quotedText);

      //find start of quote
      int spanStart = htmlString.toString().indexOf(spannableHtmlQuoteString.toString());

      //Because html tags are converted using Html class, the length of resulting SpannableString
      // is now different from length of quotedText - so we take the converted SpannableString
      // and apply the length to quoted text
      int quoteTagLength = quotedText.length() - spannableHtmlQuoteString.length();
      // This works out to spanStart plus the converted quote length: for quotedText <i>Hi</i> (9
      // chars) converted to Hi (2), quoteTagLength is 7 and spanEnd is spanStart + 2.
      int spanEnd = quotedText.length() + spanStart - quoteTagLength;

      // spanStart must not be negative, so a quote that is not found stays unstyled. The length
      // checks keep the span inside the text.
      if (spanStart >= 0 && spanEnd > 0 && spanStart <= spannableQuoteHtmlString.length() && spanEnd <= spannableQuoteHtmlString.length()) {

        FancyQuoteSpan fancyQuoteSpan = new FancyQuoteSpan(2, 16, Color.parseColor("#5299C6"));
        // Exclusive flags keep text inserted at either edge of the range outside the quote span.
        spannableQuoteHtmlString.setSpan(fancyQuoteSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      htmlString = spannableQuoteHtmlString;
    } else {
      htmlString = getStringFromHtmlText(detailText);
    }

    return htmlString;
  }

  @NonNull
  private SpannableStringBuilder getSpannableUrlClickableStringBuilder(@NonNull CharSequence text) {
    // Copies the text into a builder and hands each URLSpan to makeLinkClickable, so valid links
    // open through an ACTION_VIEW intent.
    SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
    URLSpan[] urls = strBuilder.getSpans(0, text.length(), URLSpan.class);
    for (URLSpan urlSpan : urls) {
      makeLinkClickable(strBuilder, urlSpan);
    }
    return strBuilder;
  }

  @NonNull
  private SpannableString getStringFromHtmlText(@NonNull String stringWithoutQuotedTextTags) {
    Spanned spanned;
    // FROM_HTML_MODE_LEGACY on API 24 and above gives the same conversion as the single-argument
    // call used on older versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      spanned = Html.fromHtml(stringWithoutQuotedTextTags, Html.FROM_HTML_MODE_LEGACY);
    } else {
      spanned = Html.fromHtml(stringWithoutQuotedTextTags);
    }
    return new SpannableString(spanned);
  }

  private void inflateView() {
    // Passing this view as root attaches the row layout's children directly to this LinearLayout.
    View.inflate(getContext(), R.layout.row_news_component_item, this);
    webviewVideoView = findViewById(R.id.webviewVideoView);
    webView = findViewById(R.id.webView);
    newsComponentImage = findViewById(R.id.newsComponentImage);
    newsComponentImagesPagerContainer = findViewById(R.id.newsComponentImagesPagerContainer);
    imageDotIndicator = findViewById(R.id.newsDetailsPagerIndicator);
    imagesPager = findViewById(R.id.newsComponentImagesPager);
    newsComponentSubhead = findViewById(R.id.newsComponentHeadline);
    newsComponentText = findViewById(R.id.newsComponentText);
    newsComponentImageCopyrightGallery = findViewById(R.id.newsComponentImageCopyrightGallery);
    newsComponentImageCopyrightSingle = findViewById(R.id.newsComponentImageCopyrightSingle);
  }

  @NonNull
  private String reformatOriginalNewsDetailText(@NonNull String original) {
    String reformatedText = original;

    // Empty nbsp paragraphs are removed before "&nbsp;" becomes a space below, because after that
    // they would no longer match.
    if (reformatedText.contains(HTML_TAG_EMPTY_BODY_NBSP_LINE)) {
      reformatedText = reformatedText.replace(HTML_TAG_EMPTY_BODY_NBSP_LINE, "");
    }

    if (reformatedText.contains(HTML_TAG_EMPTY_NBSP_LINE)) {
      reformatedText = reformatedText.replace(HTML_TAG_EMPTY_NBSP_LINE, "");
    }

    // A single-pass replace, so the inserted marker, which itself contains the start tag, is not
    // expanded again.
    if (reformatedText.contains(HTML_TAG_DETAILED_TEXT_HEADLINE_START)) {
      reformatedText = reformatedText.replace(HTML_TAG_DETAILED_TEXT_HEADLINE_START, HTML_TAG_DETAILED_TEXT_HEADLINE_START_WITH_EMPTYLINE);
    }

    // Applies to every bold end in the text, not only to headlines.
    if (reformatedText.contains(HTML_TAG_DETAILED_BOLD_TEXT_END)) {
      reformatedText = reformatedText.replace(HTML_TAG_DETAILED_BOLD_TEXT_END, HTML_TAG_DETAILED_BOLD_TEXT_END_WITH_EMPTYLINE);
    }

    // Trace: <p class="bodytext"><b>T</b></p> becomes <br/><p
    // class="bodytext"><b>T</b><br/><br/><br/><br/></p>, and the four-break regex reduces the
    // breaks to a single pair. Then each &nbsp; turns into a space, and a paragraph opening
    // followed by a space is removed together with that space.
    reformatedText = reformatedText.replace("</p>", "<br/><br/></p>")
        .replaceAll(HTML_TAG_FOUR_NEWLINES, "<br/><br/>")
        .replaceAll("\\r\\n\\r\\n", " ")
        .replace("&nbsp;", " ")
        .replace("<p> ", "");

    return reformatedText;
  }

  private void setImages(@NonNull NewsComponent component) {
    List<NewsComponentImage> images = component.getImages();
    if (images != null && images.size() > 0) {
      if (images.size() > 1) {
        newsComponentImagesPagerContainer.setVisibility(VISIBLE);
        newsComponentImageCopyrightGallery.setVisibility(VISIBLE);
        newsComponentImageCopyrightSingle.setVisibility(GONE);
        NewsDetailsImagesAdapter adapter = new NewsDetailsImagesAdapter(images.toArray(new NewsComponentImage[0]));
        imagesPager.setAdapter(adapter);
        imageDotIndicator.setViewPager(imagesPager);
        newsComponentImage.setVisibility(GONE);

        // The page is looked up at click time, so the dialog matches whichever image is visible.
        newsComponentImageCopyrightGallery.setOnClickListener(v -> showCopyright(images.get(imagesPager.getCurrentItem()).getCopyright()));
      } else {
        newsComponentImagesPagerContainer.setVisibility(GONE);
        newsComponentImageCopyrightGallery.setVisibility(GONE);
        newsComponentImageCopyrightSingle.setVisibility(VISIBLE);
        newsComponentImage.setVisibility(VISIBLE);
        String imageUrl = images.get(0).getImageUrl();
        // Glide ties the request to the ImageView and shows the placeholder until the image
        // arrives.
        RequestBuilder<Drawable> requestBuilder = Glide.with(newsComponentImage)
            .load(imageUrl)
            .placeholder(R.drawable.loading_placeholder_big);
        requestBuilder.into(newsComponentImage);

        newsComponentImageCopyrightSingle.setOnClickListener(v -> showCopyright(images.get(0).getCopyright()));
      }
    } else {
      newsComponentImagesPagerContainer.setVisibility(GONE);
      newsComponentImage.setVisibility(GONE);
      newsComponentImageCopyrightGallery.setVisibility(GONE);
      newsComponentImageCopyrightSingle.setVisibility(GONE);
    }
  }

  /**
   * Shared by the tweet and Instagram branches: it shows the WebView and enables JavaScript and
   * DOM storage so scripts in the loaded markup can run.
   */
  private WebView setupWebView() {
    webView.setVisibility(VISIBLE);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebChromeClient(new WebChromeClient());
    return webView;
  }

  private void showCopyright(String copyrightText) {
    new AlertDialog.Builder(getContext())
        .setTitle(R.string.copyright)
        .setMessage(copyrightText)
        .setPositiveButton("ok", (dialog, which) -> dialog.dismiss())
        .show();
  }

  protected void makeLinkClickable(@NonNull SpannableStringBuilder strBuilder, @NonNull final URLSpan urlToLink) {
    int start = strBuilder.getSpanStart(urlToLink);
    int end = strBuilder.getSpanEnd(urlToLink);
    int flags = strBuilder.getSpanFlags(urlToLink);
    // An invalid URL keeps its original URLSpan untouched.
    if (URLUtil.isValidUrl(urlToLink.getURL())) {
      ClickableSpan clickable = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
          L.d("Link clicked, opening Webview: " + urlToLink.getURL());
          Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLink.getURL()));
          getContext().startActivity(viewIntent);
        }
      };
      // Reusing start, end and flags places the clickable span over exactly the link's range;
      // removing the URLSpan leaves only this handler to answer a tap.
      strBuilder.setSpan(clickable, start, end, flags);
      strBuilder.removeSpan(urlToLink);
    } else {
      L.w("Url is not valid, ignoring this, not setting it as clickable span");
    }
  }

  /**
   * Sets a formatted text to the news item text view, replacing predefined html tags
   * If the text is null or has just whitespace, the text view gets gone
   *
   * @param detailUrl text to be shown
   */
  public void setComponentHtmlReformattedText(@NonNull String detailUrl) {
    // Short strings also return here, e.g. a three-character body is hidden rather than shown.
    if (containsWhitespace(detailUrl)) {
      newsComponentText.setVisibility(GONE);
    } else {
      newsComponentText.setVisibility(VISIBLE);
      CharSequence htmlText = getHtmlDetailTextAndLinkQuoteSpannBuilder(detailUrl);
      newsComponentText.setText(htmlText);
    }
  }

  /**
   * Sets a spanned text to the news item text view
   * If the text is null, the text view gets gone
   *
   * @param text text to be shown
   */
  public void setComponentText(@Nullable SpannableStringBuilder text) {
    // Only null hides the view; an empty builder is still shown.
    if (text == null) {
      newsComponentText.setVisibility(GONE);
    } else {
      newsComponentText.setVisibility(VISIBLE);
      newsComponentText.setText(text);
    }
  }

  /**
   * Sets a plain text to the news item text view
   * If the text is null or has just whitespace, the text view gets gone
   *
   * @param text text to be shown
   */
  public void setComponentText(@Nullable String text) {
    // Unlike the spanned overload, blank or very short strings also hide the view.
    if (containsWhitespace(text)) {
      newsComponentText.setVisibility(GONE);
    } else {
      newsComponentText.setVisibility(VISIBLE);
      newsComponentText.setText(text);
    }
  }

  /**
   * Sets a text to the news item subhead text view
   * If the text is null or has just whitespace, the headline view gets gone
   *
   * @param text text to be shown
   */
  public void setSubheadText(@NonNull String text) {
    if (containsWhitespace(text)) {
      newsComponentSubhead.setVisibility(GONE);
    } else {
      newsComponentSubhead.setVisibility(VISIBLE);
      newsComponentSubhead.setText(text);
    }
  }
}
