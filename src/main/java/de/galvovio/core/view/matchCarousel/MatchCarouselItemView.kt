/*
 * Renders one match as a carousel item. It inflates its layout, reads a title format from XML
 * attributes, and on each bindValues call fills team names, emblems, score, upcoming kick-off time
 * or postponed text, the ticket teaser and a title, each switched by MatchDataConfiguration flags.
 * The ticket teaser URL is kept in a field so that the click listener, set once at construction,
 * posts a TicketDeeplinkEvent on the Bus with the URL from the latest bind. The private helpers
 * are called only from bindValues.
 */
package de.galvovio.core.view.matchCarousel

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import de.galvovio.core.R
import de.galvovio.core.configuration.MatchDataConfiguration
import de.galvovio.core.dataprovider.events.TicketDeeplinkEvent
import de.galvovio.core.network.model.Match
import de.galvovio.core.util.Bus
import de.galvovio.core.util.L
import de.galvovio.core.util.LocaleUtils
import de.galvovio.core.view.viewUtil.DateTextView
import de.galvovio.core.view.viewUtil.setScoreText
import de.galvovio.core.view.viewUtil.setScoreTextInParenthesis
import kotlin.jvm.JvmOverloads
import org.joda.time.format.DateTimeFormat

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class MatchCarouselItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Written by every bindValues call, even when the match is null, and read only when the teaser
     * container is clicked.
     */
    private var ticketTeaserURL: String? = null
    /**
     * Template with [tournament] and [date] placeholders, set once in init from the styled
     * attribute, falling back to "[tournament] - [date]" when the attribute is absent.
     */
    private val nonLiveMatchTitleFormat: String

    init {
        View.inflate(getContext(), R.layout.match_carousel_item_layout, this)
        // The score starts with a drawable background; setupWhiteThemeOfMatchResult may replace it
        // with a plain colour during a bind.
        findViewById<View>(R.id.matchCarouselScoreTextView).setBackgroundResource(R.drawable.match_carousel_score_background)
        findViewById<View>(R.id.matchTicketTeaserContainer).setOnClickListener {
            // Copying the field into a local lets the null check smart-cast it; a null URL only
            // logs a warning and posts nothing.
            val url = ticketTeaserURL
            if (url != null) {
                Bus.post(TicketDeeplinkEvent(url))
                L.d("clicked on the ticket teaser, opening: " + url)
            } else {
                L.w(this, "Can NOT open ticket shop: No ticketTeaserUrl set")
            }
        }

        // format, values used for creating the title of non-live matches
        val attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MatchCarouselItemView)

        // The try/finally recycles the TypedArray even if reading the string throws; the val can
        // still be assigned inside try because finally never touches it.
        try {
            nonLiveMatchTitleFormat = attributeArray.getString(R.styleable.MatchCarouselItemView_nonLiveMatchTitleFormat) ?: "[tournament] - [date]"
        } finally {
            attributeArray.recycle()
        }
    }

    private fun setHalfTimeScore(firstScore: Int?, secondScore: Int?) {
        // Warns only when exactly one score is null, e.g. (1, null); both null or both set pass
        // silently, and the text is set in every case.
        if (firstScore == null != (secondScore == null)) {
            L.w("BAD DATA for half time scores $firstScore, $secondScore. Fallback to -:-")
        }

        val matchCarouselHalfTimeScoreTextView = findViewById<TextView>(R.id.matchCarouselHalfTimeScoreTextView)
        matchCarouselHalfTimeScoreTextView.setScoreTextInParenthesis(firstScore, secondScore)
    }

    private fun setScore(firstScore: Int?, secondScore: Int?) {
        // Same one-sided null check as setHalfTimeScore; (null, null) is the normal "no score"
        // call from bindValues and logs nothing.
        if (firstScore == null != (secondScore == null)) {
            L.w("BAD DATA for scores $firstScore, $secondScore. Fallback to -:-")
        }

        val matchCarouselScoreTextView = findViewById<TextView>(R.id.matchCarouselScoreTextView)
        matchCarouselScoreTextView.setScoreText(firstScore, secondScore)
    }

    /**
     * Live matches use a string resource with the tournament name, or the plain live string for
     * friendlies; other matches fill nonLiveMatchTitleFormat. Example: with the default format,
     * tournament "League" and a formatted date D give "League - D".
     */
    private fun setupTitleText(match: Match, dateTextView: DateTextView): String {
        var title: String
        if (match.isLive) {
            title = if (match.isFriendlyMatch) {
                context.getString(R.string.matchCarousel_title_live)
            } else {
                val tournament = match.tournament
                val tournamentName = tournament?.name ?: ""
                context.getString(R.string.matchCarousel_title_tournament_name_live, tournamentName)
            }
        } else {
            // A missing start time is passed as 0 millis, so a date is still formatted instead of
            // skipping the placeholder.
            val startDate = dateTextView.formatDate(match.startDateTime?.millis ?: 0)

            val tournamentName = if (match.isFriendlyMatch) {
                context.getString(R.string.matchCarousel_title_friendlyMatch)
            } else {
                val tournament = match.tournament
                // A missing tournament gives an empty name, which leaves the separator of the
                // format in the title.
                tournament?.name ?: ""
            }
            title = nonLiveMatchTitleFormat.replace("[tournament]", tournamentName).replace("[date]", startDate)
        }
        return title
    }

    /**
     * Colours change only when the white style flag is set. The score text colour then depends on
     * live state, and the background becomes a solid colour that replaces the drawable set in
     * init.
     */
    private fun setupWhiteThemeOfMatchResult(isMatchLive: Boolean, isWhiteStyle: Boolean) {
        if (isWhiteStyle) {
            if(isMatchLive){
                findViewById<TextView>(R.id.matchCarouselScoreTextView).setTextColor(ContextCompat.getColor(getContext(), R.color.live_match_result_color))
            }else {
                findViewById<TextView>(R.id.matchCarouselScoreTextView).setTextColor(ContextCompat.getColor(getContext(), R.color.matchCarousel_score_text_color))
            }
            findViewById<View>(R.id.matchCarouselScoreTextView).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.matchCarousel_txt_score_font))
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindValues(match: Match?, ticketTeaserVisible: Boolean, ticketTeaserURL: String?, configuration: MatchDataConfiguration) {
        // Stored before the null check, so a null match still updates what a teaser click opens.
        this.ticketTeaserURL = ticketTeaserURL

        // With no match, only the two emblems and the score text are cleared; all visibilities and
        // the other texts keep their state from earlier binds.
        if (match == null) {
            findViewById<ImageView>(R.id.matchCarouselHomeTeamImageView).setImageDrawable(null)
            findViewById<ImageView>(R.id.matchCarouselAwayTeamImageView).setImageDrawable(null)
            findViewById<TextView>(R.id.matchCarouselScoreTextView).text = null

        } else {
            setupWhiteThemeOfMatchResult(match.isLive, configuration.setLiveMatchResultColorWhiteStyle)

            val homeTeam = match.homeTeam
            val awayTeam = match.awayTeam

            if (configuration.showTeamNames) {
                val homeTeamTextView = findViewById<TextView>(R.id.matchCarouselHomeTeamTextView)
                homeTeamTextView.setVisibility(View.VISIBLE)
                val nameHomeTeam = homeTeam?.name ?: ""
                homeTeamTextView.setText(nameHomeTeam)

                val awayTeamTextView = findViewById<TextView>(R.id.matchCarouselAwayTeamTextView)
                awayTeamTextView.setVisibility(View.VISIBLE)
                val nameAwayTeam = awayTeam?.name ?: ""
                awayTeamTextView.setText(nameAwayTeam)
            } else {
                findViewById<View>(R.id.matchCarouselHomeTeamTextView).setVisibility(View.GONE)
                findViewById<View>(R.id.matchCarouselAwayTeamTextView).setVisibility(View.GONE)
            }

            // Emblems, teaser, score and time views are updated only when both teams exist;
            // otherwise they keep their values from an earlier bind.
            if (homeTeam != null && awayTeam != null) {
                val homeClub = homeTeam.club
                Glide.with(findViewById<View>(R.id.matchCarouselHomeTeamImageView))
                        .load(homeClub?.emblem?.getMediumImageUrl())
                        .into(findViewById<ImageView>(R.id.matchCarouselHomeTeamImageView))

                val awayClub = awayTeam.club
                Glide.with(findViewById<View>(R.id.matchCarouselHomeTeamImageView))
                        .load(awayClub?.emblem?.getMediumImageUrl())
                        .into(findViewById<ImageView>(R.id.matchCarouselAwayTeamImageView))

                // The teaser replaces the score view only when enabled and the URL is non-empty.
                // Later branches may hide the score view again but never show it.
                if (ticketTeaserVisible && !TextUtils.isEmpty(ticketTeaserURL)) {
                    findViewById<View>(R.id.matchTicketTeaserContainer).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.matchCarouselScoreTextView).setVisibility(View.GONE)
                } else {
                    findViewById<View>(R.id.matchTicketTeaserContainer).setVisibility(View.GONE)
                    findViewById<View>(R.id.matchCarouselScoreTextView).setVisibility(View.VISIBLE)
                }

                // Branch order matters. A missing score object on either team wins over
                // everything, then the upcoming-time layout, then postponed, and only after that
                // are final scores shown. The upcoming layout needs the config flag, a status
                // other than PAST_MATCH and no live play.
                if (homeTeam.score == null || awayTeam.score == null) {
                    findViewById<View>(R.id.matchCarouselHalfTimeScoreTextView).setVisibility(View.GONE)

                    // no score available
                    setScore(null, null)

                } else if (configuration.showUpcomingGameTime && match.eventStatus !== Match.EventStatus.PAST_MATCH && !match.isLive) {
                    findViewById<View>(R.id.matchCarouselScoreTextView).setVisibility(View.GONE)
                    findViewById<View>(R.id.matchCarouselHalfTimeScoreTextView).setVisibility(View.GONE)
                    findViewById<View>(R.id.upcomingMatchTime).setVisibility(View.VISIBLE)

                    // Day and time use the locale from LocaleUtils; the pattern "EE dd. MMMMM"
                    // prints a short weekday, the day of month and the full month name.
                    val locale = LocaleUtils.getInstance().getDefaultDateFormatLocale()
                    val dayFormat = DateTimeFormat.forPattern("EE dd. MMMMM").withLocale(locale)
                    findViewById<TextView>(R.id.matchDayTextView).setText(dayFormat.print(match.startDateTime))

                    // Set not scheduled text or date with time
                    if (configuration.showNotScheduledText && (match.startDateTime == null || match.isAssumed)) {
                        // With the option on, an unknown or assumed start time shows the
                        // not-scheduled text. The day stays visible here when a start time is
                        // known, but it is hidden for postponed matches.
                        findViewById<View>(R.id.matchTimeTextView).setVisibility(View.GONE)
                        findViewById<View>(R.id.matchNotScheduledTextView).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.matchNotScheduledTextView).setText(getContext().getString(R.string.schedule_not_scheduled))
                        findViewById<View>(R.id.matchDayTextView).setVisibility(if (match.startDateTime == null) View.GONE else View.VISIBLE)
                    } else if (match.isPostponed) {
                        findViewById<View>(R.id.matchTimeTextView).setVisibility(View.GONE)
                        findViewById<View>(R.id.matchNotScheduledTextView).setVisibility(View.VISIBLE)
                        findViewById<TextView>(R.id.matchNotScheduledTextView).setText(getContext().getString(R.string.canceled_text))
                        findViewById<View>(R.id.matchDayTextView).setVisibility(View.GONE)
                    } else {
                        findViewById<View>(R.id.matchNotScheduledTextView).setVisibility(View.GONE)
                        findViewById<View>(R.id.matchTimeTextView).setVisibility(View.VISIBLE)

                        val startTimeFormat = "HH:mm"
                        val timeFormat = DateTimeFormat.forPattern(startTimeFormat).withLocale(locale)
                        val startDate = timeFormat.print(match.startDateTime)
                        findViewById<TextView>(R.id.matchTimeTextView).setText(getContext().getString(R.string.matchCarousel_start_time, startDate))
                        findViewById<View>(R.id.matchDayTextView).setVisibility(View.VISIBLE)
                    }
                } else if(match.isPostponed){
                    findViewById<View>(R.id.matchCarouselScoreTextView).setVisibility(View.GONE)
                    findViewById<View>(R.id.matchCarouselHalfTimeScoreTextView).setVisibility(View.GONE)
                    findViewById<View>(R.id.matchTimeTextView).setVisibility(View.GONE)
                    findViewById<View>(R.id.matchNotScheduledTextView).setVisibility(View.VISIBLE)
                    findViewById<TextView>(R.id.matchNotScheduledTextView).setText(getContext().getString(R.string.canceled_text))
                    findViewById<View>(R.id.matchDayTextView).setVisibility(View.GONE)
                } else {
                    // The score object is non-null here because of the first branch, so the safe
                    // calls only matter for the scores inside it.
                    val scoreHomeTeam = homeTeam.score?.finalScore

                    val scoreAwayTeam = awayTeam.score?.finalScore
                    setScore(scoreHomeTeam, scoreAwayTeam)

                    // The half-time view is made visible even when both half-time scores are null;
                    // setHalfTimeScore then decides the text.
                    if (configuration.showHalfTimeScore) {
                        findViewById<View>(R.id.matchCarouselHalfTimeScoreTextView).setVisibility(View.VISIBLE)

                        val halfScoreHomeTeam = homeTeam.score?.halftimeScore
                        val halfScoreAwayTeam = awayTeam.score?.halftimeScore
                        setHalfTimeScore(halfScoreHomeTeam, halfScoreAwayTeam)
                    } else {
                        (findViewById<View>(R.id.matchCarouselHalfTimeScoreTextView)).setVisibility(View.GONE)
                    }
                }
            }
            if (configuration.showTitle) {
                val matchTitle = findViewById<TextView>(R.id.matchCarousesTitleTextView)
                // The title is only set when the layout has this view. The same view is fetched
                // again as a DateTextView because setupTitleText needs its formatDate.
                if(matchTitle != null) {
                    val dateTextView = findViewById<DateTextView>(R.id.matchCarousesTitleTextView)
                    val titleText = setupTitleText(match, dateTextView)
                    matchTitle.text = titleText
                }
            } else {
                (findViewById<View>(R.id.matchCarousesTitleTextView)).setVisibility(View.GONE)
            }
        }
    }

    companion object {
        const val FORMAT_DATE = "date"
        const val FORMAT_TOURNAMENT = "tournament"
    }
}
