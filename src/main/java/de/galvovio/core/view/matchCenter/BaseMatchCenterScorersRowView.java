/*
 * Base row for a scorers table, generic over the scorer model. Child views are looked up in
 * onFinishInflate, so the row must be inflated from XML containing these ids before bind runs.
 * bind fills in rank, club emblem, name and goals, and subclasses that override it must call
 * super.
 */
package de.galvovio.core.view.matchCenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.network.model.BaseScorerPlayer;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Emblem;
import de.galvovio.core.view.viewUtil.DataBindableView;

abstract public class BaseMatchCenterScorersRowView<T extends BaseScorerPlayer> extends LinearLayout implements DataBindableView<T> {

    TextView positionNumber;
    ImageView clubEmblem;
    TextView playerName;
    TextView goals;

    public BaseMatchCenterScorersRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMatchCenterScorersRowView(@NonNull Context context,
                             @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        positionNumber = findViewById(R.id.tableRankNumber);
        clubEmblem = findViewById(R.id.tableClubEmblem);
        playerName = findViewById(R.id.tablePlayerName);
        goals = findViewById(R.id.tableGoals);
    }

    @NonNull
    protected final String valueString(@Nullable Integer value) {
        // Null numbers show as "." so a missing rank or goal count never leaves an empty cell. For
        // example, 12 gives "12" and null gives ".".
        return value == null ? "." : value.toString();
    }

    @Override
    @CallSuper
    public void bind(@NonNull T player) {
        positionNumber.setText(valueString(player.getRank()));

        final Club club = player.getClub();

        // Without a club, the emblem is cleared and the player name is still shown.
        if (club == null) {
            // Clearing the Glide request first stops a load started by an earlier bind from
            // finishing later and filling the emptied image.
            Glide.with(clubEmblem).clear(clubEmblem);
            clubEmblem.setImageDrawable(null);
            playerName.setText(player.getName());
        } else {
            final Emblem emblem = club.getEmblem();

            // A missing emblem and a null or empty URL both take the clearing path; only a
            // non-empty small-image URL is loaded.
            if (emblem == null || TextUtils.isEmpty(emblem.getSmallImageUrl())) {
                Glide.with(clubEmblem).clear(clubEmblem);
                clubEmblem.setImageDrawable(null);
            } else {
                Glide.with(clubEmblem)
                        .load(club.getEmblem().getSmallImageUrl())
                        .into(clubEmblem);
            }
            playerName.setText(player.getName());
        }

        goals.setText(valueString(player.getGoals()));
    }
}
