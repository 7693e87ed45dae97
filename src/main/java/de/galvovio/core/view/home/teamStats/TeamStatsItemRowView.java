/*
 * Row view that shows two teams' names and values for one stats type and splits a CutOffLayout at
 * a fraction derived from those values. Each value appears twice, once in a base set of text views
 * and once in an overlay set, and the matching percent signs show only for percentage types.
 * Subclasses can override the four getters to choose which team and value go on each side, and
 * bindToPayload reads the sides only through them. All child views are looked up in
 * onFinishInflate, which must run before any binding.
 */
package de.galvovio.core.view.home.teamStats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.StatsValueType;
import de.galvovio.core.dataprovider.TeamStatsData;
import de.galvovio.core.view.viewUtil.genericViews.CutOffLayout;

public class TeamStatsItemRowView extends RelativeLayout {

    TextView firstTeamName;
    TextView secondTeamName;
    TextView firstTeamValue;
    TextView secondTeamValue;
    View firstTeamPercentView;
    View secondTeamPercentView;

    CutOffLayout cutOffLayout;

    TextView overlayFirstTeamValue;
    TextView overlaySecondTeamValue;
    View overlayLocalPercentView;
    View overlayOpponentPercentView;

    public TeamStatsItemRowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamStatsItemRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    public void bindToPayload(TeamStatsData.MatchTeamStatsData.StatsValue data) {
        firstTeamName.setText(getFirstTeamName(data));
        secondTeamName.setText(getSecondTeamName(data));

        // isPercentage shows a % sign for this stats item
        boolean isPercentage = data.getType().getValueType() == StatsValueType.percentage;

        // the percent signs are only visible for percentage values
        for (View v : new View[]{firstTeamPercentView, secondTeamPercentView, overlayLocalPercentView, overlayOpponentPercentView}) {
            // All four percent views share one visibility, so the base and overlay layers stay in
            // step.
            v.setVisibility(isPercentage ? View.VISIBLE : View.GONE);
        }

        int firstVal = getFirstTeamValue(data);
        int secondVal = getSecondTeamValue(data);

        firstTeamValue.setText(Integer.toString(firstVal));
        secondTeamValue.setText(Integer.toString(secondVal));

        overlayFirstTeamValue.setText(Integer.toString(firstVal));
        overlaySecondTeamValue.setText(Integer.toString(secondVal));

        float cutOff;
        // Percentage values are already out of 100, so the second value alone sets the split: 40
        // gives 0.4.
        if (isPercentage) {
            cutOff = ((float) secondVal) / 100f;
        } else {
            // Otherwise the split is the second team's share of the total: 3 and 9 give 9 / 12 =
            // 0.75. Summing in float avoids integer division, and a score of 0 to 0 falls back to
            // an even 0.5 instead of dividing by zero.
            float sum = firstVal + (float) secondVal;
            cutOff = sum == 0 ? 0.5f : secondVal / sum;
        }

        cutOffLayout.setCutOffPercentage(cutOff);
    }

    /**
     * Gets the visible name of the first team
     */
    @NonNull
    protected String getFirstTeamName(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
        // By default the first side is the local app team; override this together with
        // getFirstTeamValue so names and values stay on the same side.
        return data.getLocalAppTeam().getName();
    }

    /**
     * Gets the name of the second team for this row of stats
     */
    @NonNull
    protected String getSecondTeamName(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
        return data.getOpponentTeam().getName();
    }

    /**
     * Gets the value related to the first team (being displayed for the first team)
     */
    protected int getFirstTeamValue(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
        // Must refer to the same team as getFirstTeamName, because the split fraction is computed
        // from these two value getters.
        return data.getValueLocalAppTeam();
    }

    /**
     * Gets the value related to the second team (being displayed for the second team)
     */
    protected int getSecondTeamValue(@NonNull TeamStatsData.MatchTeamStatsData.StatsValue data) {
        return data.getValueOpponentTeam();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        firstTeamName = findViewById(R.id.teamStats_firstTeam);
        secondTeamName = findViewById(R.id.teamStats_secondTeam);

        firstTeamValue = findViewById(R.id.teamStats_firstTeam_firstValue);
        firstTeamPercentView = findViewById(R.id.teamStats_firstTeam_firstPercent);
        // Ids prefixed firstTeam belong to the base layer and ids prefixed secondTeam belong to
        // the overlay; the second part of each id picks the team.
        secondTeamValue = findViewById(R.id.teamStats_firstTeam_secondValue);
        secondTeamPercentView = findViewById(R.id.teamStats_firstTeam_secondPercent);

        cutOffLayout = findViewById(R.id.teamStats_cutOffLayout);

        overlayFirstTeamValue = findViewById(R.id.teamStats_secondTeam_firstValue);
        overlayLocalPercentView = findViewById(R.id.teamStats_secondTeam_firstPercent);
        overlaySecondTeamValue = findViewById(R.id.teamStats_secondTeam_secondValue);
        overlayOpponentPercentView = findViewById(R.id.teamStats_secondTeam_secondPercent);

    }
}
