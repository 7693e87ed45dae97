/*
 * Renders one substitute-bench row for a lineup player: the constructor inflates the row layout
 * and looks up its child views, and bind fills them from a LineupPlayer. The optional parts are
 * the substitution arrow, the goal icon and count, and the yellow and red card images. They are
 * switched with setVisibilityAndWidth, which hides a view by making it invisible and setting its
 * width to zero, so it takes no room in the row. bind decides visibility for the arrow, goals and
 * cards on every call, so a row can be bound again with another player.
 */
package de.galvovio.core.view.home.lineup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.network.model.Card;
import de.galvovio.core.network.model.Goal;
import de.galvovio.core.network.model.Player;
import de.galvovio.core.view.viewUtil.ScreenUtil;

import java.util.ArrayList;
import java.util.Objects;

public class LineupSubstitutionView extends LinearLayout {

    private TextView jerseyNumberTextView;
    private TextView playerNameTextView;
    private ImageView numRedCardsImageView;
    private ImageView numYellowCardsImageView;
    private ImageView goalsIcon;
    private TextView goalsTextView;
    private LinearLayout substituteView;
    private ImageView substituteViewUp;

    public LineupSubstitutionView(Context context) {
        this(context, null);
    }

    public LineupSubstitutionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineupSubstitutionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.row_lineups_substitute_bench_player, this);

        jerseyNumberTextView = findViewById(R.id.substituteRowJerseyNumber);
        playerNameTextView = findViewById(R.id.substituteRowPlayerName);
        numRedCardsImageView = findViewById(R.id.numRedCards);
        numYellowCardsImageView = findViewById(R.id.numYellowCards);
        goalsIcon = findViewById(R.id.goalReachedIcon);
        goalsTextView = findViewById(R.id.numGoalReached);
        substituteView = findViewById(R.id.substituteView);
        substituteViewUp = findViewById(R.id.substituteViewUp);

        // The default for all the optional views is "invisible"
        setVisibilityAndWidth(substituteView, false);
        setVisibilityAndWidth(numYellowCardsImageView, false);
        setVisibilityAndWidth(numRedCardsImageView, false);

    }

    /**
     * Updates the red card image from the player's cards and shows the yellow card image
     * if the player has any card that is not a red card.
     */
    private void checkForRedCard(@NonNull LineupPlayer player) {
        boolean hasRedCard = false;
        for (Card card : player.getCards()) {
            if (card.getType() != null && card.getType().equals(Card.CardType.RedCard)) {
                hasRedCard = true;
            }
        }
        setVisibilityAndWidth(numRedCardsImageView, hasRedCard);

        if (player.getOnlyYellowCards().size() > 0)
            setVisibilityAndWidth(numYellowCardsImageView, true);
        else
            setVisibilityAndWidth(numYellowCardsImageView, false);

    }

    private void setPlayerName(Player player) {
        playerNameTextView.setText(player.getNicknameOrName());
    }

    /**
     * Shown views get a fixed width of 15 dp converted to pixels. The three-argument overload
     * below does the work.
     */
    private void setVisibilityAndWidth(View view, boolean doShow) {
        setVisibilityAndWidth(view, doShow, ScreenUtil.dpToPx(15));
    }

    public void bind(@NonNull LineupPlayer player) {
        Player matchPlayer = player.getMatchPlayer();

        if (matchPlayer.getUniformNumber() != null)
            jerseyNumberTextView.setText(String.valueOf(matchPlayer.getUniformNumber()));

        // Substitution
        setVisibilityAndWidth(substituteView, true, LayoutParams.WRAP_CONTENT);
        // The arrow container is first shown at wrap-content width and then given the up or down
        // arrow for a player brought on or taken off. A player with neither is hidden again at
        // zero width.
        if (player.isSubstitutedIn()) {
            substituteViewUp.setImageResource(R.drawable.up4x);
        } else if (player.isSubstitutedOut()) {
            substituteViewUp.setImageResource(R.drawable.down4x);
        } else {
            setVisibilityAndWidth(substituteView, false);
        }

        // Goals
        ArrayList<Goal> lineupGoals = player.getOnlyRegularGoals();

        if (lineupGoals.isEmpty()) {
            // The icon stays INVISIBLE and keeps its space, while the count text is GONE.
            goalsIcon.setVisibility(View.INVISIBLE);
            goalsTextView.setVisibility(View.GONE);
        } else {
            goalsIcon.setVisibility(View.VISIBLE);
            goalsTextView.setVisibility(View.VISIBLE);

            // The number appears only for more than one goal: one goal shows just the icon with
            // empty text, and three goals show "3".
            String num = lineupGoals.size() > 1 ? Integer.toString(lineupGoals.size()) : "";
            goalsTextView.setText(num);
        }

        // Cards
        if (!player.getCards().isEmpty()) {
            setVisibilityAndWidth(numYellowCardsImageView, true);

            // Each pass overwrites the image, so the last card in the list decides between the
            // yellow-red and the plain yellow picture. checkForRedCard then sets the red image and
            // decides the yellow image again. For a player with only a red card, the yellow image
            // shown above is hidden again because getOnlyYellowCards is empty.
            for (Card card : player.getCards()) {
                if (Objects.equals(card.getType(), Card.CardType.YellowRedCard)) {
                    numYellowCardsImageView.setImageResource(R.drawable.yellow_red_card);
                } else {
                    numYellowCardsImageView.setImageResource(R.drawable.yellow_card);
                }

                checkForRedCard(player);
            }
        } else {
            setVisibilityAndWidth(numYellowCardsImageView, false);
            setVisibilityAndWidth(numRedCardsImageView, false);
        }

        setPlayerName(matchPlayer);
    }

    private void setVisibilityAndWidth(View view, boolean doShow, int width) {
        // Null views are ignored, so a row whose layout lacks one of the optional ids still binds.
        if (view == null) return;

        if (doShow) {
            view.setVisibility(VISIBLE);
            view.getLayoutParams().width = width;
        } else {
            view.setVisibility(INVISIBLE);
            view.getLayoutParams().width = 0;
        }
    }

}
