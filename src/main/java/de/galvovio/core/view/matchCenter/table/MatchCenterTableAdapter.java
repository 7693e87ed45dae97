/*
 * Drives the match-center standings table. The base adapter asks it for the set of row types, and
 * for each standings entry asks which type to use. This class answers by comparing the entry's
 * club id with the id of the club held by Data.club(). The app's own club gets the appclub row
 * layout and every other team gets the opponent layout, so all rows share one data type but differ
 * in look.
 */
package de.galvovio.core.view.matchCenter.table;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.TournamentStandingsResponse.TournamentTeamStandings;
import de.galvovio.core.util.Util;
import de.galvovio.core.view.matchCenter.fixtures.AbstractTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchCenterTableAdapter extends AbstractTableAdapter<TournamentTeamStandings> {
	private static final AbstractTableAdapter.RowType TEAM_APP = new AbstractTableAdapter.RowType() {
		@Override
		public int getLayoutRes() {
			return R.layout.row_matchcenter_table_appclub;
		}
	};
	private static final AbstractTableAdapter.RowType TEAM_OPPONENT = new AbstractTableAdapter.RowType() {
		@Override
		public int getLayoutRes() {
			return R.layout.row_matchcenter_table_opponent;
		}
	};
	/**
	 * Built once and shared by every instance, so the base adapter only ever sees these two
	 * anonymous row types, in this order.
	 */
	private static final List<AbstractTableAdapter.RowType> rowTypes = new ArrayList<AbstractTableAdapter.RowType>() {
		{
			add(TEAM_APP);
			add(TEAM_OPPONENT);
		}
	};

	MatchCenterTableAdapter(@Nullable AbstractTableAdapter.OnRowClickedListener<TournamentTeamStandings> onRowClickedListener) {
		super(onRowClickedListener);
	}

	static AbstractTableAdapter.RowType getTeamAppRowType() {
		return TEAM_APP;
	}

	static AbstractTableAdapter.RowType getTeamOpponentRowType() {
		return TEAM_OPPONENT;
	}

	@NonNull
	@Override
	protected List<AbstractTableAdapter.RowType> getRowTypes() {
		return rowTypes;
	}

	@NonNull
	@Override
	protected AbstractTableAdapter.RowType getRowType(@NonNull TournamentTeamStandings item) {
		// Any entry whose club id does not match the app club falls through to TEAM_OPPONENT, so
		// exactly one of the two shared types is returned for every item.
		if (Util.equals(item.getClubId(), Data.club().getData().getId())) {
			return TEAM_APP;
		}
		return TEAM_OPPONENT;
	}

	private enum RowType {
		TEAM_APP(R.layout.row_matchcenter_table_appclub),
		TEAM_OPPONENT(R.layout.row_matchcenter_table_opponent);
		@LayoutRes
		private final int layoutRes;

		RowType(@LayoutRes int layout) {
			layoutRes = layout;
		}
	}
}
