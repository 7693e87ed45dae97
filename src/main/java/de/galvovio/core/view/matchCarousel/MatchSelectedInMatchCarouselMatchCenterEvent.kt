/*
 * Event carrying the Match selected in the carousel's match center.
 */
package de.galvovio.core.view.matchCarousel

import de.galvovio.core.network.model.Match

class MatchSelectedInMatchCarouselMatchCenterEvent(val match: Match)
