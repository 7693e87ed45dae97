/*
 * View binding for a match center layout rooted in a FrameLayout, holding a banner view, a compass
 * navigation view, a coordinator layout, a content LinearLayout and a view pager. bind is the only
 * factory. It looks up the five children by id in a fixed order and throws a NullPointerException
 * naming the first id whose lookup returns null.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;

import de.galvovio.core.advertising.EbSASBannerView;
import de.galvovio.core.view.matchCenter.ScrollControlledViewPager;
import de.galvovio.core.view.viewUtil.genericViews.CompassNavigationView;

public final class FragmentMatchCenterBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final EbSASBannerView bannerView;

  public final CompassNavigationView compassNavigation;

  public final CoordinatorLayout coordinatorLayout;

  public final LinearLayout contentLayout;

  public final ScrollControlledViewPager viewPager;

  private FragmentMatchCenterBinding(FrameLayout rootView,
      EbSASBannerView bannerView, CompassNavigationView compassNavigation,
      CoordinatorLayout coordinatorLayout, LinearLayout contentLayout,
      ScrollControlledViewPager viewPager) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.compassNavigation = compassNavigation;
    this.coordinatorLayout = coordinatorLayout;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
  }

  /**
   * Returns the FrameLayout that bind received, typed as FrameLayout rather than View so callers
   * need no cast.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentMatchCenterBinding bind(View rootView) {
    int id;
    // Lookups stop at the first null: with the banner present but the compass view missing, id
    // stays R.id.o and the remaining three views are never searched.
    missingId: {
      id = R.id.n;
      EbSASBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.o;
      CompassNavigationView compassNavigation = ViewBindings.findChildViewById(rootView, id);
      if (compassNavigation == null) {
        break missingId;
      }

      id = R.id.L;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.W;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.N1;
      ScrollControlledViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMatchCenterBinding((FrameLayout) rootView, bannerView, compassNavigation,
          coordinatorLayout, contentLayout, viewPager);
    }
    // The resource name in the message lets a layout mismatch be traced to its view without
    // reading raw numeric ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
