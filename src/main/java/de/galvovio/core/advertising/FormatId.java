/*
 * Groups integer format ids as constants inside an annotation type, so callers refer to formats by
 * name.
 */
package de.galvovio.core.advertising;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the annotation out of class files, while the constants themselves remain
 * usable in code.
 */
@Retention(value = RetentionPolicy.SOURCE)
public @interface FormatId {

    int CARD_EVENT = 53973;
    int CATEGORY_PRESENTER = 35784;
    int COMMENT_EVENT = 54466;
    int CORNER_EVENT = 64619;
    int EVENT_END = 53976;
    int GOAL_EVENT = 53310;
    int HEADER_PRESENTER = 35783;
    int INJURY_TIME_ANNOUNCEMENT_EVENT = 64618;
    int LINEUP_COMPLETE_EVENT = 54097;
    int MOBILE_BANNER = 23370;
    int MOBILE_RECTANGLE = 47434;
    int RICH_MEDIA = 26095;
    int SPLASH_PRESENTER = 35781;
    int SUBSTITUTION_EVENT = 53963;
    int TIMETABLE_ACTION_EVENT = 54093;

}
