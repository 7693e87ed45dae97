/*
 * The constructors read the cut origin and line color into a Paint once. dispatchDraw then clips
 * the children to the kept part of the height, and onDraw draws the line at the same y. A missing
 * origin disables cutting, and failed attribute reading leaves the paint null. setCutOffPercentage
 * clamps the fraction and schedules a redraw.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A {@link RelativeLayout} that clips its content at a percentage of its height and draws a
 * horizontal line at the cut position.
 *
 * The cut origin is read from the cutOffOrigin attribute (1 = bottom, 2 = top) and the line
 * color from the cutOffLineColor attribute.
 */
public class CutOffLayout extends RelativeLayout {

    /**
     * The values must match the integers of the cutOffOrigin attribute, since readers store the
     * raw integer.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CutOrigin{
        int NOT_SET = 0;
        int BOTTOM = 1;
        int TOP = 2;
    }

    @Nullable
    private Paint cutOffLinePaint;
    private @CutOrigin int cutOrigin = CutOrigin.NOT_SET;
    /**
     * Fraction of the height that stays visible, starting from the chosen edge; it stays in 0..1
     * because the setter clamps it.
     */
    private float cutOffPercentage = 0.5f;

    public CutOffLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        basicInit(context, attrs);
    }

    public CutOffLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        basicInit(context, attrs);
    }

    private void basicInit(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CutOffLayout);

        try {
            this.cutOrigin = typedArray.getInteger(R.styleable.CutOffLayout_cutOffOrigin, 0);
            final int cutOffLineColor = typedArray.getColor(R.styleable.CutOffLayout_cutOffLineColor, 0);

            // The paint is created only after both reads succeed, so an exception leaves it null.
            this.cutOffLinePaint = new Paint();
            this.cutOffLinePaint.setColor(cutOffLineColor);

        } catch(Exception ex) {
            L.wOnce(this, "Caught exception when reading attributes: " + ex);
            L.wOnce(this, "Investigate! The layout may be wrong now!");

        } finally {
            typedArray.recycle();
        }
        // ViewGroups skip onDraw by default; drawing is only turned on when a line paint exists.
        setWillNotDraw(cutOffLinePaint == null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        switch(cutOrigin) {
            case CutOrigin.NOT_SET:
                L.wOnce(this, "Not cutting. Did you forget to set a cutOrigin in the layout?");
                break;
            case CutOrigin.BOTTOM:
                // With height 200 and the fraction 0.5, BOTTOM keeps y 100..200 and TOP keeps y
                // 0..100. The clip only affects children drawn by super.dispatchDraw.
                canvas.clipRect(0.0f, getHeight() * (1.0f - cutOffPercentage),
                        getWidth(), getHeight());
                break;
            case CutOrigin.TOP:
                canvas.clipRect(0.0f, 0.0f, getWidth(), getHeight() * cutOffPercentage);
                break;
            default:
                // Thrown for any attribute value other than 0, 1 or 2.
                throw new RuntimeException("BUG! Forgot a case! " + cutOrigin);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(cutOffLinePaint == null) {
            L.e(this, "Initialisation bug!");
            return;
        }
        // Draw a cut-off line if set.
        switch(cutOrigin) {
            case CutOrigin.NOT_SET:
                break;
            case CutOrigin.BOTTOM:
                // The y is cast to whole pixels before drawing, so with height 201 and 0.5 the
                // line lands at 100, not 100.5.
                final float yPosShiftedFromTop = (int)(getHeight() * (1f - cutOffPercentage));
                canvas.drawLine(0, yPosShiftedFromTop, getWidth(), yPosShiftedFromTop, cutOffLinePaint);
                break;
            case CutOrigin.TOP:
                float yPos = (int)(getHeight() * cutOffPercentage);
                canvas.drawLine(0, yPos, getWidth(), yPos, cutOffLinePaint);
                break;
        }
        super.onDraw(canvas);
    }

    public void setCutOffPercentage(@FloatRange final float percentage){
        cutOffPercentage = Util.clamp(percentage, 0.0f, 1.0f);
        // postInvalidate lets the new fraction be set from threads other than the UI thread.
        postInvalidate();
    }
}
