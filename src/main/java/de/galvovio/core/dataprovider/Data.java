/*
 * Holds the single instance of each data module in static fields and hands them out through static
 * accessors. init builds all modules in one array, and that array's order is the order of both
 * later passes. First every module gets setUp with the same shared objects; only after the last
 * setUp does any module get onSetUpComplete. Every accessor returns null until init has run, and a
 * second init replaces all instances with new ones.
 */
package de.galvovio.core.dataprovider;

import android.content.Context;

import androidx.annotation.NonNull;

import de.galvovio.core.IClubConfiguration;
import de.galvovio.core.configuration.IAppConfiguration;
import de.galvovio.core.dataprovider.internal.DataStorage;
import de.galvovio.core.dataprovider.internal.IDataSubModule;
import de.galvovio.core.dataprovider.internal.location.ILocationsFactory;
import de.galvovio.core.network.Network;
import de.galvovio.core.network.gcm.ICouldMessagingClient;

/**
 * The data layer: one instance of every data module, created and set up by init on the main
 * thread, reached through the static accessors below.
 */
public final class Data {
    /**
     * Each field is written only inside the array literal of init, by the same assignment that
     * puts the module into the array.
     */
    private static SettingsData settingsData;
    private static ForegroundData foregroundData;
    private static NetworkConnectivityData networkConnectivity;
    private static CustomFieldsData customFieldsData;
    private static FilesData filesData;
    private static ScheduleData schedule;
    private static MatchDayData matchDayData;
    private static ClubData club;
    private static LocationData locationData;
    private static NetRadioData netRadio;
    private static SelfieFilterData selfieFilterData;
    private static PushRegistrationData pushRegistrationData;
    private static NewsData news;
    private static ActivitiesStreamData activitiesStream;
    private static SocialStreamData socialStream;
    private static VideoStreamData videoStream;
    private static GalleryStreamData galleryStream;
    private static MatchFactsData matchFactsData;
    private static MatchDayActivitiesData matchDayActivitiesData;
    private static PollsData pollsData;
    private static TeamStatsData teamStatsData;
    private static StandingsData standingsData;
    private static ScorersData scorersData;
    private static GoalGettersData goalGettersData;
    private static FairnessData fairnessData;
    private static RoundData roundData;
    private static SquadsData squadsData;
    private static BaseSquadData seasonSquadData;
    private static SplashImageData splashImg;
    private static SquadImageData squadImg;
    private static PagesData pages;
    private static PlacesData places;
    private static SingleNewsByIdData singleNewsByIdData;
    private static ImprintData imprint;
    private static ImprintPageData imprintPage;
    private static ContactPageData contactPage;
    private static PrivacyPageData privacyPage;
    private static PrivacyPage2Data privacyPage2;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private Data() {
    }

    /**
     * Creates every module, sets each up, then tells each that set-up is complete. Modules read
     * each other only after their own setUp, so the schedule comes before the match day, which
     * refreshes it on setUp. Must run on the main thread: modules bind Handlers to its Looper.
     */
    public static void init(@NonNull IAppConfiguration appConfiguration, @NonNull IDataConfiguration dataConfiguration,
            @NonNull IClubConfiguration clubConfiguration, @NonNull Network network,
            @NonNull ICouldMessagingClient cloudMessagingClient, @NonNull ILocationsFactory locationsFactory,
            @NonNull Context context) {
        // Java evaluates an array initializer left to right, so modules are constructed in the
        // listed order, all of them before any setUp. Moving an entry changes when it is set up
        // and when it gets onSetUpComplete relative to the others.
        final IDataSubModule[] modules = {
                settingsData = new SettingsData(),
                foregroundData = new ForegroundData(),
                networkConnectivity = new NetworkConnectivityData(),
                customFieldsData = new CustomFieldsData(),
                filesData = new FilesData(),
                schedule = new ScheduleData(),
                matchDayData = new MatchDayData(),
                club = new ClubData(),
                locationData = new LocationData(),
                netRadio = new NetRadioData(),
                selfieFilterData = new SelfieFilterData(),
                pushRegistrationData = new PushRegistrationData(),
                news = new NewsData(),
                activitiesStream = new ActivitiesStreamData(),
                socialStream = new SocialStreamData(),
                videoStream = new VideoStreamData(),
                galleryStream = new GalleryStreamData(),
                matchFactsData = new MatchFactsData(),
                matchDayActivitiesData = new MatchDayActivitiesData(),
                pollsData = new PollsData(),
                teamStatsData = new TeamStatsData(),
                standingsData = new StandingsData(),
                scorersData = new ScorersData(),
                goalGettersData = new GoalGettersData(),
                fairnessData = new FairnessData(),
                roundData = new RoundData(),
                squadsData = new SquadsData(),
                seasonSquadData = new CurrentSeasonSquadData(),
                splashImg = new SplashImageData(),
                squadImg = new SquadImageData(),
                pages = new PagesData(),
                places = new PlacesData(),
                singleNewsByIdData = new SingleNewsByIdData(),
                imprint = new ImprintData(),
                imprintPage = new ImprintPageData(),
                contactPage = new ContactPageData(),
                privacyPage = new PrivacyPageData(),
                privacyPage2 = new PrivacyPage2Data(),
        };
        // A single DataStorage is created here and passed to every module, so all modules share
        // it.
        final DataStorage dataStorage = new DataStorage(context);
        // First pass: every module receives the same context, network, messaging client, locations
        // factory, storage and three configurations. A module whose setUp reads a module listed
        // after it finds that module constructed but not yet set up.
        for (IDataSubModule module : modules) {
            module.setUp(context, network, cloudMessagingClient, locationsFactory, dataStorage,
                    clubConfiguration, dataConfiguration, appConfiguration);
        }
        // Second pass, started only after every setUp has returned, so code in onSetUpComplete can
        // rely on all modules being set up; it again follows the list order.
        for (IDataSubModule module : modules) {
            module.onSetUpComplete();
        }
    }

    /**
     * Each accessor returns its field as it is, which is null before init.
     */
    public static SettingsData settingsData() {
        return settingsData;
    }

    public static ForegroundData foregroundData() {
        return foregroundData;
    }

    public static NetworkConnectivityData networkConnectivity() {
        return networkConnectivity;
    }

    public static CustomFieldsData customFieldsData() {
        return customFieldsData;
    }

    public static FilesData filesData() {
        return filesData;
    }

    public static ScheduleData schedule() {
        return schedule;
    }

    public static MatchDayData matchDayData() {
        return matchDayData;
    }

    public static ClubData club() {
        return club;
    }

    public static LocationData locationData() {
        return locationData;
    }

    public static NetRadioData netRadio() {
        return netRadio;
    }

    public static SelfieFilterData selfieFilterData() {
        return selfieFilterData;
    }

    public static PushRegistrationData pushRegistrationData() {
        return pushRegistrationData;
    }

    public static NewsData news() {
        return news;
    }

    public static ActivitiesStreamData activitiesStream() {
        return activitiesStream;
    }

    public static SocialStreamData socialStream() {
        return socialStream;
    }

    public static VideoStreamData videoStream() {
        return videoStream;
    }

    public static GalleryStreamData galleryStream() {
        return galleryStream;
    }

    public static MatchFactsData matchFactsData() {
        return matchFactsData;
    }

    public static MatchDayActivitiesData matchDayActivitiesData() {
        return matchDayActivitiesData;
    }

    public static PollsData pollsData() {
        return pollsData;
    }

    public static TeamStatsData teamStatsData() {
        return teamStatsData;
    }

    public static StandingsData standingsData() {
        return standingsData;
    }

    public static ScorersData scorersData() {
        return scorersData;
    }

    public static GoalGettersData goalGettersData() {
        return goalGettersData;
    }

    /**
     * Returns the whole fairness module; the table for one tournament and season comes from that
     * module's getFairnessData(tournamentId, seasonId).
     */
    public static FairnessData getFairnessData() {
        return fairnessData;
    }

    public static RoundData roundData() {
        return roundData;
    }

    public static SquadsData getSquadsData() {
        return squadsData;
    }

    /**
     * Returns the CurrentSeasonSquadData built in init, typed as its base class BaseSquadData.
     */
    public static BaseSquadData getSeasonSquadData() {
        return seasonSquadData;
    }

    public static SplashImageData getSplashImg() {
        return splashImg;
    }

    public static SquadImageData getSquadImg() {
        return squadImg;
    }

    /**
     * Pages, places, the imprint, the contact page and both privacy pages are the last entries of
     * the list, so they are set up after all stream and statistics modules.
     */
    public static PagesData pages() {
        return pages;
    }

    public static PlacesData places() {
        return places;
    }

    public static SingleNewsByIdData singleNewsByIdData() {
        return singleNewsByIdData;
    }

    public static ImprintData imprint() {
        return imprint;
    }

    public static ImprintPageData imprintPage() {
        return imprintPage;
    }

    public static ContactPageData contactPage() {
        return contactPage;
    }

    public static PrivacyPageData privacyPage() {
        return privacyPage;
    }

    public static PrivacyPage2Data privacyPage2() {
        return privacyPage2;
    }
}
