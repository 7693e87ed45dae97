/*
 * A substitution row that loads both players' portraits into this app's image views. Image view 2
 * gets the player going off and image view 1 the player coming on. Each view is looked up by a
 * core id with a safe call, so a missing view skips its image. The first and last names are passed
 * along with each portrait URL.
 */
package com.galvimex.andnuremberg.view.home.streamRows

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import de.galvovio.core.R
import de.galvovio.core.network.model.stream.StreamItemSubstitutionEventSource
import de.galvovio.core.view.home.streamRows.StreamRowViewSubstitution
import de.galvovio.core.view.viewUtil.loadPlayerImage

class FcnStreamRowViewSubstitution : StreamRowViewSubstitution {
    constructor (context: Context, attrs: AttributeSet) : super(context, attrs)


    override fun setSubstitutedPlayerImage(substitution: StreamItemSubstitutionEventSource) {
        findViewById<ImageView>(R.id.streamRowChangeimageView2)?.loadPlayerImage(substitution.originalPlayerPortraitImageUrl,
            substitution.originalPlayerFirstName,
            substitution.originalPlayerLastName
            )
    }

    override fun setSubstitutingPlayerImage(substitution: StreamItemSubstitutionEventSource) {
        findViewById<ImageView>(R.id.streamRowChangeimageView1)?.loadPlayerImage(substitution.replacingPlayerPortraitImageUrl,
            substitution.replacingPlayerFirstName,
            substitution.replacingPlayerLastName
            )
    }
}
