/*
 * Gathers thirteen child views of a row whose root is an FcnStreamRowViewSocialMedia into final
 * fields. These include image, text, button, layout, ripple and date views. The static bind casts
 * the root and then fetches each child by id, from C0 through M0 and finally G1. The first lookup
 * that returns null breaks out of the labelled block and ends in a NullPointerException naming
 * that id. Only when all thirteen are found does the private constructor run. Afterwards the
 * fields stay fixed, and getRoot returns the cast root.
 */
package com.galvimex.andnuremberg.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.balysv.materialripple.MaterialRippleLayout;
import com.galvimex.andnuremberg.R;
import com.galvimex.andnuremberg.view.home.streamRows.FcnStreamRowViewSocialMedia;

import de.galvovio.core.view.viewUtil.DateTextView;
import de.galvovio.core.view.viewUtil.genericViews.ShapeImageView;

public final class RowStreamItemSocialMediaBinding implements ViewBinding {
  @NonNull
  private final FcnStreamRowViewSocialMedia rootView;

  /**
   * Points at the same object as rootView, since bind passes its one cast root for both.
   */
  @NonNull
  public final FcnStreamRowViewSocialMedia rowView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialRippleLayout actionRipple;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ShapeImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final MaterialRippleLayout shareRipple;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final TextView likesText;

  @NonNull
  public final DateTextView dateText;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Private, so every instance comes from bind with all fourteen references already checked
   * against null.
   */
  private RowStreamItemSocialMediaBinding(@NonNull FcnStreamRowViewSocialMedia rootView,
      @NonNull FcnStreamRowViewSocialMedia rowView, @NonNull ImageView iconImage,
      @NonNull FrameLayout container, @NonNull TextView titleText,
      @NonNull MaterialRippleLayout actionRipple, @NonNull ImageButton menuButton,
      @NonNull ShapeImageView avatarImage, @NonNull TextView nameText,
      @NonNull MaterialRippleLayout shareRipple, @NonNull TextView bodyText,
      @NonNull TextView likesText, @NonNull DateTextView dateText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.rowView = rowView;
    this.iconImage = iconImage;
    this.container = container;
    this.titleText = titleText;
    this.actionRipple = actionRipple;
    this.menuButton = menuButton;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.shareRipple = shareRipple;
    this.bodyText = bodyText;
    this.likesText = likesText;
    this.dateText = dateText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public FcnStreamRowViewSocialMedia getRoot() {
    return rootView;
  }

  @NonNull
  public static RowStreamItemSocialMediaBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of the wrong class fails with
      // ClassCastException, not with the missing-view message.
      FcnStreamRowViewSocialMedia rowView = (FcnStreamRowViewSocialMedia) rootView;
      id = R.id.C0;
      // findChildViewById returns null when nothing below rootView has the id. Its result is typed
      // by the assignment, so a view of another class under that id fails with ClassCastException
      // here.
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.D0;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.E0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.F0;
      // Both ripple fields share the type MaterialRippleLayout and are told apart only by their
      // ids, F0 here and J0 for shareRipple.
      MaterialRippleLayout actionRipple = ViewBindings.findChildViewById(rootView, id);
      if (actionRipple == null) {
        break missingId;
      }

      id = R.id.G0;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.H0;
      ShapeImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.I0;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.J0;
      MaterialRippleLayout shareRipple = ViewBindings.findChildViewById(rootView, id);
      if (shareRipple == null) {
        break missingId;
      }

      id = R.id.K0;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.L0;
      TextView likesText = ViewBindings.findChildViewById(rootView, id);
      if (likesText == null) {
        break missingId;
      }

      id = R.id.M0;
      DateTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The footer is looked up last, under G1, so it is reported only when all twelve earlier
      // views were found.
      id = R.id.G1;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The order of the checks decides which id is reported. If M0 and G1 are both absent, the
      // exception names M0, because that check comes first.
      return new RowStreamItemSocialMediaBinding((FcnStreamRowViewSocialMedia) rootView, rowView,
          iconImage, container, titleText, actionRipple, menuButton, avatarImage, nameText,
          shareRipple, bodyText, likesText, dateText, footerLayout);
    }
    // Converts the numeric id held in id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
