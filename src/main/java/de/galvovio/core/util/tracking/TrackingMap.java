/*
 * Declares each tracking point of the app as an annotated method. Callers receive a dynamic proxy
 * of this interface, and the annotation on the called method decides what the proxy's handler
 * sends: @TrackingPath builds a screen path, @Tracking sends a named event with a bundle,
 * @TrackingClick sends category, action and label, and @TrackingStartSession starts a session. The
 * string constants are path prefixes and event values that the annotations combine by compile-time
 * concatenation.
 */
package de.galvovio.core.util.tracking;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TrackingMap {

    /**
     * These path prefixes must stay compile-time constants, because annotation values accept
     * nothing else.
     */
    String START_PREFIX = "/normal/home";
    String NORMAL_PREFIX = "/normal";
    String NEWS_PREFIX = "/normal/news";
    String HEADER_PREFIX = "/normal/header"; // not implemented
    String MATCHDAY_PREFIX = "/matchday";
    String MATCHDAY_LIVE_PREFIX = "/matchday/home";
    String MATCHDAY_MARKETING_ITEM = "/matchday/external_marketing";
    String MATCHCENTER_PREFIX = "/normal/matchcenter";
    String MATCHCENTER_FIXTURES_PREFIX = "/fixtures";
    String SQUAD_DETAILS_PREFIX = "/normal/more/matchcentre/squad";
    String MENU_PREFIX = "/normal/menu";
    String TICKETS_PREFIX = "/normal/tickets";
    String SHOP_PREFIX = "/normal/fanshop";
    String GALLERY_PREFIX = "/normal/diashow";
    String SOCIAL_PREFIX = "/normal/social";
    String NEWS_DETAILS_PREFIX = "/normal/news/{newsId}";
    String NEWS_DETAILS_URL_PREFIX = "/normal/news/{newsURL}";
    String POLLS_PREFIX = "/normal/polls";
    String SPLASH_PREFIX = "/splash";
    String CATEGORY_NEWS = "news";
    String CATEGORY_NEWS_DETAILS = "news_details";
    String BETTING_PREFIX = "/normal/more/betting";
    String TV_CATEGORIES_PREFIX = "/tv categories";
    String TV_PREFIX = "/club tv";
    String SETTINGS_PREFIX = "/normal/settings";
    String ADs_GDPR_PREFIX = "/normal/settings/smartoptout";


    /**
     * This is a lint-only constraint: with SOURCE retention it restricts the action argument of
     * trackClickEvent at compile time and leaves no trace at runtime.
     */
    @StringDef({ACTION_SHARE, ACTION_VIEW, ACTION_READ_50, ACTION_READ_100, ACTION_OPEN_PUSH, APP_OPENED_BY_PUSH})
    @Retention(RetentionPolicy.SOURCE)
    @interface EventAction {}

    String ACTION_SHARE = "Share";
    String ACTION_VIEW = "View";
    String ACTION_READ_50 = "Read-50%";
    String ACTION_READ_100 = "Read-100%";
    String ACTION_OPEN_PUSH = "Open push";
    String APP_OPENED_BY_PUSH = "App opened by push";

    @StringDef({NEWS, NEWS, CONTENT_INTERACTION, ENGAGEMENT})
    @Retention(RetentionPolicy.SOURCE)
    @interface EventCategory {}

    /**
     * NEWS has the same value as CATEGORY_NEWS, so both send the same string.
     */
    String NEWS = "news";
    String CONTENT_INTERACTION = "Content Interaction";
    String ENGAGEMENT = "Engagement";

    /**
     * The handler returns right after starting the session, so any other annotation added to this
     * method would be ignored.
     */
    @TrackingStartSession
    void trackStartSession();

    @TrackingPath(START_PREFIX)
    void trackHome();

    @TrackingPath(NEWS_PREFIX)
    void trackNews();

    @Tracking(CATEGORY_NEWS)
    void trackNews(@TrackingParameter("default_article") @NonNull String action, @TrackingParameter("position") @NonNull String source, @TrackingParameter("item_id") @NonNull String newsId);

    @TrackingPath(NEWS_PREFIX + "/{headline}")
    void trackHomeNewsHeadline(@TrackingParameter("headline") String headline);

    @TrackingPath(NORMAL_PREFIX + "/{path}")
    void trackPage(@TrackingParameter("path") String path);

    @TrackingPath(MATCHDAY_LIVE_PREFIX)
    void trackMatchDayLive();

    @TrackingPath(MATCHDAY_MARKETING_ITEM + "/{url}")
    void trackMatchdayMarketingItem(@TrackingParameter("url") String url);

    @TrackingPath(SOCIAL_PREFIX)
    void trackSocialStream();

    @TrackingPath(MATCHCENTER_PREFIX)
    void trackMatchcenter();

    /**
     * Concatenates to "/normal/matchcenter/fixtures".
     */
    @TrackingPath(MATCHCENTER_PREFIX + MATCHCENTER_FIXTURES_PREFIX)
    void trackFixtures();

    /**
     * trackSquadPlayerDetails("Test") sends "/normal/more/matchcentre/squad/Test"; this prefix
     * lies under /normal/more, not under MATCHCENTER_PREFIX.
     */
    @TrackingPath(SQUAD_DETAILS_PREFIX + "/{playerName}")
    void trackSquadPlayerDetails(@TrackingParameter("playerName") String name);

    @TrackingPath(NORMAL_PREFIX + "/squad")
    void trackSquad();

    @TrackingPath(NORMAL_PREFIX + "/imprint")
    void trackImprint();

    @TrackingPath(NORMAL_PREFIX + "/contact")
    void trackContact();

    @TrackingPath(NORMAL_PREFIX + "/privacy")
    void trackPrivacy();

    @TrackingPath(MATCHDAY_LIVE_PREFIX + "/lineups")
    void trackLineups();

    @TrackingPath(MATCHDAY_LIVE_PREFIX + "/team stats")
    void trackMatchDayTeamStats();

    @TrackingPath(MENU_PREFIX)
    void trackMenu();

    @TrackingPath(TICKETS_PREFIX)
    void trackTickets();

    @TrackingPath(SHOP_PREFIX)
    void trackShop();

    /**
     * Placeholders are filled by name, so galleryName "Cup" with imageNumber "3" gives
     * "/normal/diashow/Cup/3"; trackGalleryIndex yields a path of the same shape.
     */
    @TrackingPath(GALLERY_PREFIX + "/{galleryName}/{imageNumber}")
    void trackGalleryImageNumber(@TrackingParameter("galleryName") String galleryName, @TrackingParameter("imageNumber") String imageNumber);

    @TrackingPath(GALLERY_PREFIX + "/{galleryName}/{id}")
    void trackGalleryIndex(@TrackingParameter("galleryName") String galleryName, @TrackingParameter("id") String id);

    @TrackingPath(SETTINGS_PREFIX + "/filter home/{filterName}/{value}")
    void trackHomeFilter(@TrackingParameter("filterName") String filterName, @TrackingParameter("value") String value);

    @TrackingPath(NEWS_DETAILS_PREFIX)
    void trackNewsDetailIndex(@TrackingParameter("newsId") String id);

    /**
     * Sent as event "news_details" with bundle keys source, title, content_type and item_id,
     * filled from the four arguments.
     */
    @Tracking(CATEGORY_NEWS_DETAILS)
    void trackNewsDetails(@TrackingParameter("source") @NonNull String source, @TrackingParameter("title") @NonNull String title, @TrackingParameter("content_type") @NonNull String type, @TrackingParameter("item_id") @NonNull String newsId);

    @TrackingPath(NEWS_DETAILS_URL_PREFIX)
    void trackNewsDetailUrl(@TrackingParameter("newsURL") String url);

    @TrackingPath(SETTINGS_PREFIX)
    void trackSettings();

    @TrackingPath(POLLS_PREFIX)
    void trackPolls();

    @TrackingPath(SPLASH_PREFIX)
    void trackSplashScreen();

    @TrackingPath("/presse/webview")
    void trackPress();

    @TrackingPath("/preordering/webview")
    void trackPreordering();

    @TrackingPath("/tippspiel/webview")
    void trackTippspiel();

    @TrackingPath("/vgn/webview")
    void trackVgn();

    @TrackingPath(BETTING_PREFIX)
    void trackBetting();

    /**
     * TV paths do not start with NORMAL_PREFIX, and their spaces are sent unchanged.
     */
    @TrackingPath(TV_PREFIX)
    void trackTvScreen();

    @TrackingPath(TV_CATEGORIES_PREFIX)
    void trackTvCategoriesListScreen();

    @TrackingPath(TV_CATEGORIES_PREFIX + "/{category}")
    void trackTvCategoriesScreen(@TrackingParameter("category") String category);

    /**
     * Handled by argument position, not by parameter annotations: the handler requires exactly
     * three arguments and passes them as category, action and label in this order.
     */
    @TrackingClick
    void trackClickEvent(@NonNull @EventCategory String category, @NonNull @EventAction String action, @NonNull String label);

    @TrackingPath(ADs_GDPR_PREFIX)
    void trackAdsGDPRLink();
}
