/*
 * Hosts a child stream fragment inside its own layout and sizes the header to a minimum height
 * taken from the filter bar's on-screen bottom plus the status bar height. The stream fragment is
 * created when the activity is created, added through the child fragment manager, and removed
 * again when the view is destroyed. The minimum height is measured once by a global layout
 * listener and kept in the HeaderBackgroundUtils singleton, so later views of this fragment apply
 * the stored value directly. The fragment also clears the sticky SelectNewsEvent when it is
 * delivered and reports the home screen to analytics on resume.
 */
package com.galvimex.andnuremberg.view.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.util.HeaderBackgroundUtils;

import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.StatusBarUtil;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.events.SelectNewsEvent;
import de.galvovio.core.view.streams.activities.ActivitiesStreamFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFilterFragment extends EbFragment {

    /**
     * Kept between onCreateView calls. If a later inflation throws, the previous view is returned
     * again, because inflation otherwise replaces it.
     */
    private View rootView;
    /**
     * Set in onActivityCreated from createStreamFragment. Added in addStreamFragment and removed
     * in removeStreamFragment.
     */
    private EbFragment streamFragment;

    ImageView headerImage;
    ViewGroup statusBarContainer;

    private void addStreamFragment() {
        // Places the stream fragment into the f0 container of this fragment's layout. commit
        // schedules the transaction rather than running it at once.
        getChildFragmentManager().beginTransaction().add(R.id.f0, streamFragment).commit();
    }

    private void removeStreamFragment() {
        // The removal is skipped when the host activity is gone, finishing or destroyed, so no
        // transaction is committed against an activity that is being torn down.
        if (getActivity() != null && !getActivity().isFinishing()
                && !getActivity().isDestroyed()) {
            if (streamFragment != null) {
                getChildFragmentManager().beginTransaction().remove(streamFragment).commit();
            }
        }
    }

    /**
     * Creates the fragment that displays the filter bar stream.
     *
     * @return the EbFragment that displays a filter bar stream (by default an
     *         {@link ActivitiesStreamFragment}).
     */
    public EbFragment createStreamFragment() {
        return ActivitiesStreamFragment.newInstance();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A new stream fragment is created each time the activity is created, and it replaces the
        // reference held before.
        streamFragment = createStreamFragment();
        Runnable runner = this::addStreamFragment;
        // This callback runs on the main thread, so runOnUiThread executes the add immediately
        // instead of posting it.
        requireActivity().runOnUiThread(runner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Detaches a previously created root from its old parent before a new view is built.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        try {
            rootView = inflater.inflate(R.layout.g, container, false);
            headerImage = rootView.findViewById(R.id.G);
            statusBarContainer = rootView.findViewById(R.id.E);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        if (rootView != null) {
            StatusBarUtil.INSTANCE.addStatusBarHeightAsPaddingTop(statusBarContainer);
            HeaderBackgroundUtils util = HeaderBackgroundUtils.INSTANCE;
            // A stored height of 0 means no instance has measured it yet. The listener then
            // measures on the first layout pass in which the filter bar exists.
            if (util.getMinHeight() == 0) {
                rootView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect filterFragmentRect = new Rect();
                                // The filter bar lives in the child stream fragment's view, which
                                // may not be attached yet. Until it is found, the listener stays
                                // registered and only reapplies the current minimum height.
                                if (rootView != null && rootView.findViewById(
                                        de.galvovio.core.R.id.activitiesStreamFilterBar)
                                        != null) {
                                    rootView.findViewById(
                                            de.galvovio.core.R.id.activitiesStreamFilterBar)
                                            .getGlobalVisibleRect(filterFragmentRect);
                                    // The visible rect is in window coordinates, so bottom already
                                    // includes the bar's offset from the top. For example, a bar
                                    // bottom of 180 px plus a 60 px status bar stores 240.
                                    int filterBarHeightAndStatusBarHeight =
                                            filterFragmentRect.bottom
                                                    + StatusBarUtil.INSTANCE.getStatusBarHeight(
                                                    rootView.getContext());
                                    HeaderBackgroundUtils.INSTANCE
                                            .setMinHeight(filterBarHeightAndStatusBarHeight);
                                    // Unregistering after the first successful measurement keeps
                                    // the height from being recomputed on every later layout.
                                    rootView.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                                // Runs on every pass until the bar is found, and once more in the
                                // pass that measures it.
                                HeaderBackgroundUtils.INSTANCE
                                        .applyMinHeight(rootView);
                            }
                        });
            } else {
                // An earlier instance already stored the height, so it is applied without waiting
                // for layout.
                util.applyMinHeight(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        try {
            // Failures are only logged, so super.onDestroyView always runs.
            removeStreamFragment();
        } catch (Exception e) {
            L.e("HomeFilterFragment onDestroyView " + e.getLocalizedMessage());
        }
        super.onDestroyView();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHandle(SelectNewsEvent event) {
        // Clearing the sticky event stops it from being delivered again on a later registration.
        // The event's contents are not used here.
        Bus.removeStickyEvent(SelectNewsEvent.class);
    }

    @Override
    protected void trackOnResume() {
        // Records a home screen view with the shared tracking instance.
        EbAnalyticsTracking.instance().trackHome();
    }
}
