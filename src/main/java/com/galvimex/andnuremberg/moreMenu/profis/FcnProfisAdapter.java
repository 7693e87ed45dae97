/*
 * Squad list adapter that opens a player's detail fragment on selection by posting an
 * AttachFragmentEvent on the bus; the list, activity and header title go unchanged to
 * SquadAdapter.
 */
package com.galvimex.andnuremberg.moreMenu.profis;

import androidx.fragment.app.FragmentActivity;

import de.galvovio.core.network.model.SquadPlayer;
import de.galvovio.core.util.Bus;
import de.galvovio.core.view.events.AttachFragmentEvent;
import de.galvovio.core.view.matchCenter.squad.SquadAdapter;

import java.util.List;

class FcnProfisAdapter extends SquadAdapter {
    public FcnProfisAdapter(final List secondaryDataSortingSortedTeam, final FragmentActivity activity, String headerTitle) {
        super(secondaryDataSortingSortedTeam, activity, headerTitle);
    }

    @Override
    public void playerSelected(final SquadPlayer player) {

        Bus.post(
                new AttachFragmentEvent(
                        FcnProfisPlayerDetailsFragment.newInstance(player),
                        true
                )
        );
    }
}
