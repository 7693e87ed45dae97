/*
 * Displays one standings row. After inflation it looks up its child views once, and bind then
 * fills them from a TournamentTeamStandings entry. A missing rank or outcome object is logged once
 * and replaced with an empty one, so the binding code runs on a single path and absent numbers
 * show as a dot. The club emblem is either loaded with Glide or cleared. The protected position
 * and trend setters are hooks a subclass can override; the stats trend one does nothing here.
 */
package de.galvovio.core.view.matchCenter.table;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import de.galvovio.core.R;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Emblem;
import de.galvovio.core.network.model.TournamentStandingsResponse.TournamentTeamStandings;
import de.galvovio.core.network.model.TournamentStandingsResponse.TournamentTeamStandingsOutcome;
import de.galvovio.core.network.model.TournamentStandingsResponse.TournamentTeamStandingsRank;
import de.galvovio.core.util.L;
import de.galvovio.core.view.viewUtil.DataBindableView;

public class MatchCenterTableRowView
		extends LinearLayout
		implements DataBindableView<TournamentTeamStandings> {
	/**
	 * Trend icon that indicates the change in table position.
	 */
	ImageView positionTrendIcon;
	/**
	 * The standing rank position number.
	 */
	TextView positionNumber;
	/**
	 * The club emblem.
	 */
	ImageView clubEmblem;
	/**
	 * The club name.
	 */
	TextView clubName;
	/**
	 * Number of matches.
	 */
	TextView matches;
	/**
	 * Number of wins.
	 */
	TextView wins;
	/**
	 * Number of draws.
	 */
	TextView draws;
	/**
	 * Number of losses.
	 */
	TextView losses;
	/**
	 * Trend icon for the stats.
	 */
	ImageView statsTrendIcon;
	/**
	 * Goals scored for.
	 */
	TextView goalsFor;
	/**
	 * Goals scored against.
	 */
	TextView goalsAgainst;
	/**
	 * Difference of goals for and against.
	 */
	TextView difference;
	/**
	 * Number of points.
	 */
	TextView points;

	public MatchCenterTableRowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MatchCenterTableRowView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requires onFinishInflate to have run, since every child view field is assigned there. Each
	 * bind writes every child view, so a recycled row keeps nothing from its previous team.
	 */
	@Override
	public void bind(@NonNull TournamentTeamStandings data) {
		TournamentTeamStandingsRank rank = data.getOverallRank();
		if (rank == null) {
			L.eOnce(this, "MISSING RANK for team data: " + data);
			// An empty rank object lets the code below run unchanged instead of checking for null
			// at every use.
			rank = new TournamentTeamStandingsRank();
		}
		{
			Integer rankTrend = rank.getTrend();
			if (rankTrend == null) {
				// INVISIBLE rather than GONE keeps the icon's space, so rank numbers stay aligned
				// across rows with and without a trend.
				positionTrendIcon.setVisibility(INVISIBLE);
			} else {
				positionTrendIcon.setVisibility(VISIBLE);
				setPositionTrendIcon(positionTrendIcon, rankTrend);
			}
		}
		{
			setPositionNumber(positionNumber, rank.getRank());
		}
		{
			Club club = data.getClub();
			if (club == null) {
				// Clearing the Glide target cancels any load still pending for this view, so an
				// emblem requested for a previous team cannot appear after the reset.
				Glide.with(clubEmblem).clear(clubEmblem);
				clubEmblem.setImageDrawable(null);
				clubName.setText("");
			} else {
				Emblem emblem = club.getEmblem();
				if (emblem == null || TextUtils.isEmpty(emblem.getSmallImageUrl())) {
					Glide.with(clubEmblem).clear(clubEmblem);
					clubEmblem.setImageDrawable(null);
				} else {
					Glide.with(clubEmblem)
							.load(club.getEmblem().getSmallImageUrl())
							.into(clubEmblem);
				}
				// The shown name comes from the standings entry itself, not from the club object.
				clubName.setText(data.getName());
			}
		}
		{
			TournamentTeamStandingsOutcome outcome = data.getOverallOutcome();
			if (outcome == null) {
				L.eOnce(this, "MISSING OUTCOME for team data: " + data);
				outcome = new TournamentTeamStandingsOutcome();
			}
			matches.setText(valueString(data.getMatchesPlayed()));
			// Receives the rank trend, which may be null; the default implementation ignores it.
			setStatsTrendIcon(statsTrendIcon, rank.getTrend());
			wins.setText(valueString(outcome.getWins()));
			losses.setText(valueString(outcome.getLosses()));
			draws.setText(valueString(outcome.getTies()));
			goalsFor.setText(valueString(outcome.getPointsScoredFor()));
			goalsAgainst.setText(valueString(outcome.getPointsScoredAgainst()));
			// Unlike the other numbers, the difference gets an explicit plus sign for positive
			// values.
			difference.setText(formatDifference(outcome.getPointsScoredDifference()));
			points.setText(valueString(outcome.getStandingPoints()));
		}
	}

	/**
	 * Returns "." for null. Otherwise 3 gives "+3", -2 gives "-2" and 0 gives "0", because only
	 * values above zero get the prefix.
	 */
	private String formatDifference(@Nullable Integer difference) {
		if (difference == null) {
			return ".";
		}
		if (difference > 0) {
			return "+" + difference.toString();
		}
		return difference.toString();
	}

	/**
	 * Shared placeholder rule: a missing number is shown as a single dot instead of an empty cell.
	 */
	private String valueString(Integer value) {
		return value == null ? "." : value.toString();
	}

	@Override
	protected void onFinishInflate() {
		// Runs once the XML children exist. The lookups are cached in fields, so bind does no view
		// searches per row.
		super.onFinishInflate();
		positionTrendIcon = findViewById(R.id.tablePositionTrendIcon);
		positionNumber = findViewById(R.id.tableRankNumber);
		clubEmblem = findViewById(R.id.tableClubEmblem);
		clubName = findViewById(R.id.tableClubName);
		matches = findViewById(R.id.tableMatches);
		wins = findViewById(R.id.tableWins);
		draws = findViewById(R.id.tableDraws);
		losses = findViewById(R.id.tableLosses);
		statsTrendIcon = findViewById(R.id.tableStatsTrendIcon);
		goalsFor = findViewById(R.id.tableGoalsFor);
		goalsAgainst = findViewById(R.id.tableGoalsAgainst);
		difference = findViewById(R.id.tableDifference);
		points = findViewById(R.id.tablePoints);
	}

	protected void setPositionNumber(@NonNull final TextView positionNumber, @Nullable final Integer rank) {
		positionNumber.setText(valueString(rank));
	}

	/**
	 * @param positionTrendIcon the view that shows the trend icon
	 * @param rankTrend         > 0 means up; < 0 means down; = 0 means unchanged/equal
	 */
	protected void setPositionTrendIcon(@NonNull final ImageView positionTrendIcon, @NonNull final Integer rankTrend) {
		// Only the sign matters: a trend of 2 or 7 both show the up icon. The value must be
		// non-null, which bind ensures with its null check.
		if (rankTrend > 0) { // UP
			positionTrendIcon.setImageResource(R.drawable.ic_rank_trend_up_12_12);
		} else if (rankTrend < 0) { // DOWN
			positionTrendIcon.setImageResource(R.drawable.ic_rank_trend_down_12_12);
		} else { // unchanged/equal
			positionTrendIcon.setImageResource(R.drawable.ic_rank_trend_unchanged_12_12);
		}
	}

	/**
	 * Empty hook for subclasses that want a stats trend icon; the base row leaves that icon as its
	 * layout defines it.
	 */
	protected void setStatsTrendIcon(@NonNull final ImageView statsTrendIcon, @Nullable final Integer rankTrend) {
		// no stats trend is shown by default
	}
}
