/*
 * Collects the eight child views of a row whose root is an FcnStreamRowViewGoalOpponent, so
 * callers can use fields instead of repeated lookups. bind casts the root, then fetches each child
 * by id from y1 through E1 and finally F1. Any null result jumps out of the labelled block to an
 * error that names the id being searched for. Only a complete set of views reaches the private
 * constructor, and getRoot returns the stored root.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.view.home.streamRows.FcnStreamRowViewGoalOpponent;

import de.galvovio.core.view.viewUtil.genericViews.ShapeImageView;

public final class RowStreamItemGoalOpponentBinding implements ViewBinding {
  @NonNull
  private final FcnStreamRowViewGoalOpponent rootView;

  /**
   * The same instance as rootView, since bind passes its single cast root twice.
   */
  @NonNull
  public final FcnStreamRowViewGoalOpponent rowView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ShapeImageView avatarImage;

  /**
   * Reached only through bind, so all fields are set and non-null once construction finishes.
   */
  private RowStreamItemGoalOpponentBinding(@NonNull FcnStreamRowViewGoalOpponent rootView,
      @NonNull FcnStreamRowViewGoalOpponent rowView, @NonNull AppCompatImageView icon,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView scoreText,
      @NonNull TextView timeText, @NonNull TextView nameText, @NonNull TextView detailText,
      @NonNull ShapeImageView avatarImage) {
    this.rootView = rootView;
    this.rowView = rowView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.scoreText = scoreText;
    this.timeText = timeText;
    this.nameText = nameText;
    this.detailText = detailText;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public FcnStreamRowViewGoalOpponent getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStreamItemGoalOpponentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // A root that is not an FcnStreamRowViewGoalOpponent throws ClassCastException here, before
      // any child is looked up.
      FcnStreamRowViewGoalOpponent rowView = (FcnStreamRowViewGoalOpponent) rootView;
      id = R.id.y1;
      // Returns null when no descendant has the id. The value in id at that moment is what the
      // error message reports.
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.z1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.A1;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.B1;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.C1;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.D1;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.E1;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // This avatar id, F1, is shared with the local goal row binding.
      id = R.id.F1;
      ShapeImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // Lookups happen in the order written, so the reported id is the earliest missing one. If A1
      // and D1 are both absent, the message names A1.
      return new RowStreamItemGoalOpponentBinding((FcnStreamRowViewGoalOpponent) rootView,
          rowView, icon, titleText, subtitleText, scoreText, timeText, nameText, detailText,
          avatarImage);
    }
    // The numeric id is converted to its resource name so that the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
