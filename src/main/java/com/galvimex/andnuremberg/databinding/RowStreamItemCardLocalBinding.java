/*
 * Binds a card layout whose root is an FcnStreamRowViewCard to nine required children: six text
 * lines, an avatar ShapeImageView, a badge TextView and an AppCompatImageView icon. bind is the
 * only factory and takes an already inflated view, so callers inflate the layout themselves and
 * pass its root. Each child is looked up in a fixed order, and the binding is built only when
 * every one exists. Otherwise an exception names the first missing id.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.view.home.streamRows.FcnStreamRowViewCard;

import de.galvovio.core.view.viewUtil.genericViews.ShapeImageView;

public final class RowStreamItemCardLocalBinding implements ViewBinding {

  /**
   * rootView and card always refer to the same object, because bind passes the cast root for both.
   */
  private final FcnStreamRowViewCard rootView;
  public final FcnStreamRowViewCard card;
  public final TextView firstLine;
  public final TextView secondLine;
  public final TextView thirdLine;
  public final TextView fourthLine;
  public final TextView fifthLine;
  public final TextView sixthLine;
  public final ShapeImageView avatar;
  public final TextView badge;
  public final AppCompatImageView icon;

  private RowStreamItemCardLocalBinding(FcnStreamRowViewCard rootView, FcnStreamRowViewCard card,
      TextView firstLine, TextView secondLine, TextView thirdLine, TextView fourthLine,
      TextView fifthLine, TextView sixthLine, ShapeImageView avatar, TextView badge,
      AppCompatImageView icon) {
    this.rootView = rootView;
    this.card = card;
    this.firstLine = firstLine;
    this.secondLine = secondLine;
    this.thirdLine = thirdLine;
    this.fourthLine = fourthLine;
    this.fifthLine = fifthLine;
    this.sixthLine = sixthLine;
    this.avatar = avatar;
    this.badge = badge;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FcnStreamRowViewCard getRoot() {
    return rootView;
  }

  public static RowStreamItemCardLocalBinding bind(View view) {
    // The root is cast before any lookup, so a view of another type fails with ClassCastException
    // before any child is searched.
    FcnStreamRowViewCard card = (FcnStreamRowViewCard) view;
    // holds the id of the view currently looked up, reported if it is missing
    int id = R.id.k1;
    TextView firstLine = ViewBindings.findChildViewById(view, id);
    if (firstLine != null) {
      id = R.id.l1;
      TextView secondLine = ViewBindings.findChildViewById(view, id);
      if (secondLine != null) {
        id = R.id.m1;
        TextView thirdLine = ViewBindings.findChildViewById(view, id);
        if (thirdLine != null) {
          id = R.id.n1;
          TextView fourthLine = ViewBindings.findChildViewById(view, id);
          if (fourthLine != null) {
            id = R.id.o1;
            TextView fifthLine = ViewBindings.findChildViewById(view, id);
            if (fifthLine != null) {
              id = R.id.p1;
              TextView sixthLine = ViewBindings.findChildViewById(view, id);
              if (sixthLine != null) {
                // After the six lines, the avatar, badge and icon are looked up in the order i1,
                // q1, j1. For example, with all lines present but R.id.i1 missing, the message
                // names R.id.i1 and badge and icon are never searched.
                id = R.id.i1;
                ShapeImageView avatar = ViewBindings.findChildViewById(view, id);
                if (avatar != null) {
                  id = R.id.q1;
                  TextView badge = ViewBindings.findChildViewById(view, id);
                  if (badge != null) {
                    id = R.id.j1;
                    AppCompatImageView icon = ViewBindings.findChildViewById(view, id);
                    if (icon != null) {
                      return new RowStreamItemCardLocalBinding(card, card, firstLine, secondLine,
                          thirdLine, fourthLine, fifthLine, sixthLine, avatar, badge, icon);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(view.getResources().getResourceName(id)));
  }
}
