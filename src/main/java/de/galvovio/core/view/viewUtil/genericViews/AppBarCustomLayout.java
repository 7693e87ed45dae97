/*
 * Builds an app bar by inflating a toolbar layout into itself and keeping references to its child
 * views: the left and right buttons, the title text, a center icon and the title container. The
 * two-argument constructor reads the toolbar color and the title-margin flag from XML attributes,
 * inflates the layout, finds each child by id and then calls initView to apply defaults. Public
 * setters toggle button visibility, clickability and images, set the title or swap it for a center
 * icon, and change the toolbar height and background color. Most setters skip their work when the
 * view they touch was not found.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

/**
 * Extendable App Bar.
 * Holds the basic information for all screens such as title, left/right buttons
 */
public class AppBarCustomLayout extends AppBarLayout {

    /**
     * Toolbar background color, read from the toolbarColor attribute with R.color.header_color as
     * the default, and replaced by setToolbarTintColor.
     */
    @ColorInt
    protected int toolbarTintColor;

    Toolbar toolbar;

    View leftButton;
    View rightBtnLayout;
    AppCompatImageView rightButtonImage;
    TextView toolbarTitleTextView;
    AppCompatImageView leftButtonImageView;
    ImageView toolbarCenterIcon;
    RelativeLayout textContainer;

    /**
     * Read from the enableTitleMargins attribute (default false); when true, initView places the
     * title container between the left and right buttons.
     */
    private boolean enableTitleMargins;

/**
 * Reads no attributes and inflates nothing, so every view field stays null and the null-guarded
 * setters do nothing.
 */
public AppBarCustomLayout(Context context) {
        super(context);
    }

// ------------
// > Accessors
// ------------

    public View getLeftButton() {
        return leftButton;
    }

    public AppCompatImageView getLeftButtonImageView() {
        return leftButtonImageView;
    }

    public View getRightBtnLayout() {
        return rightBtnLayout;
    }

    public AppCompatImageView getRightButtonImageView() {
        return rightButtonImage;
    }

    public RelativeLayout getTextContainer() {
        return textContainer;
    }

    public ImageView getToolbarCenterIcon() {
        return toolbarCenterIcon;
    }

    public TextView getToolbarTitleTextView() {
        return toolbarTitleTextView;
    }


    /**
     * Depends on readAttributes and the findViewById lookups having run first, since it uses the
     * color, the margin flag and the toolbar, textContainer, leftButton and rightBtnLayout views.
     */
    protected void initView() {
        toolbar.setBackgroundColor(toolbarTintColor);
        setRightButtonVisible(true);
        setLeftButtonVisible(true);
        setTitleText("");

        // The START_OF and END_OF rules apply only to children of a RelativeLayout, and the cast
        // of the layout params depends on that parent type.
        if (enableTitleMargins && textContainer.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, rightBtnLayout.getId());
            layoutParams.addRule(RelativeLayout.END_OF, leftButton.getId());
            textContainer.setLayoutParams(layoutParams);
        }
    }

    public boolean isLeftButtonVisible() {
        return leftButton.getVisibility() == VISIBLE;
    }

    public boolean isRightButtonVisible() {
        return rightBtnLayout.getVisibility() == VISIBLE;
    }

    /**
     * Must run before initView because it sets the color and margin flag that initView reads; the
     * early return leaves the color at 0 and the flag false.
     */
    protected void readAttributes(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.AppBarCustomLayout);

        if (attributes == null) return;

        final int defaultColor = ContextCompat.getColor(getContext(), R.color.header_color);
        this.toolbarTintColor = attributes.getColor(R.styleable.AppBarCustomLayout_toolbarColor, defaultColor);

        this.enableTitleMargins = attributes.getBoolean(R.styleable.AppBarCustomLayout_enableTitleMargins, false);

        attributes.recycle();
    }

// -----------------------------
// > Toolbar
// -----------------------------

    public void setHeight(int height) {
        // The toolbar's layout params are cast to MarginLayoutParams; the height is in pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.height = height;
        toolbar.setLayoutParams(layoutParams);
    }

    /**
     * Swaps the title for the center icon; no method here turns the title back on.
     */
    public void setIconModeEnabledWithIcon(@DrawableRes int icon) {
        toolbarCenterIcon.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setVisibility(View.GONE);

        toolbarCenterIcon.setImageResource(icon);
    }

    /**
     * Unlike setLeftButtonVisible, this also sets clickable and enabled, and hides with GONE so
     * the button gives up its space.
     */
    public void setLeftButtonEnabled(boolean isEnabled) {
        if (leftButton != null) {
            leftButton.setVisibility(isEnabled ? VISIBLE : GONE);
            leftButton.setClickable(isEnabled);
            leftButton.setEnabled(isEnabled);
        }
    }

    public void setLeftButtonImageWithResourceId(@DrawableRes int resourceId) {
        if (leftButtonImageView != null) {
            leftButtonImageView.setImageResource(resourceId);
        }
    }

    public void setLeftButtonVisible(boolean isVisible) {
        if (leftButton != null) {
            leftButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Changes only clickable and enabled; the button stays visible.
     */
    public void setRightButtonDisabledAndNotClickable() {
        if (rightBtnLayout != null) {
            rightBtnLayout.setClickable(false);
            rightBtnLayout.setEnabled(false);
        } else {
            L.w("No right button layout set, rethink your code");
        }
    }

    public void setRightButtonEnabled(boolean isEnabled) {
        if (rightBtnLayout != null) {
            rightBtnLayout.setVisibility(isEnabled ? VISIBLE : GONE);
            rightBtnLayout.setClickable(isEnabled);
            rightBtnLayout.setEnabled(isEnabled);
        }
    }

    public void setRightButtonImageResourcedId(@DrawableRes int resourceId) {
        if (rightButtonImage != null) {
            rightButtonImage.setImageResource(resourceId);
        } else {
            L.w("No right button ImageView set, rethink your code");
        }
    }

    /**
     * Shows the share icon and attaches the listener to the image view, not to the surrounding
     * button layout.
     */
    public void setRightButtonShare(@NonNull View.OnClickListener onClickListener) {
        if (rightButtonImage != null) {
            rightButtonImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_share));
            setRightButtonVisible(true);

            rightButtonImage.setOnClickListener(onClickListener);
        }
    }

    /**
     * Hides with INVISIBLE, so the layout keeps its space, whereas setRightButtonEnabled uses
     * GONE; the enabled state is left unchanged.
     */
    public void setRightButtonVisible(boolean isVisible) {
        if (rightBtnLayout != null) {
            rightBtnLayout.setVisibility(isVisible ? VISIBLE : INVISIBLE);
            rightBtnLayout.setClickable(isVisible);
        } else {
            L.w("No right button layout set, rethink your code");
        }
    }

// -----------------------------
// > Title Text
// -----------------------------

    public void setTitleText(String text) {
        // A null text goes through Util.nonNullString before it reaches the TextView.
        if (toolbarTitleTextView != null) {
            toolbarTitleTextView.setText(Util.nonNullString(text));
        }
    }

    public void setTitleText(@StringRes int textId) {
        if (toolbarTitleTextView != null) {
            toolbarTitleTextView.setText(textId);
        }
    }

    /**
     * The size is read as scaled pixels (sp), so it follows the user's font scale.
     */
    public void setTitleTextSize(int size) {
        if (toolbarTitleTextView != null) {
            toolbarTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Set the tint color and use it as the toolbar background color
     *
     * @param toolbarTintColor
     */
    public void setToolbarTintColor(int toolbarTintColor) {
        this.toolbarTintColor = toolbarTintColor;
        toolbar.setBackgroundColor(toolbarTintColor);
    }

    /**
     * The steps run in this order because readAttributes must set the color and margin flag before
     * initView uses them, and the child lookups need the layout to be inflated first.
     */
    public AppBarCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);

        inflate(context, R.layout.layout_appbar_toolbar, this);

        toolbar = findViewById(R.id.toolbar);

        rightBtnLayout = findViewById(R.id.toolbarRightButtonLayout);

        rightButtonImage = findViewById(R.id.toolbarRightButtonImage);
        leftButton = findViewById(R.id.toolbarLeftButtonLayout);
        leftButtonImageView = findViewById(R.id.toolbarLeftButtonImageView);
        toolbarTitleTextView = findViewById(R.id.toolbarTitleTextView);
        toolbarCenterIcon = findViewById(R.id.toolbarCenterIcon);
        textContainer = findViewById(R.id.textContainer);

        initView();

        // Animates layout changes, such as visibility toggles, of this bar's direct children,
        // which are the inflated layout.
        setLayoutTransition(new LayoutTransition());
    }
}
