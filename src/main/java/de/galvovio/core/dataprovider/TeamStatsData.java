/*
 * Builds per-match team statistics: one holder per match id is created lazily, fetches the raw
 * per-team stats over the network and turns them into local-versus-opponent value pairs. Pairing
 * needs the match from the schedule to decide which of its two teams belongs to the app's club,
 * and then finds each team's raw stats entry by id. The pairs are cached in loadedStats and
 * rebuilt on the next read after new data arrives or a settings change, while a debug setting
 * swaps them for fixed sample values.
 */
package de.galvovio.core.dataprovider;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.dataprovider.events.SettingsChangedEvent;
import de.galvovio.core.dataprovider.events.TeamStatsDataChanged;
import de.galvovio.core.dataprovider.events.TeamStatsDataLoadingChanged;
import de.galvovio.core.network.IRequestCallback;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.StatsTeam;
import de.galvovio.core.network.model.Team;
import de.galvovio.core.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class TeamStatsData extends BaseDataSubModule {

    /**
     * Holders keyed by match id; none are removed here.
     */
    private SparseArray<MatchTeamStatsData> dataByMatchId;

    {
        dataByMatchId = new SparseArray<>(3);
    }

    @NonNull
    public MatchTeamStatsData getTeamsStatsForMatch(@NonNull Integer matchId) {

        MatchTeamStatsData tStats = dataByMatchId.get(matchId);
        if( tStats == null ) {
            tStats = new MatchTeamStatsData(matchId);
            dataByMatchId.put(matchId, tStats);
            tStats.setUp(applicationContext, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfig, dataConfig, appConfig);
        }

        return tStats;
    }

    public static class MatchTeamStatsData extends AData<StatsTeam[]> {

        @NonNull
        private final Integer matchId;
        /**
         * Pairs derived from the loaded data. Null means not built yet, while an empty array is a
         * finished build with nothing to show and stays until the cache is cleared.
         */
        @Nullable
        private StatsValue[] loadedStats;

        MatchTeamStatsData(@NonNull Integer matchId) {
            this.matchId = matchId;
        }

        /**
         * Debug path: eight fixed pairs with the real teams attached, independent of any fetched
         * data; types outside these eight, such as crosses, are absent from the result.
         */
        private StatsValue[] devFakeData() {
            L.w(this, "Showing FAKE data!");
            Match match = Data.schedule().getMatchById(matchId);

            if(match == null) {
                L.w("Could not get match for id " + matchId + ". Stats will stay empty");
                return new StatsValue[]{};
            }

            Team localAppTeam = getTeam(match, true);
            Team opponentTeam = getTeam(match, false);

            if (localAppTeam == null || opponentTeam == null) {
                L.w("Could not identify local app team or opponent team. Stats will stay empty.");
                return new StatsValue[]{};
            }

            StatsValue[] allStats = new StatsValue[]{
                    new StatsValue(TeamStatsType.possession, 52, 48),
                    new StatsValue(TeamStatsType.passes, 91, 14),
                    new StatsValue(TeamStatsType.shots, 16, 12),
                    new StatsValue(TeamStatsType.shots_on_goal, 4, 8),
                    new StatsValue(TeamStatsType.duels_won, 22, 78),
                    new StatsValue(TeamStatsType.corners, 2, 1),
                    new StatsValue(TeamStatsType.saves, 0, 0),
                    new StatsValue(TeamStatsType.fouls_committed, 12, 21),
            };

            // The three-argument constructor leaves the teams unset, so they are filled in here.
            for (StatsValue statsValue : allStats) {
                statsValue.localAppTeam = localAppTeam;
                statsValue.opponentTeam = opponentTeam;
            }

            return allStats;
        }

        @Nullable
        private StatsTeam getStatsTeam(@NonNull StatsTeam[] alleStats, @NonNull Team team) {
            for (StatsTeam statsTeam : alleStats) {
                if (statsTeam.getId().equals(team.getId())) {
                    return statsTeam;
                }
            }
            return null;
        }

        @Nullable
        private Team getTeam(@NonNull Match match, boolean local) {
            List<? extends Team> teams = match.getTeams();
            if(teams == null || teams.size() != 2)
            {
                L.e(this, "The match did not have 2 teams but " + (teams == null ? 0 : teams.size()) + ". Stats parsing aborted.");
                return null;
            }
            for (Team team : teams) {
                Club clubOfTeam = team.getClub();
                if (clubOfTeam != null) {
                    // Objects.equals also counts two null ids as equal.
                    boolean isLocalTeam = Objects.equals(clubOfTeam.getId(), network.getAppClubId());
                    if (local == isLocalTeam) {
                        return team;
                    }
                }
            }
            return null;
        }

        @NonNull
        private StatsValue[] recreateLoadedStats() {

            Match match = Data.schedule().getMatchById(matchId);

            if(match == null)
            {
                L.w("Could not get match for id " + matchId + ". Stats will stay empty");
                return new StatsValue[]{};
            }

            Team localAppTeam = getTeam(match, true);
            Team opponentTeam = getTeam(match, false);

            if(localAppTeam == null || opponentTeam == null)
            {
                L.w("Could not identify local app team or opponent team. Stats will stay empty.");
                return new StatsValue[]{};
            }

            StatsTeam[] alleStats = getData();
            // Two raw entries are needed, one per team; their order does not matter because each
            // team's entry is found by id.
            if(alleStats == null || alleStats.length < 2)
            {
                // not enough data yet
                L.i(this, "Not enough data yet. Stats will stay empty.");
                return new StatsValue[]{};
            }
            StatsTeam localStats = getStatsTeam(alleStats, localAppTeam);
            StatsTeam opponentStats = getStatsTeam(alleStats, opponentTeam);

            if(localStats == null || opponentStats == null){
                L.w("Could not find correct stats team for local("+localAppTeam.getId()+") or opponent team("+opponentTeam.getId()+"). Stats will stay empty.");
                return new StatsValue[]{};
            }

            List<StatsValue> collectedValues = new ArrayList<>(TeamStatsType.values().length);

            // Walks the types in enum declaration order, so the result keeps that order minus any
            // skipped types.
            for (TeamStatsType type : TeamStatsType.values()) {

                StatsValue statsValue = new StatsValue();
                statsValue.type = type;
                Integer valueLocal = type.valueExtractor.extract(localStats);
                Integer valueOpponent = type.valueExtractor.extract(opponentStats);

                // A type is dropped when either side lacks it, e.g. if the opponent has no
                // defensive section, saves and ball_recovery are left out while the rest remain.
                if(valueLocal == null || valueOpponent == null){
                    L.w(this, "Skipping stats type: " + type + ": Not enough data.");
                    continue;
                }

                statsValue.valueLocalAppTeam = valueLocal;
                statsValue.localAppTeam = localAppTeam;

                statsValue.valueOpponentTeam = valueOpponent;
                statsValue.opponentTeam = opponentTeam;

                collectedValues.add(statsValue);
            }

            return collectedValues.toArray(new StatsValue[collectedValues.size()]);
        }

        @NonNull
        @Override
        protected Object createDataChangedEvent() {
            return new TeamStatsDataChanged(matchId);
        }

        @NonNull
        @Override
        protected Object createLoadingStateChangedEvent() {
            return new TeamStatsDataLoadingChanged(matchId);
        }

        @NonNull
        StatsValue[] getAllStats() {
            if (loadedStats == null) {
                if (Data.settingsData().getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FAKE_MATCHDAY_TEAM_STATS)) {
                    loadedStats = devFakeData();
                } else {
                    loadedStats = recreateLoadedStats();
                }
            }
            return loadedStats;
        }

        @Nullable
        @Override
        protected Class<StatsTeam[]> getDataClass() {
            return StatsTeam[].class;
        }

        @Nullable
        public StatsValue[] getLoadedStats() {
            return loadedStats;
        }

        @NonNull
        public Integer getMatchId() {
            return matchId;
        }

        @Nullable
        public StatsValue getStats(TeamStatsType type) {
            for (StatsValue stat : getAllStats()) {
                if (stat.type == type) {
                    return stat;
                }
            }
            return null;
        }

        @NonNull
        @Override
        protected String getStorageKey() {
            // One storage slot per match, e.g. match 42 gives the base key plus "_42".
            return super.getStorageKey() + "_" + matchId;
        }

        @Override
        protected void loadData(@NonNull Network network, @NonNull IRequestCallback<StatsTeam[]> callback) {
            network.fetchMatchTeamStatistics(matchId, callback);
        }

        @Override
        protected void onNewDataWasLoaded() {
            loadedStats = null;
        }

        @Subscribe
        public void onSettingsChanged(SettingsChangedEvent event) {
            // reset stats value collection and loaded data
            loadedStats = null;
            resetData();
        }

        /**
         * One statistic for both sides. The values are plain ints, so a built entry never holds a
         * missing value; missing data shows up as an absent entry instead.
         */
        public static class StatsValue {
            TeamStatsType type;

            int valueLocalAppTeam;
            public Team localAppTeam;

            int valueOpponentTeam;
            public Team opponentTeam;

            public StatsValue() {
            }

            StatsValue(TeamStatsType type, int valueLocalAppTeam, int valueOpponentTeam) {
                this.type = type;
                this.valueLocalAppTeam = valueLocalAppTeam;
                this.valueOpponentTeam = valueOpponentTeam;
            }

            public Team getLocalAppTeam() {
                return localAppTeam;
            }

            public Team getOpponentTeam() {
                return opponentTeam;
            }

            public TeamStatsType getType() {
                return type;
            }

            public int getValueLocalAppTeam() {
                return valueLocalAppTeam;
            }

            public int getValueOpponentTeam() {
                return valueOpponentTeam;
            }
        }


    }


}
