/*
 * Builds match-center table rows for goal-getter players in one of two layouts: a player whose
 * club id equals the app's own club id (from Data.club()) gets the app-player row, and every other
 * player gets the opponent row. The base adapter gets both row types up front and asks for the
 * type of each player.
 */
package de.galvovio.core.view.matchCenter.goalgetters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.GoalGetterPlayer;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoalGettersAdapter extends AbstractTableAdapter<GoalGetterPlayer> {

    private static final RowType PLAYER_APP = new RowType() {

        @Override
        public int getLayoutRes() {
            return R.layout.row_matchcenter_goalgetters_app_player;
        }
    };

    private static final RowType PLAYER_OPPONENT = new RowType() {

        @Override
        public int getLayoutRes() {
            return R.layout.row_matchcenter_goalgetters_opponent;
        }
    };

    /**
     * Lists both row types; getRowType returns only these two instances.
     */
    private static final List<RowType> ROW_TYPES = new ArrayList<RowType>() {{
        add(PLAYER_APP);
        add(PLAYER_OPPONENT);
    }};

    public GoalGettersAdapter(@Nullable OnRowClickedListener<GoalGetterPlayer> listener) {
        super(listener);
    }

    @NonNull
    @Override
    protected List<RowType> getRowTypes() {
        return ROW_TYPES;
    }

    @NonNull
    @Override
    protected RowType getRowType(@NonNull GoalGetterPlayer goalGetterPlayer) {
        // A player with no club passes null into the comparison rather than dereferencing a
        // missing club.
        return Util.equals(goalGetterPlayer.getClub() != null ? goalGetterPlayer.getClub().getId() : null,
                Data.club().getData().getId())
                ? PLAYER_APP
                : PLAYER_OPPONENT;
    }
}
