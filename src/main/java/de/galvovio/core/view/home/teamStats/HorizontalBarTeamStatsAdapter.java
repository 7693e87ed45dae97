/*
 * Adapts a flat list of team stats values to one horizontal bar row per value, inflating a single
 * layout for every position. update replaces the contents of the held list and triggers a full
 * redraw. Each holder hands its value to TeamStatsItemHorizontalBarRowView.
 */
package de.galvovio.core.view.home.teamStats;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.TeamStatsData;
import de.galvovio.core.util.L;

import java.util.ArrayList;
import java.util.List;

public class HorizontalBarTeamStatsAdapter extends AbstractTeamStatsAdapter {

    public static class StatsHolder extends AbstractStatsHolder {
        StatsHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bindStatsValue(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
            // The inflated root must be the bar row view; any other layout only logs a warning and
            // leaves the row unbound.
            if (itemView instanceof TeamStatsItemHorizontalBarRowView) {
                ((TeamStatsItemHorizontalBarRowView) itemView).bindToPayload(data);
            } else {
                L.w("Couldn't bind stats value, wrong layout used for stats item!");
            }
        }
    }

    @NonNull
    private List<TeamStatsData.MatchTeamStatsData.StatsValue> statsValues;

    public HorizontalBarTeamStatsAdapter() {
        this.statsValues = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return statsValues.size();
    }

    @Override
    @NonNull
    protected TeamStatsData.MatchTeamStatsData.StatsValue getStatsValue(int position) {
        return statsValues.get(position);
    }

    /**
     * Updates all data of the adapter. The data is copied
     */
    @Override
    public void update(@NonNull ArrayList<TeamStatsData.MatchTeamStatsData.StatsValue> statsValues) {
        // Clearing and refilling the existing list copies the caller's values, so later changes to
        // the passed list don't reach the adapter until update is called again.
        this.statsValues.clear();
        this.statsValues.addAll(statsValues);
        notifyDataSetChanged();
    }

    @Override
    public AbstractStatsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new StatsHolder(inflater.inflate(R.layout.row_team_stats_item_horizontal_bar, parent, false));
    }
}
