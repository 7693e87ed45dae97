/*
 * A mixin for views that host a live content presenter. Implementers supply a container view, and
 * the default methods find child views by id inside it to swap in a banner, set caption text and
 * toggle visibility. Each mutating method posts its work to the container, so callers may use it
 * from any thread.
 */
package de.galvovio.core.advertising

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AnyThread
import de.galvovio.core.R
import de.galvovio.core.util.L

interface LiveContentPresenterHolder {

  val liveContentPresenterContainerImpl: View?
  
  val liveContentPresenter: EbSASBannerView?
    get() = getLiveContentPresenterHolder()?.getChildAt(0) as? EbSASBannerView


  @AnyThread
  fun bindLiveContentPresenter(bannerView: EbSASBannerView) {
    liveContentPresenterContainerImpl?.post {
      getLiveContentPresenterHolder()?.also {
        L.v("binding live content presenter")
        // Binding the same banner again is skipped, so it is not removed and re-added.
        if (bannerView != it.getChildAt(0)) {
          it.removeAllViews()
          it.addView(bannerView)
        }
        else {
          L.v("live content presenter already bound, not touching it")
        }
      }
    }
  }


  @AnyThread
  fun setText(text: String?) {
    liveContentPresenterContainerImpl?.post {
      liveContentPresenterContainerImpl?.findViewById<TextView>(R.id.streamRow_liveContentPresenter_text)?.setText(text)
    }
  }


  @AnyThread
  fun setVisible(visible: Boolean) {
    liveContentPresenterContainerImpl?.post {
      // GONE takes the row out of layout rather than only hiding it.
      liveContentPresenterContainerImpl?.findViewById<View>(R.id.streamRow_liveContentPresenter_container_root)?.apply { this.visibility = if (visible) View.VISIBLE else View.GONE }
    }
  }


  private fun getLiveContentPresenterHolder() = liveContentPresenterContainerImpl?.findViewById<ViewGroup>(R.id.streamRow_liveContentPresenter_container)
}
