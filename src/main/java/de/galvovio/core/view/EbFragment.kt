package de.galvovio.core.view

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.galvovio.core.advertising.AdPage
import de.galvovio.core.advertising.AdPageShared
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L

import org.greenrobot.eventbus.Subscribe

/**
 * Base fragment, which registers itself on the event bus while it is resumed.
 */
abstract class EbFragment : Fragment() {

  /**
   * Get the [AdPage], that should be shown on the associated Fragment. If this fragment should not show
   * ads, return [AdPageShared.NONE].
   */
  open val adPage: AdPage
    get() = AdPageShared.NONE
    /**
     * Track adding this fragment to the container, so it can be printed out in the log later.
     */
    protected abstract fun trackOnResume()

  /**
   * onPause should already have unregistered. A true result from unregister at this point only
   * logs a warning.
   */
  override fun onDestroy() {
    if (Bus.unregister(this)) {
      L.w(this, "Fragment was still registered on eventBus in onDestroy. Bug? -> Should have been unregistered earlier.")
    }
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
    Bus.unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // Registers after super.onResume() and unregisters in onPause. Events are received only while
    // the fragment is resumed.
    Bus.register(this)
    trackOnResume()
  }

  /**
   * Empty subscriber, so every subclass of [EbFragment] can be registered on the event bus in
   * `onResume()`, even without subscriber methods of its own.
   */
  @Subscribe
  fun onEmptyEventReceived(ignored: EmptyDummyEvent) {
    // do nothing
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // do nothing
  }
}
