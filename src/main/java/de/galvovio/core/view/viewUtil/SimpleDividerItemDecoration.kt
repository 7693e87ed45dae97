/*
 * Draws the line_divider drawable under every visible child of a RecyclerView, spanning the width
 * inside the list's left and right padding.
 */
package de.galvovio.core.view.viewUtil

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import de.galvovio.core.R

class SimpleDividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
  private val divider: Drawable?

  init {
    divider = ContextCompat.getDrawable(context, R.drawable.line_divider)
  }

  override fun onDrawOver(c: Canvas, parent: RecyclerView) {
    val left = parent.paddingLeft
    val right = parent.width - parent.paddingRight

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)

      val params = child.layoutParams as RecyclerView.LayoutParams

      // The divider starts at the child's bottom edge plus its bottom margin and is as tall as the
      // drawable's intrinsic height, or zero high if the drawable is missing.
      val top = child.bottom + params.bottomMargin
      val bottom = top + (divider?.intrinsicHeight ?: 0)

      divider?.setBounds(left, top, right, bottom)
      divider?.draw(c)
    }
  }
}
