package de.galvovio.core.view.home.news;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * Quote span for news text: a coloured stripe at the leading edge of each quoted line, followed by
 * a gap before the text.
 */
public class FancyQuoteSpan implements LeadingMarginSpan {

    private final int stripeWidth;
    private final int gap;
    private final int color;

    public FancyQuoteSpan(int stripeWidth, int gap, int color) {
        this.stripeWidth = stripeWidth;
        this.gap = gap;
        this.color = color;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return stripeWidth + gap;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        Paint.Style style = p.getStyle();
        int paintColor = p.getColor();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        c.drawRect(x, top, x + dir * stripeWidth, bottom, p);
        p.setStyle(style);
        p.setColor(paintColor);
    }
}
