package com.galvimex.andnuremberg.moreMenu

import de.galvovio.core.view.moreMenu.PageFragment

/**
 * The app's name for the core [PageFragment]: a page of the pages data as one styled, linked text.
 */
typealias FcnPageFragment<E> = PageFragment<E>
