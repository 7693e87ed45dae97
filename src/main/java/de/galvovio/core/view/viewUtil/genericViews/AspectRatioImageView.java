/*
 * An image view that, after the normal measure pass, replaces one measured side by the other side
 * times a ratio. The ratio, an on/off switch and the dominant side are read once from XML
 * attributes in the constructor; they default to 1, on, and width.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.galvovio.core.R;

/**
 * Image view whose other side follows the measured one by a fixed ratio (height = width * ratio
 * when the width dominates, width = height * ratio when the height does).
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * Any other attribute value for the dominant side counts as height.
     */
    private static final int MEASUREMENT_WIDTH = 0;

    private final float aspectRatio;
    private final boolean aspectRatioEnabled;
    private final int dominantMeasurement;

    public AspectRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1f);
        aspectRatioEnabled = a.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, true);
        dominantMeasurement = a.getInt(R.styleable.AspectRatioImageView_dominantMeasurement, MEASUREMENT_WIDTH);
        // The typed array has to be recycled once all values are read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so that the measured values exist to derive from; the derived side then
        // ignores its own measure spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) {
            return;
        }
        if (dominantMeasurement == MEASUREMENT_WIDTH) {
            // Measured width 300 with ratio 0.5 gives height 150; the cast truncates, so width 301
            // also gives 150.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * aspectRatio));
        } else {
            setMeasuredDimension((int) (getMeasuredHeight() * aspectRatio), getMeasuredHeight());
        }
    }
}
