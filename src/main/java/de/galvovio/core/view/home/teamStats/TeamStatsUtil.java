/*
 * Static helper that maps a stats type to a header string resource.
 */
package de.galvovio.core.view.home.teamStats;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.TeamStatsData;
import de.galvovio.core.util.L;

class TeamStatsUtil {

    /**
     * Private constructor, so the class is used only through its static method.
     */
    private TeamStatsUtil() {
    }

    /**
     * Returns the resource Id of the text header for the view
     */
    @StringRes
    static int getHeaderTextResourceId(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
        switch (data.getType()) {
            case possession:
                return R.string.teamStats_header_possession;
            case passes:
                return R.string.teamStats_header_passes;
            case shots:
                return R.string.teamStats_header_shots;
            case shots_on_goal:
                return R.string.teamStats_header_shotsOnGoal;
            case duels_won:
                return R.string.teamStats_header_duelsWonPercentage;
            case corners:
                return R.string.teamStats_header_corners;
            case saves:
                return R.string.teamStats_header_saves;
            case fouls_committed:
                return R.string.teamStats_header_foulsCommitted;
            // Any type outside the eight listed, such as yellow_cards or red_cards, logs an error
            // and returns 0. That is not a valid resource id, so callers must check the result
            // before using it as text.
            default:
                L.e(data, "Forgot case: " + data.getType());
                return 0;
        }
    }
}
