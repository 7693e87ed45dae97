/*
 * Base screen for a list of fixtures. onCreateView inflates the layout, asks the subclass for an
 * adapter and attaches it with a layout manager that is linear unless overridden. New match lists
 * go through updateMatches, which passes them to the adapter, toggles the offline warning and
 * scrolls so the adapter's next match sits at the top; onResume repeats that scroll. The progress
 * and error views are null-checked before each use.
 */
package de.galvovio.core.view.matchCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.ViewPagerMatchFragment;

import java.util.List;

public abstract class BaseFixturesFragment extends ViewPagerMatchFragment {
    @Nullable
    protected ProgressBar progressBar;
    @Nullable
    View networkErrorView;
    @NonNull
    RecyclerView recyclerView;
    @NonNull
    protected BaseFixturesAdapter<?> fixturesAdapter;


    @NonNull
    public BaseFixturesAdapter<?> getFixturesAdapter() {
        return fixturesAdapter;
    }

    @Override
    @NonNull
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fixtures, container, false);

        recyclerView = rootView.findViewById(R.id.fixturesRecyclerView);
        networkErrorView = rootView.findViewById(R.id.networkErrorView);
        progressBar = rootView.findViewById(R.id.progressBar);

        // Stored before being set on the list, so getFixturesAdapter and scrollToNextMatch work
        // with the same instance the list shows.
        fixturesAdapter = createAdapter();

        // Tells RecyclerView that adapter changes don't alter the list's own size, so it can skip
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(fixturesAdapter);

        return rootView;
    }

    @NonNull
    abstract protected BaseFixturesAdapter<?> createAdapter();

    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager(@NonNull Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollToNextMatch();
    }

    /**
     * Scrolls the list to the adapter's next match on the recycler view's thread.
     */
    @AnyThread
    final protected void scrollToNextMatch() {
        final BaseFixturesAdapter<?> adapter = getFixturesAdapter();
        // Posting delays the scroll until after pending layout, so the position refers to the
        // freshly updated adapter. It also lets callers on any thread use the method, since the
        // runnable runs on the view's UI thread.
        recyclerView.post(() -> {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // An offset of 0 puts the item's top edge at the top of the list; any other kind of
            // layout manager is left unscrolled.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager)
                        .scrollToPositionWithOffset(adapter.getPositionOfNextMatch(), 0);
            }
        });
    }

    protected final void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    final protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackFixtures();
    }

    /**
     * The adapter is updated first, so the posted scroll reads the new next-match position.
     */
    final protected void updateMatches(@NonNull List<Match> matchList) {
        getFixturesAdapter().updateMatches(matchList);
        updateNetworkWarningView(matchList);
        scrollToNextMatch();
    }

    final protected void updateNetworkWarningView(@NonNull List<Match> matchList) {
        // The warning shows only for an empty list without connectivity. For example, 0 matches
        // offline shows it, 0 matches online hides it, and 5 matches offline hides it.
        boolean networkWarningVisible =
                (matchList.size() < 1) && !Data.networkConnectivity().isConnectivityAvailable();

        if (networkErrorView != null) {
            networkErrorView.setVisibility(networkWarningVisible ? View.VISIBLE : View.GONE);
        }
    }
}
