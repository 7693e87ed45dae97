/*
 * A scorer table row that adds assists and points columns to whatever the base row binds. The two
 * columns are looked up after inflation and filled on each bind, using the base class's
 * valueString for formatting.
 */
package de.galvovio.core.view.matchCenter.scorers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.network.model.ScorerPlayer;
import de.galvovio.core.view.matchCenter.BaseMatchCenterScorersRowView;

public class MatchCenterScorersRowView extends BaseMatchCenterScorersRowView<ScorerPlayer> {

    TextView assists;
    TextView points;

    public MatchCenterScorersRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchCenterScorersRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        assists = findViewById(R.id.tableAssists);
        points = findViewById(R.id.tablePoints);
    }

    @Override
    public void bind(@NonNull ScorerPlayer item) {
        super.bind(item);
        // The base binding runs first, and these two columns are then filled on top of it.
        assists.setText(valueString(item.getAssists()));
        points.setText(valueString(item.getPoints()));
    }

}
