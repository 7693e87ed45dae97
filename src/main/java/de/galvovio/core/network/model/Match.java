/*
 * Holds one match as parsed from JSON through the Gson field names and parcelled with Parceler.
 * The teams list drives most of the derived answers. The home and away team lookups expect exactly
 * two entries, and the score text, the club check and the live-or-upcoming check build on those
 * lookups. Live status, start time, event status and time quality feed the remaining yes-or-no
 * checks. Equality and hashing use only the numeric id.
 */
package de.galvovio.core.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class Match {

    /**
     * Tournament ids that isFriendlyMatch treats as friendly matches.
     */
    private static final int FRIENDLY_MATCH_STAGING = 5;
    private static final int FRIENDLY_MATCH = 15;
    private static final int FRIENDLY_MATCH_STAGING_2 = 25;

    public enum TimeQuality {
        @SerializedName("definite") DEFINITE,
        @SerializedName("assumed") ASSUMED
    }

    public enum EventStatus {
        @SerializedName("pre-event") UPCOMING_MATCH,
        @SerializedName("mid-event") CURRENTLY_LIVE,
        @SerializedName("post-event") PAST_MATCH,
        @SerializedName("postponed") POSTPONED_MATCH,
        @SerializedName("rescheduled") RESCHEDULED_MATCH,
        @SerializedName("delayed") DELAYED_MATCH
    }

    @SerializedName(value = "id")
    public int id;
    /**
     * Has no JSON name annotation. It is set through setRoundId and restored by the Parcel reader.
     */
    int roundId;

    @SerializedName(value = "teams")
    @Nullable
    List<MatchTeam> teams;

    @SerializedName(value = "video_id")
    @Nullable
    Long videoId;

    @SerializedName(value = "tournament")
    @Nullable
    Tournament tournament;

    @SerializedName(value = "division")
    @Nullable
    Division division;

    @SerializedName(value = "live")
    boolean live;

    @SerializedName(value = "start_date_time_quality")
    @Nullable
    TimeQuality timeQuality;

    @SerializedName(value = "site")
    @Nullable
    Site site;

    @SerializedName(value = "start_date_time")
    @Nullable
    DateTime startDateTime;

    @SerializedName(value = "round")
    @Nullable
    Round round;

    @SerializedName(value = "event_status")
    @Nullable
    EventStatus eventStatus;

    @SerializedName(value = "season")
    @Nullable
    Season season;

    @SerializedName(value = "group")
    @Nullable
    Group group;

    @Nullable
    public Division getDivision() {
        return division;
    }

    @Nullable
    public MatchTeam getHomeTeam() {
        return getTeamWithAlignment(MatchTeam.Alignment.HOME);
    }

    @Nullable
    public MatchTeam getAwayTeam() {
        return getTeamWithAlignment(MatchTeam.Alignment.AWAY);
    }

    @Nullable
    private MatchTeam getTeamWithAlignment(MatchTeam.Alignment alignment) {
        // With any team count other than two, both home and away lookups give null.
        if (teams == null || teams.size() != 2) {
            return null;
        }
        // Only the first team's alignment is checked; if it does not match, the second team is
        // returned. For teams [AWAY, HOME], a home lookup returns index 1 and an away lookup
        // returns index 0.
        MatchTeam t = teams.get(0);
        if (t.getAlignment() == alignment) {
            return t;
        } else {
            return teams.get(1);
        }
    }

    public boolean isLiveOrUpcoming() {
        MatchTeam homeTeam = getHomeTeam();
        MatchTeam awayTeam = getAwayTeam();

        // Both resolved teams need a complete lineup. After that, the live flag or an
        // UPCOMING_MATCH or CURRENTLY_LIVE status is enough.
        return homeTeam != null
                && homeTeam.isLineupComplete()
                && awayTeam != null
                && awayTeam.isLineupComplete()
                && (isLive() || getEventStatus() == EventStatus.UPCOMING_MATCH || getEventStatus() == EventStatus.CURRENTLY_LIVE);
    }

    public boolean isLiveOrAboutToStart() {
        // The window is 30 * 60 * 1000 = 1,800,000 ms. A start 20 minutes from now gives true, and
        // one 40 minutes out gives false. A start 5 minutes ago gives false unless live is set,
        // because isAfterNow fails.
        return live || (startDateTime != null && startDateTime.isBefore(System.currentTimeMillis() + (30 * 60 * 1000)) && startDateTime.isAfterNow());
    }

    public boolean isLive() {
        return live;
    }

    public boolean isHomeTeam(@NonNull Integer clubId) {
        // Compares the home team's club id with clubId. It is false when there are no teams, no
        // home team or no club.
        return teams != null && getHomeTeam() != null && getHomeTeam().getClub() != null && getHomeTeam().getClub().getId().equals(clubId);
    }

    @Nullable
    public Season getSeason() {
        return season;
    }

    @Nullable
    public Group getGroup() {
        return group;
    }

    @Nullable
    public Tournament getTournament() {
        return tournament;
    }

    @Nullable
    public EventStatus getEventStatus() {
        return eventStatus;
    }

    @Nullable
    public Site getSite() {
        return site;
    }

    @Nullable
    public DateTime getStartDateTime() {
        return startDateTime;
    }

    @Nullable
    public Long getVideoId() {
        return videoId;
    }

    public boolean isFriendlyMatch() {
        // True when the tournament id equals any one of the three friendly-match constants. A null
        // tournament gives false.
        return tournament != null && (tournament.getId() == FRIENDLY_MATCH || tournament.getId() == FRIENDLY_MATCH_STAGING || tournament.getId() == FRIENDLY_MATCH_STAGING_2);
    }

    @Nullable
    public TimeQuality getTimeQuality() {
        return timeQuality;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public Round getRound() {
        return round;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    @Nullable
    public String getScoreAsText() {
        if (getHomeTeam() == null || getAwayTeam() == null) {
            return null;
        }
        Score scoreHome = getHomeTeam().getScore();
        Score scoreAway = getAwayTeam().getScore();
        if (scoreHome == null || scoreAway == null) {
            return null;
        }
        Integer homeScore = scoreHome.finalScore;
        Integer awayScore = scoreAway.finalScore;
        // For home "A" with final score 2 and away "B" with 1, this builds "A 2 - B 1". A null
        // final score prints as "null".
        return getHomeTeam().name + " " + homeScore + " - " + getAwayTeam().name + " " + awayScore;
    }

    public boolean isPostponed() {
        return eventStatus == EventStatus.POSTPONED_MATCH;
    }

    public boolean isAssumed() {
        // An assumed start time counts only for matches not yet in the past.
        return timeQuality == TimeQuality.ASSUMED && eventStatus != EventStatus.PAST_MATCH;
    }

    /**
     * @param clubId club to check for.
     * @return true if the club's team in this match has a live matchday.
     */
    public boolean isMatchDayMatchForTeam(@NonNull Integer clubId) {
        MatchTeam team = getFirstTeamForClubId(clubId);
        if (team == null) {
            return false;
        }
        MatchTeam.Matchday matchDay = team.getMatchday();
        // The matchday must be both available and live.
        return matchDay != null && matchDay.isMatchDayAvailable && matchDay.isMatchDayLive;
    }

    /**
     * Looks only at the teams of the match passed in, not at this match's teams.
     */
    public boolean isMatchDayForMatch(@NonNull Match match) {
        List<MatchTeam> teams = match.getTeams();
        if (teams != null) {
            for (MatchTeam team : teams) {
                // A null entry ends the scan with false, even if a later team has a live matchday.
                if (team == null) {
                    return false;
                }
                MatchTeam.Matchday matchDay = team.getMatchday();
                if (matchDay != null && matchDay.isMatchDayAvailable && matchDay.isMatchDayLive) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    private MatchTeam getFirstTeamForClubId(@NonNull Integer clubId) {
        if (teams == null) {
            return null;
        }
        for (MatchTeam team : teams) {
            // Teams without a club are skipped. When several teams share the club id, the first in
            // list order wins.
            if (team.getClub() != null && clubId.equals(team.getClub().getId())) {
                return team;
            }
        }
        return null;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Match match = (Match) o;
        // Matches with equal ids are equal whatever their other fields hold, and hashCode returns
        // that id to agree.
        return id == match.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Nullable
    public List<MatchTeam> getTeams() {
        return teams;
    }

    @Override
    @NonNull
    public String toString() {
        // Calls getScoreAsText, so the score shows as "null" when teams or scores are missing.
        return "id: " + id + ", score: " + getScoreAsText() + " - startDateTime: " + startDateTime + " - eventStatus: " + eventStatus;
    }
}
