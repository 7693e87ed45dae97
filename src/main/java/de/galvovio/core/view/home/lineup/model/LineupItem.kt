/*
 * Holds one row of the lineup list. The first constructor builds a single-player row with an
 * emblem, and the second builds a substitutes row that leaves lineupPlayer and emblemUrl null.
 * Both constructors leave isHeader false.
 */
package de.galvovio.core.view.home.lineup.model

import de.galvovio.core.network.model.Emblem
import de.galvovio.core.view.home.lineup.LineupPlayer

open class LineupItem {
    var lineupPlayer: LineupPlayer? = null
    /**
     * The private setter means only the second constructor replaces this empty default list.
     */
    var substitutes: List<LineupPlayer?> = ArrayList()
        private set
    var emblemUrl: String? = null
    var isHeader = false
    var isSubstitution = false
    var clubName: String
    var clubId = 0

    /**
     * This is null on substitution rows, because lineupPlayer is never set there.
     */
    val playerImage: String?
        get() = lineupPlayer?.playerImage

    constructor(lineupPlayer: LineupPlayer?, emblem: Emblem, clubName: String, clubId: Int, emblemUrl: String) {
        this.clubName = clubName
        this.lineupPlayer = lineupPlayer
        this.clubId = clubId
        this.emblemUrl = emblem.getMediumImageUrl()
    }

    constructor(isSubstitution: Boolean, substitutes: List<LineupPlayer?>, clubName: String, clubId: Int) {
        this.substitutes = substitutes
        this.isSubstitution = isSubstitution
        this.clubName = clubName
        this.clubId = clubId
    }
}
