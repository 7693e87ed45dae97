/*
 * Header row for a stats section that shows the title of the stats type as text. The text view is
 * looked up in onFinishInflate, so bindToPayload works only on a view inflated from XML that
 * contains that child.
 */
package de.galvovio.core.view.home.teamStats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.TeamStatsData;

public class TeamStatsHeaderRowView extends LinearLayout {

    TextView headerTextView;

    public TeamStatsHeaderRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamStatsHeaderRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindToPayload(TeamStatsData.MatchTeamStatsData.StatsValue data) {
        // Takes the title from the type's own text resource, not from TeamStatsUtil.
        headerTextView.setText(data.getType().getTextResId());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerTextView = findViewById(R.id.teamStats_header_text);
    }
}
