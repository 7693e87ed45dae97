/*
 * Row view that passes one stats value to a HorizontalStatsView as a titled pair of values, the
 * local app team's and the opponent's. The child view is found in onFinishInflate, which must run
 * before bindToPayload.
 */
package de.galvovio.core.view.home.teamStats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.StatsValueType;
import de.galvovio.core.dataprovider.TeamStatsData;
import de.galvovio.core.view.viewUtil.genericViews.HorizontalStatsView;

public class TeamStatsItemHorizontalBarRowView extends LinearLayout {

    HorizontalStatsView horizontalStatsView;

    public TeamStatsItemHorizontalBarRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamStatsItemHorizontalBarRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    public void bindToPayload(TeamStatsData.MatchTeamStatsData.StatsValue data) {
        final boolean isPercentage = data.getType()
                .getValueType() == StatsValueType.percentage;
        // Percentage types get a suffix, so a title T becomes "T (%)"; other types keep the plain
        // title.
        final String headerText = getContext().getString(data.getType().getTextResId())
                + (isPercentage ? " (%)" : "");

        horizontalStatsView.setPercentValue(isPercentage);
        horizontalStatsView.setHeaderText(headerText);
        // Values go in with the local app team first and the opponent second.
        horizontalStatsView.setValues(data.getValueLocalAppTeam(), data.getValueOpponentTeam());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        horizontalStatsView = findViewById(R.id.teamStats_horizontalStatsView);
    }
}
