/*
 * A table adapter for scorers with two row layouts: one for players whose club is the club held in
 * Data.club(), and one for everyone else. The base adapter gets the available layouts from
 * getRowTypes and picks one per row through getRowType.
 */
package de.galvovio.core.view.matchCenter.scorers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.ScorerPlayer;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScorersAdapter extends AbstractTableAdapter<ScorerPlayer> {

    private static final RowType PLAYER_APP = new RowType() {
        @Override
        public int getLayoutRes() {
            return R.layout.row_matchcenter_scorer_app_player;
        }
    };

    private static final RowType PLAYER_OPPONENT = new RowType() {
        @Override
        public int getLayoutRes() {
            return R.layout.row_matchcenter_scorer_opponent;
        }
    };

    /**
     * The list is filled by an instance initializer of an anonymous ArrayList subclass, holding
     * the app row type first and the opponent row type second.
     */
    private static final List<RowType> ROW_TYPES = new ArrayList<RowType>() {
        {
            add(playerAppRowType());
            add(playerOpponentRowType());
        }
    };

    static RowType playerAppRowType() {
        return PLAYER_APP;
    }

    static RowType playerOpponentRowType() {
        return PLAYER_OPPONENT;
    }

    @Override
    @NonNull
    protected List<RowType> getRowTypes() {
        return ROW_TYPES;
    }

    @Override
    @NonNull
    protected RowType getRowType(@NonNull ScorerPlayer rowData) {
        return Util.equals(rowData.getClub() != null ? rowData.getClub().getId() : null, Data.club().getData().getId())
                ? PLAYER_APP : PLAYER_OPPONENT;
    }

    /**
     * The listener may be null and is passed to the base adapter unchanged.
     */
    public ScorersAdapter(@Nullable OnRowClickedListener<ScorerPlayer> onRowClickedListener) {
        super(onRowClickedListener);
    }
}
