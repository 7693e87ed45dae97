/*
 * A filter bar of five image buttons, each bound by setUp to one stream item type that it
 * registers with the shared activities stream data. A tap passes that type to the delegate. The
 * listener itself never changes a button's look; selection and tint follow isFilterAllowed only
 * when updateButtonStates runs. setUp must come before updateButtonStates, because the buttons
 * array and the button tags are only filled in by initButtons.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.ActivitiesStreamData;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.network.model.stream.StreamItemModel;
import de.galvovio.core.util.L;

public class CustomFilterBar extends LinearLayout{

    public interface ICustomFilterBarDelegate{
        void onFilterButtonTapped(final StreamItemModel.StreamItemType type);
    }

    private final int colorDisabled;
    private final int colorEnabled;

    /**
     * Filled only by initButtons and stays null until setUp runs, so updateButtonStates before
     * setUp fails on the loop.
     */
    private ImageButton buttons[];
    @Nullable
    private ICustomFilterBarDelegate delegate;

    ImageButton button0, button1, button2, button3, button4;

    public CustomFilterBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_filter_layout, this);

        button0 = (ImageButton)findViewById(R.id.filterButtonNews);
        button1 = (ImageButton)findViewById(R.id.filterButtonClubTv);
        button2 = (ImageButton)findViewById(R.id.filterButtonGalerie);
        button3 = (ImageButton)findViewById(R.id.filterButtonFb);
        button4 = (ImageButton)findViewById(R.id.filterButtonTwitter);

        // One shared listener for all five buttons; it tells them apart only by the StreamItemType
        // stored in the tapped view's tag.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setUp are logged and dropped instead of reaching a null
                // delegate.
                if (delegate == null) {
                    L.w(this, "No delegate found to pass the tap on to. Did you forget to call 'setUp'?");
                    return;
                }
                final StreamItemModel.StreamItemType streamItemType =
                        (StreamItemModel.StreamItemType) v.getTag();
                delegate.onFilterButtonTapped(streamItemType);
            }
        };
        button0.setOnClickListener(listener);
        button1.setOnClickListener(listener);
        button2.setOnClickListener(listener);
        button3.setOnClickListener(listener);
        button4.setOnClickListener(listener);

        colorDisabled = ContextCompat.getColor(context, R.color.home_filter_tintcolor_disabled);
        colorEnabled = ContextCompat.getColor(context, R.color.white);
    }

    /**
     * Tints the button's parent layout rather than the button alone, so the icon and any sibling
     * label change together; the button's parent must be a LinearLayout or the cast fails.
     */
    private void changeButtonStateColor(final ImageButton button){
        int newColor;
        if(button.isSelected()){
            newColor = colorEnabled;
        } else {
            newColor = colorDisabled;
        }
        final LinearLayout buttonInnerLayout = (LinearLayout)button.getParent();
        tintChildrenInLayout(buttonInnerLayout, newColor);
    }

    /**
     * Pairs buttons and types by position, so streamItemTypes needs at least five entries; extra
     * entries are ignored. Each type is also registered as a filter before the first state update
     * reads it back.
     */
    private void initButtons(@NonNull final StreamItemModel.StreamItemType[] streamItemTypes){
        this.buttons = new ImageButton[] {
                button0,
                button1,
                button2,
                button3,
                button4
        };
        ActivitiesStreamData activitiesStreamData = Data.activitiesStream();
        for(int i=0; i < buttons.length; ++i){
            buttons[i].setTag(streamItemTypes[i]);
            activitiesStreamData.registerFilter(streamItemTypes[i]);
        }
        updateButtonStates();
    }

    private void tintChildrenInLayout(LinearLayout layout, int colorId){
        int childCount = layout.getChildCount();

        for(int i=0; i < childCount; ++i){
            View child = layout.getChildAt(i);
            // A child can match both checks only if it is both a TextView and an ImageButton; each
            // check applies its own tint independently.
            if(child instanceof TextView){
                setTextColor(colorId, (TextView)child);
            }
            if(child instanceof ImageButton){
                setIconColor(colorId, (ImageButton)child);
            }
        }
    }

    public void setIconColor(int intColor, ImageButton button) {
        // SRC_ATOP keeps the icon's alpha shape and replaces its visible pixels with the given
        // color.
        button.setColorFilter(intColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void setTextColor(int intColor, TextView textView){
        textView.setTextColor(intColor);
    }

    public void setUp(@NonNull ICustomFilterBarDelegate delegate, @NonNull final StreamItemModel.StreamItemType[] streamItemTypes){
        this.delegate = delegate;
        initButtons(streamItemTypes);
    }

    public void updateButtonStates() {
        ActivitiesStreamData activitiesStreamData = Data.activitiesStream();
        // For example, a button whose tag type is allowed becomes selected and is tinted with the
        // white enabled color; otherwise it gets the disabled color.
        for(ImageButton button : buttons){
            boolean isSelected = activitiesStreamData.isFilterAllowed((StreamItemModel.StreamItemType)button.getTag());
            button.setSelected(isSelected);
            changeButtonStateColor(button);
        }
    }
}
