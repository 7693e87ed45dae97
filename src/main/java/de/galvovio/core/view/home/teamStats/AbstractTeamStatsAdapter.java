/*
 * Defines the shared base for team stats RecyclerView adapters. Subclasses hold the stats values,
 * hand them out by position through getStatsValue, and provide holders whose bindStatsValue draws
 * one value. onBindViewHolder is fixed here, so every bind goes through that pair.
 */
package de.galvovio.core.view.home.teamStats;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.galvovio.core.dataprovider.TeamStatsData;

import java.util.ArrayList;

public abstract class AbstractTeamStatsAdapter extends RecyclerView.Adapter<AbstractTeamStatsAdapter.AbstractStatsHolder> {

    abstract static class AbstractStatsHolder extends RecyclerView.ViewHolder {
        AbstractStatsHolder(View itemView) {
            super(itemView);
        }

        abstract void bindStatsValue(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data);
    }

    /**
     * Updates all data of the adapter. The implementation might copy the data
     */
    public abstract void update(@NonNull ArrayList<TeamStatsData.MatchTeamStatsData.StatsValue> statsValues);

    /**
     * Returns a specific stats value at the specified position
     */
    @NonNull
    protected abstract TeamStatsData.MatchTeamStatsData.StatsValue getStatsValue(int position);

    @Override
    public final void onBindViewHolder(AbstractStatsHolder holder, int position) {
        // Final, so subclasses change binding only through getStatsValue and their holder, never
        // by overriding this method.
        holder.bindStatsValue(getStatsValue(position));
    }
}
