/*
 * Adds no behaviour of its own. It fixes BaseMatchCenterScorersRowView to GoalGetterPlayer, and
 * both constructors pass straight through to the base class.
 */
package de.galvovio.core.view.matchCenter.goalgetters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.network.model.GoalGetterPlayer;
import de.galvovio.core.view.matchCenter.BaseMatchCenterScorersRowView;

public class MatchCenterGoalGettersRowView extends BaseMatchCenterScorersRowView<GoalGetterPlayer> {

    public MatchCenterGoalGettersRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This two-argument form is the one Android uses when inflating the view from XML.
     */
    public MatchCenterGoalGettersRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
