/*
 * Decides from the schedule whether today is a match day and which match it is. Schedule,
 * connectivity and settings changes, and the end of setup, all run recheckScheduleData. That
 * method asks findMatchDayMatchId for a decision and posts a MatchDayChangedEvent only when the
 * decision differs from the last one. When a match is chosen, its teams, tournament, status and
 * the local and opposing clubs are copied into fields that the getters return. A debug setting can
 * force a match day with the preferred match id or the latest live or past match.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.EbApplication;
import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.events.ConnectivityChangedEvent;
import de.galvovio.core.dataprovider.events.MatchDayChangedEvent;
import de.galvovio.core.dataprovider.events.ScheduleChangedEvent;
import de.galvovio.core.dataprovider.events.SettingsChangedEvent;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;
import de.galvovio.core.network.model.Club;
import de.galvovio.core.network.model.Match;
import de.galvovio.core.network.model.MatchTeam;
import de.galvovio.core.network.model.Team;
import de.galvovio.core.network.model.Tournament;
import de.galvovio.core.util.Bus;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MatchDayData extends BaseDataSubModule {

    /**
     * Match id chosen first when match day is forced and the schedule contains it.
     */
    private static final Integer PREFERRED_FORCED_MATCHDAY_ID = 601220;

    /**
     * Both this flag and matchDayMatchId are set together in recheckScheduleData.
     */
    private boolean isItMatchDay = false;
    @Nullable
    private Integer matchDayMatchId = null;
    @NonNull
    private List<MatchTeam> liveTeamList = new ArrayList<>();
    @Nullable
    private Club opponentClub = null;
    @Nullable
    private Club localClub = null;
    /**
     * Copy-on-write, so a caller iterating the list from getLiveClubs works on a snapshot while
     * setClubs rebuilds it.
     */
    @NonNull
    private List<Club> liveClubs = new CopyOnWriteArrayList<>();
    @Nullable
    private Tournament tournament = null;
    @Nullable
    private Match.EventStatus eventStatus = null;

    private Integer findMatchDayMatchId() {
        // Offline, the stored schedule is used only if it was fetched today; otherwise no match
        // day is reported.
        if (!Data.networkConnectivity().isConnectivityAvailable()) {
            if (!DateUtils.isToday(Data.schedule().getDataTimeStamp())) {
                L.i(this, "Not showing match day in offline mode: Persisted data is too old.");
                return null;
            }
            L.i(this, "Match day decision based on stored data for offline mode.");
        }
        Match[] matches = Data.schedule().getMatches();
        for (Match match : matches) {
            if (match == null) {
                continue;
            }
            // The first match that reports itself as the match day wins, and its details fill the
            // live fields.
            if (match.isMatchDayForMatch(match)) {
                initCurrentLiveMatchData(match);
                return match.getId();
            }
        }
        SettingsData settings = Data.settingsData();
        // Reached only when no scheduled match is the match day.
        if (settings.getBooleanSetting(SettingsData.SettingsDataEntry.DEBUG_FORCE_MATCHDAY)) {
            Integer forcedMatchId = forceMatchdayMatchId(matches);
            if (forcedMatchId != null) {
                // The forced id is looked up again so that the live fields describe that match.
                for (Match match : matches) {
                    if (match == null) {
                        continue;
                    }
                    if (match.getId() == forcedMatchId) {
                        initCurrentLiveMatchData(match);
                    }
                }
                return forcedMatchId;
            }
        }
        return null;
    }

    /**
     * Forces matchday mode
     */
    private @Nullable
    Integer forceMatchdayMatchId(Match[] thisSeason) {
        Match match = null;

        // If the preferred match is anywhere in the schedule, it is used without looking at its
        // event status.
        if (Util.count(Util.filter(thisSeason, m -> null != m && PREFERRED_FORCED_MATCHDAY_ID.equals(m.getId()))) > 0) {
            L.w(this, "Using PREFERRED match (" + PREFERRED_FORCED_MATCHDAY_ID + ") for matchday");
            return PREFERRED_FORCED_MATCHDAY_ID;
        }

        // Only live and finished matches are candidates for a forced match day.
        Match[] relevantMatches = Util.filter(thisSeason, m -> {
            Match.EventStatus eventStatus = m.getEventStatus();
            return Match.EventStatus.CURRENTLY_LIVE == eventStatus || Match.EventStatus.PAST_MATCH == eventStatus;
        });

        if (relevantMatches != null) {
            for (Match m : relevantMatches) {
                if (null == m) {
                    continue;
                }
                // If several matches are live, the last one in schedule order is kept.
                if (m.getEventStatus() == Match.EventStatus.CURRENTLY_LIVE) {
                    match = m;
                }
            }
        }

        if (null == match) {
            // Example: with no live match and finished matches A, B, C in that order, C is used.
            match = Util.last(relevantMatches); // use the last live or past match
            if (match != null) {
                L.w(this, "Using FALLBACK match for matchday: " + match);
            }
        }
        return null != match ? match.getId() : null;
    }

    private void initCurrentLiveMatchData(@Nullable Match match) {
        // Without teams nothing is copied, so the previous live fields remain.
        if (match == null || match.getTeams() == null) {
            return;
        }
        liveTeamList = match.getTeams();
        matchDayMatchId = match.getId();
        tournament = match.getTournament();
        eventStatus = match.getEventStatus();
        setClubs(match);
    }

    private void notifyChange() {
        Bus.post(new MatchDayChangedEvent());
    }

    private void setClubs(@NonNull Match match) {
        if (match.getTeams() == null) {
            return;
        }
        // Rebuilt on every call; teams without a club are skipped.
        liveClubs.clear();
        for (Team team : match.getTeams()) {
            Club club = team.getClub();
            if (null == club) {
                continue;
            }
            liveClubs.add(club);
        }
        splitClubs();
    }

    private void splitClubs() {
        if (liveClubs.isEmpty()) {
            return;
        }
        for (Club club : liveClubs) {
            // A club whose id equals the app's configured club id becomes the local club, any
            // other the opponent; if several of either kind appear, the last one wins.
            if (!Objects.equals(club.getId(), EbApplication.getInstance().getClubConfiguration().getAppClubId())) {
                opponentClub = club;
            } else {
                localClub = club;
            }
        }
    }

    @Nullable
    public Match.EventStatus getEventStatus() {
        return eventStatus;
    }

    @Nullable
    public Match getLiveActiveMatch() {
        // Looked up in the schedule on each call, so it reflects the latest schedule data rather
        // than the copy taken when the match was chosen.
        if (null != getMatchDayMatchId()) {
            return Data.schedule().getMatchById(getMatchDayMatchId());
        }
        return null;
    }

    @NonNull
    public List<Club> getLiveClubs() {
        // Returns the live list itself, which setClubs clears and refills on the next decision.
        return liveClubs;
    }

    @NonNull
    public List<MatchTeam> getLiveTeamList() {
        return liveTeamList;
    }

    @Nullable
    public Club getLocalClub() {
        return localClub;
    }

    @Nullable
    public Integer getMatchDayMatchId() {
        return matchDayMatchId;
    }

    @Nullable
    public Club getOpponentClub() {
        return opponentClub;
    }

    @Nullable
    public Tournament getTournament() {
        return tournament;
    }

    public boolean isItMatchDay() {
        return isItMatchDay;
    }

    @Subscribe
    public void onConnectivityChanged(ConnectivityChangedEvent event) {
        recheckScheduleData();
    }

    @Subscribe
    public void onScheduleChangedEvent(ScheduleChangedEvent event) {
        recheckScheduleData();
    }

    @Override
    public void onSetUpComplete() {
        recheckScheduleData();
    }

    @Subscribe
    public void onSettingsChanged(SettingsChangedEvent settingsChangedEvent) {
        recheckScheduleData();
    }

    public void recheckScheduleData() {
        Integer previousMatchDayMatchId = matchDayMatchId;
        Integer newDecision = findMatchDayMatchId();
        boolean willBeMatchDay = null != newDecision;
        // Example: a previous id 5, a new decision 5 and match day already on mean no event; a new
        // decision of null turns match day off and posts one.
        if (Util.equals(newDecision, previousMatchDayMatchId) && isItMatchDay == willBeMatchDay) {
            // decision unchanged. no change notification must be sent
            return;
        }
        isItMatchDay = willBeMatchDay;
        matchDayMatchId = newDecision;
        L.d("match data: recheckScheduleData() matchDayMatchId? " + matchDayMatchId);
        notifyChange();
    }

    @Override
    public void setUp(@NonNull Context context, @NonNull Network network, @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory, @NonNull DataStorage dataStorage, @NonNull IClubConfiguration clubConfiguration, @NonNull IDataConfiguration dataConfiguration, @NonNull IAppConfiguration appConfiguration) {
        super.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage, clubConfiguration, dataConfiguration, appConfiguration);
        // Requests fresh schedule data before registering for the events that run
        // recheckScheduleData.
        Data.schedule().forceRefresh();
        Bus.register(this);
    }
}
