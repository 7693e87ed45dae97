/*
 * A banner ad view that reads its format, master flag, ad type and click behaviour from XML
 * attributes when it is constructed. It picks a height-to-width ratio from the format and uses
 * that ratio to cap its measured height. Both load overloads pass the stored attributes on to the
 * superclass load.
 */
package de.galvovio.core.advertising

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.smartadserver.android.library.ui.SASAdView
import com.smartadserver.android.library.ui.SASBannerView
import de.galvovio.core.R

class EbSASBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SASBannerView(context, attrs), IEbAdView {

  /**
   * Defaults to the mobile banner format and is overwritten in init when the format attribute is
   * present.
   */
  private var formatId: Long = AdFormat.MOBILE_BANNER.formatId.toLong()
  private var adType: AdType = AdType.not_specified
  private var clickableAfterLoaded = true
  private var master = false
  private var ratio = 0f



  override fun getAdFormat() = formatId


  override fun load(siteId: Long?, pageId: Long?) {
    // siteId and pageId must be non-null, because the !! operator throws NullPointerException
    // otherwise.
    load(siteId!!, formatId, pageId!!, master, adType.target, clickableAfterLoaded)
  }


  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = View.MeasureSpec.getSize(widthMeasureSpec)
    // For example, a width of 640 with the default ratio of 108/640 gives a height of 108.
    val height = (width * ratio).toInt()
    // Both specs are AT_MOST, so the superclass may still settle on a smaller size.
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
  }


  init {
    val array = context.obtainStyledAttributes(attrs, R.styleable.EbSASBannerView)
    try {
      // The attribute is read as a string and parsed to Long, so a non-numeric value throws
      // NumberFormatException.
      formatId = array.getString(R.styleable.EbSASBannerView_format)?.toLong() ?: AdFormat.MOBILE_BANNER.formatId.toLong()
      master = array.getBoolean(R.styleable.EbSASBannerView_master, false)
      // The attribute holds an enum ordinal, and when it is absent the type stays not_specified.
      adType = AdType.values()[array.getInt(R.styleable.EbSASBannerView_adType, adType.ordinal)]
      clickableAfterLoaded = array.getBoolean(R.styleable.EbSASBannerView_clickableAfterLoaded, true)
      // Any format id not listed falls back to the 640:108 ratio.
      ratio = when (formatId) {
        AdFormat.HEADER_PRESENTER.formatId?.toLong() -> RATIO_660_TO_140
        AdFormat.SPLASH_PRESENTER.formatId?.toLong() -> RATIO_860_TO_140
        AdFormat.MOBILE_RECTANGLE.formatId?.toLong() -> RATIO_300_TO_250
        AdFormat.CATEGORY_PRESENTER.formatId?.toLong() -> RATIO_413_TO_32
        else -> RATIO_640_TO_108
      }
    }
    finally {
      // Recycling inside finally releases the TypedArray even when parsing throws.
      array.recycle()
    }
  }


  override fun load(siteId: Long?, pageId: Long?, responseHandler: SASAdView.AdResponseHandler?) {
    load(siteId!!, formatId, pageId!!, master, adType.target, clickableAfterLoaded, responseHandler)
  }




  companion object {

    private const val RATIO_413_TO_32 = 32f / 413
    private const val RATIO_640_TO_108 = 108f / 640
    private const val RATIO_660_TO_140 = 140f / 660
    private const val RATIO_860_TO_140 = 140f / 860
    private const val RATIO_300_TO_250 = 250f / 300
  }

}
