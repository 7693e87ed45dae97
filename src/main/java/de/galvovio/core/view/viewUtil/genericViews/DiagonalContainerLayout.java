/*
 * Children are first drawn into an offscreen bitmap, and then a path with one slanted edge is
 * filled with a paint whose shader is that bitmap, so only the area inside the path is visible.
 * Touches outside the same path are refused. The path is cached and is only built again after a
 * size change or a clipping toggle empties it. The offscreen bitmap only grows, and its shader is
 * installed whenever it is replaced.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.util.L;
import de.galvovio.core.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DiagonalContainerLayout extends RelativeLayout{
    @Retention(RetentionPolicy.SOURCE)
    @interface CutCorner{
        int NOT_SET = 0, TOP_LEFT = 1, BOTTOM_RIGHT = 2;
    }

    private @CutCorner int cutCorner = CutCorner.NOT_SET;
    /**
     * Both values are in pixels from the dimension attributes and are clamped to the current
     * height when the path is built.
     */
    private float cutOffsetYPx = 0.0f;
    private float cutInsetYPx = 0.0f;

    private boolean activateClipping = true;

    @Nullable
    private Bitmap offscreenBitmap;
    @Nullable
    private Canvas offscreenCanvas;
    @NonNull
    private final Path contentPath;
    @NonNull
    private final Paint contentPaint;

    /**
     * The path and paint are created before init, which configures the paint, so init must not
     * move earlier.
     */
    public DiagonalContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                   @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentPath = new Path();
        contentPaint = new Paint();
        readAttributes(context, attrs);
        init();
    }

    public DiagonalContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        contentPath = new Path();
        contentPaint = new Paint();
        init();
    }

    private void init(){
        // Anti-aliasing smooths the diagonal edge of the filled path.
        setWillNotCacheDrawing(true);
        contentPaint.setAntiAlias(true);
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiagonalContainerLayout);
        try{
            cutCorner = typedArray.getInteger(R.styleable.DiagonalContainerLayout_cut_corner, 0);
            cutOffsetYPx = typedArray.getDimension(R.styleable.DiagonalContainerLayout_cut_offset_y, 0.0f);
            cutInsetYPx = typedArray.getDimension(R.styleable.DiagonalContainerLayout_cut_inset_y, 0.0f);
        } catch(Exception ex){
            L.wOnce(this, "Caught exception when reading attributes: " + ex);
            L.wOnce(this, "Investigate! The layout may be wrong now!");
        } finally{
            typedArray.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if (!activateClipping) {
            super.dispatchDraw(canvas);
            return;
        }
        recreateOffscreenBitmapIfNecessary();
        // The bitmap is reused across frames, so it is cleared first; otherwise the last frame
        // would show through transparent children.
        offscreenBitmap.eraseColor(Color.TRANSPARENT);
        super.dispatchDraw(offscreenCanvas); // Draw into offscreen bitmap
        recreateContentPathIfNecessary();
        // The shader maps bitmap pixels onto the same view coordinates, so filling the path
        // reveals exactly the children's pixels inside it.
        canvas.drawPath(contentPath, contentPaint); // then draw with path-paint
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        recreateContentPathIfNecessary();
        // The region starts as the full bounds and is then narrowed to the path; points outside it
        // return false, so the event goes to views behind this one.
        Region region = new Region(0, 0, getWidth(), getHeight());
        region.setPath(contentPath, region);
        return region.contains((int)event.getX(), (int)event.getY()) && super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emptying the path makes the next draw or touch rebuild it for the new size.
        contentPath.rewind();
    }

    private void recreateContentPathIfNecessary() {
        // An empty path means the cached path is stale; a non-empty one is reused as is.
        if (!contentPath.isEmpty()) return;

        final float offsetY = Util.clamp(cutOffsetYPx, 0, getHeight());
        final float insetY = Util.clamp(cutInsetYPx, 0, getHeight());

        contentPath.rewind();

        switch(cutCorner) {
            // With width 300, height 100, offset 20 and inset 40, TOP_LEFT gives the points
            // (0,80), (0,100), (300,100) and (300,40). That keeps the lower part under a top edge
            // rising from y=80 on the left to y=40 on the right.
            case CutCorner.TOP_LEFT:
                contentPath.moveTo(0, getHeight() - offsetY);
                contentPath.lineTo(0, getHeight());
                contentPath.lineTo(getWidth(), getHeight());
                contentPath.lineTo(getWidth(), insetY);
                contentPath.close();
                break;
            // With the same numbers, BOTTOM_RIGHT gives (0,0), (0,60), (300,20) and (300,0). The
            // top part stays, under an edge falling from y=60 on the left to y=20 on the right.
            case CutCorner.BOTTOM_RIGHT:
                contentPath.moveTo(0, 0);
                contentPath.lineTo(0, getHeight() - insetY);
                contentPath.lineTo(getWidth(), offsetY);
                contentPath.lineTo(getWidth(), 0);
                contentPath.close();
                break;
            case CutCorner.NOT_SET:
            default:
                contentPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CCW);
                break;
        }
    }

    private void recreateOffscreenBitmapIfNecessary() {
        if (offscreenBitmap == null ||
                offscreenBitmap.getWidth() < getWidth() || offscreenBitmap.getHeight() < getHeight()) {
            offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (offscreenBitmap == null) return;
            // Clamp so the shader does not repeat the bitmap.
            BitmapShader shader = new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            contentPaint.setShader(shader);
            offscreenCanvas = new Canvas(offscreenBitmap);
        }
    }

    public void setActivateClipping(boolean activateClipping) {
        if (activateClipping == this.activateClipping) return;
        this.activateClipping = activateClipping;
        // The path is emptied so it is rebuilt for the new mode on its next use.
        contentPath.rewind();
        invalidate();
    }
}
