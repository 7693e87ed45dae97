/*
 * One row of a match carousel's scorer list, inflated from its own layout into this LinearLayout
 * and filled from a Goal through bind. It shows the minute with a trailing apostrophe and the
 * scorer's display name, and adds an own-goal prefix when the scorer's club differs from the
 * goal's club. The jersey number view is hidden on every bind.
 */
package de.galvovio.core.view.matchCarousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.Player;
import de.galvovio.core.view.viewUtil.DataBindableView;

public class MatchCarouselScorerRowView extends LinearLayout implements DataBindableView<Goal> {

    TextView elapsedMinutesTextView;
    TextView jerseyNumberTextView;
    TextView playerNameTextView;

    public MatchCarouselScorerRowView(@NonNull Context context) {
        this(context, null);
    }

    public MatchCarouselScorerRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so inflation and view lookup happen once per instance
     * whichever constructor is used.
     */
    public MatchCarouselScorerRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.match_carousel_scorer_row, this);

        elapsedMinutesTextView = findViewById(R.id.scorerRowElapsedMinutes);
        jerseyNumberTextView = findViewById(R.id.scorerRowJerseyNumber);
        playerNameTextView = findViewById(R.id.scorerRowPlayerName);
    }

    @Override
    public void bind(@NonNull Goal goal) {
        // For example, 45 becomes "45'". A null minute leaves whatever text the view already
        // shows.
        if (goal.getMinutesElapsed() != null) {
            elapsedMinutesTextView.setText(goal.getMinutesElapsed() + "'");
        }

        Player player = goal.getPlayer();

        jerseyNumberTextView.setVisibility(GONE);
        if (player != null) {
            // Without a club id on the player there is nothing to compare, so the plain name is
            // shown. Example: goal club 7 and player club 9 give "(own-goal) Name", while 7 and 7
            // give just the name.
            if (player.getClubId() == null) {
                playerNameTextView.setText(player.getNicknameOrName());
            } else {
                if (!goal.getClubId().equals(player.getClubId())) {
                    playerNameTextView.setText("(own-goal) " + player.getNicknameOrName());
                } else {
                    playerNameTextView.setText(player.getNicknameOrName());
                }
            }
        }
    }
}
