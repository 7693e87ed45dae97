/*
 * Turns a list of team stats values into alternating header and item rows for a RecyclerView with
 * sticky headers. Each value yields a HeaderRow, which implements StickyHeader, followed by an
 * item row that carries the same value; getAdapterData exposes these rows to the sticky header
 * library. The row type's ordinal serves as the view type, which onCreateViewHolder maps back to a
 * layout. The shared holder binds by checking the class of the inflated view.
 */
package de.galvovio.core.view.home.teamStats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.TeamStatsData;

import java.util.ArrayList;
import java.util.List;

public class StickyTeamStatsAdapter extends AbstractTeamStatsAdapter implements StickyHeaderHandler {

    static class StatsHolder extends AbstractStatsHolder {
        StatsHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindStatsValue(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
            // Header and item rows share one holder class, so the view's class decides which
            // binder runs; a view of neither class is left unbound.
            if (itemView instanceof TeamStatsItemRowView) {
                ((TeamStatsItemRowView) itemView).bindToPayload(data);
            } else if (itemView instanceof TeamStatsHeaderRowView) {
                ((TeamStatsHeaderRowView) itemView).bindToPayload(data);
            }
        }
    }

    /**
     * Pairs each row kind with the layout inflated for it; the ordinal is the RecyclerView view
     * type, so reordering the constants changes the view type numbers.
     */
    private enum RowType {
        HEADER(R.layout.row_team_stats_header),
        STATS_ITEM(R.layout.row_team_stats_item);
        private final int layoutRes;

        RowType(@LayoutRes int layoutRes) {
            this.layoutRes = layoutRes;
        }

        @LayoutRes
        static int getLayoutRes(RowType rowType) {
            return rowType.layoutRes;
        }
    }

    private static class Row {
        final RowType rowType;
        public RowType getRowType () {
            return rowType;
        }
        final TeamStatsData.MatchTeamStatsData.StatsValue data;

        public TeamStatsData.MatchTeamStatsData.StatsValue getData() {
            return data;
        }

        private Row(RowType rowType, TeamStatsData.MatchTeamStatsData.StatsValue data) {
            this.rowType = rowType;
            this.data = data;
        }
    }

    /**
     * Implements StickyHeader so these rows can be told apart as headers in the list returned by
     * getAdapterData.
     */
    private static class HeaderRow extends Row implements StickyHeader {
        private HeaderRow(TeamStatsData.MatchTeamStatsData.StatsValue data) {
            super(RowType.HEADER, data);
        }
    }

    @NonNull
    private List<Row> rows;

    public StickyTeamStatsAdapter() {
        this.rows = new ArrayList<>();
    }

    /**
     * @return list of all rows the RecyclerView will adapt; header rows mark the sticky headers.
     */
    @Override
    public List<?> getAdapterData() {
        return rows;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).rowType.ordinal();
    }

    @Override
    @NonNull
    protected TeamStatsData.MatchTeamStatsData.StatsValue getStatsValue(int position) {
        return rows.get(position).data;
    }

    /**
     * Updates all data of the adapter. Each stats value gets a header row and an item row
     */
    @Override
    public void update(@NonNull ArrayList<TeamStatsData.MatchTeamStatsData.StatsValue> statsValues) {
        // Built in a local list and swapped in only after the loop. For values A and B the result
        // is four rows: header A, item A, header B, item B. The capacity given here only sizes the
        // initial backing array.
        final ArrayList<Row> rows = new ArrayList<>(statsValues.size() + 1);
        for (TeamStatsData.MatchTeamStatsData.StatsValue value : statsValues) {
            rows.add(new HeaderRow(value));
            rows.add(new Row(RowType.STATS_ITEM, value));
        }
        this.rows.clear();
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StatsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: viewType is an ordinal, so 0 selects HEADER and 1 selects
        // STATS_ITEM.
        final RowType rowType = RowType.values()[viewType];
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new StatsHolder(inflater.inflate(RowType.getLayoutRes(rowType), parent, false));
    }

    /**
     * Uses the position as the item id
     */
    @Override
    public long getItemId(int position) {
        // Returns the position unchanged, so an id follows the slot rather than the stats value in
        // it.
        return position;
    }
}
