/*
 * An abstract fixtures screen that lists every match of the round containing the current match,
 * grouped under sticky date headers. It fills the base class's factory hooks with a
 * MatchDayFixturesAdapter and a StickyLayoutManager. It then loads the round's matches when the
 * view is created, and again whenever updateData is called.
 */
package de.galvovio.core.view.matchCenter.matchDayFixtures;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.MatchDayMatches;
import de.galvovio.core.view.matchCenter.BaseFixturesAdapter;
import de.galvovio.core.view.matchCenter.BaseFixturesFragment;

import java.util.Collections;

public abstract class MatchDayFixturesFragment extends BaseFixturesFragment {

    @Override
    @NonNull
    protected RecyclerView.LayoutManager createLayoutManager(@NonNull Context c) {
        // The cast requires the adapter returned by getFixturesAdapter to implement
        // StickyHeaderHandler, which MatchDayFixturesAdapter does.
        StickyLayoutManager stickyLayoutManager = new StickyLayoutManager(getActivity(), (StickyHeaderHandler) getFixturesAdapter());
        stickyLayoutManager.elevateHeaders(true);
        stickyLayoutManager.elevateHeaders(0);
        return stickyLayoutManager;
    }

    @Override
    @NonNull
    protected BaseFixturesAdapter<?> createAdapter() {
        return new MatchDayFixturesAdapter(getContext());
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs only after the base class has set up the view.
        updateData();
    }

    @Override
    protected final void updateData() {
        // A request is made only when there is a current match to take the round from.
        Match match = getCurrentMatch();

        showProgress();
        if (match != null) {
            Data.roundData().fetchRoundMatches(match, new IRequestCallback<MatchDayMatches>() {
                @Override
                public void onFailure(Throwable exception) {
                    // On failure an empty list is shown, so earlier matches are cleared. The
                    // progress indicator is hidden on both the failure and the success path.
                    updateMatches(Collections.<Match>emptyList());
                    hideProgress();
                }

                @Override
                public void onResponse( @NonNull MatchDayMatches result) {
                    updateMatches(result.getMatches());
                    hideProgress();
                }
            });
        }
    }

}
