/*
 * Stream row base for ad rows that adds a settable SASAdView ad response handler on top of the
 * relative-layout row; this class stores the handler but does not use it.
 */
package de.galvovio.core.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.smartadserver.android.library.ui.SASAdView

abstract class AbstractStreamRowViewAd : AbstractStreamRowRelativeLayout {

    var responseHandler: SASAdView.AdResponseHandler? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
}
