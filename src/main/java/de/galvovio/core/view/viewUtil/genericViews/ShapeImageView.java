/*
 * Draws the image clipped to a shape: the normal image drawing is rendered into an offscreen
 * bitmap, that bitmap becomes a BitmapShader on the paint, and the shape's path is filled with
 * that paint. Shapes are defined in a unit square and scaled to the padded view bounds. The scaled
 * path, the shader and the image matrix are cached and cleared on size changes, image changes or
 * drawable invalidation. onDraw rebuilds whichever is missing, matrix first, since the shader's
 * bitmap is drawn with it.
 */
package de.galvovio.core.view.viewUtil.genericViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import de.galvovio.core.R;
import de.galvovio.core.util.L;

public class ShapeImageView extends AppCompatImageView {

    /**
     * Fallback used when the raw path is empty or has zero width or height.
     */
    private static final Path DEFAULT_PATH = Shape.RECTANGULAR.path;
    /**
     * 1 x 1 placeholder so offscreenBmp is never null before the view has a size.
     */
    private static final Bitmap EMPTY_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    /**
     * Each constant builds its unit-square path once, when the enum loads, through its
     * IShapeDefiner; these path objects are shared by all views, so they are copied before
     * scaling.
     */
    public enum Shape {
        RECTANGULAR(path -> path.addRect(0, 0, 1, 1, Path.Direction.CW)),
        CIRCLE(path -> path.addCircle(0.5f, 0.5f, 0.5f, Path.Direction.CW)),
        /**
         * Triangle along the top edge with its tip at the centre point (0.5, 0.5).
         */
        TRIANGLE_DOWN(path -> {
            path.moveTo(0, 0);
            path.lineTo(0.5f, 0.5f);
            path.lineTo(1, 0);
            path.close();
        });

        final Path path = new Path();

        Shape(IShapeDefiner shapeDefiner) {
            shapeDefiner.set(path);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null means the image matrix is recomputed at the next draw.
     */
    @Nullable private Matrix matrix;
    private BitmapShader bitmapShader = null;

    /**
     * Unscaled shape path as given to setShape; path holds its copy scaled to the view and is null
     * until rebuilt.
     */
    @NonNull private Path rawPath = new Path();
    private Path path = null;

    // Temp for computation.
    @NonNull private RectF tmpBounds = new RectF();
    @NonNull private Matrix tmpScaleMatrix = new Matrix();
    @NonNull private Bitmap offscreenBmp = EMPTY_BITMAP;

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void invalidateShader() {
        bitmapShader = null;
        invalidate();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // Posted so the cached shader is cleared and redrawn on a later pass of the main thread,
        // picking up the drawable's new content.
        post(this::invalidateShader);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);

        try {
            // Default index 0 is RECTANGULAR; an index outside the enum throws, is logged once and
            // leaves rawPath empty, which recreatePathIfNecessary replaces with the rectangle.
            final int shapeIndex = a.getInteger(R.styleable.ShapeImageView_shape, 0);
            Shape shape = Shape.values()[shapeIndex];
            setShape(shape);
        } catch (Exception e) {
            L.wOnce(this, "Caught exception when reading attributes: " + e);
        } finally {
            a.recycle();
        }
        // MATRIX scale type makes the matrix set in recomputeImgMatrix take effect when the image
        // is drawn.
        setScaleType(ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        matrix = getImageMatrix();
        float scale;
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = d.getIntrinsicWidth();
        final int dheight = d.getIntrinsicHeight();

        // Compares aspect ratios without division and scales so the image covers the padded area.
        // Example: area 100 x 100 and drawable 200 x 100 give 200 * 100 > 100 * 100, so scale =
        // 100 / 100 = 1, and the 200 px wide image is shifted left by (200 - 100) / 2 = 50 px to
        // centre it.
        if (dwidth * height > width * dheight) {
            scale = (float) height / (float) dheight;
        } else {
            scale = (float) width / (float) dwidth;
        }

        if(matrix != null){
            matrix.setScale(scale, scale);
            // Only horizontal overflow is shifted; when the scale comes from the width, the image
            // is not moved vertically.
            if (dwidth * scale > width) {
                matrix.postTranslate(-(dwidth * scale - width) / 2f, 0f);
            }
            setImageMatrix(matrix);
        }
    }

    @SuppressLint("WrongCall")
    private void recreateBitmapShaderIfNecessary() {
        if (bitmapShader != null) {
            return;
        }

        tmpBounds.set(getPaddingLeft(),
                  getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());

        // A new offscreen bitmap is made only when the padded size changed; with no positive size
        // the previous bitmap, at first the 1 x 1 placeholder, is reused.
        if (tmpBounds.width() > 0 && tmpBounds.height() > 0) {
            if ((offscreenBmp.getWidth() != (int) tmpBounds.width() ||
                    offscreenBmp.getHeight() != (int) tmpBounds.height())) {
                offscreenBmp = Bitmap.createBitmap((int) tmpBounds.width(), (int) tmpBounds.height(), Bitmap.Config.ARGB_8888);
            }
        }

        offscreenBmp.eraseColor(Color.TRANSPARENT);
        // Has the image view draw the image with its matrix into the bitmap instead of onto the
        // screen; WrongCall is suppressed for this direct onDraw call.
        super.onDraw(new Canvas(offscreenBmp));

        // CLAMP repeats the edge pixels wherever the path reaches past the bitmap.
        bitmapShader = new BitmapShader(offscreenBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
    }

    private void recreatePathIfNecessary() {
        if (path != null) {
            return;
        }

        Path usePath = rawPath;

        rawPath.computeBounds(tmpBounds, true);
        if (rawPath.isEmpty() || tmpBounds.width() == 0 || tmpBounds.height() == 0) {
            L.w("Invalid raw path. Fallback to rectangular default cropping.");
            usePath = DEFAULT_PATH;
        }

        // Scale the unit-sized path to the padded bounds of this view.
        tmpBounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Copies the shared unit path before transforming so the enum's path stays unscaled.
        // Example: padding 10 on a 120 x 80 view gives bounds 10..110 by 10..70, so the unit
        // square is scaled to 100 x 60 and moved by (10, 10).
        path = new Path(usePath);
        tmpScaleMatrix.reset();
        tmpScaleMatrix.postScale(tmpBounds.width(), tmpBounds.height());
        tmpScaleMatrix.postTranslate(tmpBounds.left, tmpBounds.top);
        path.transform(tmpScaleMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (matrix == null) {
            recomputeImgMatrix();
        }

        // Path and shader are rebuilt before drawing, and the path is filled with the shader paint
        // so the image shows only inside the shape.
        recreatePathIfNecessary();
        recreateBitmapShaderIfNecessary();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The path, the shader and the image matrix depend on the view size.
        path = null;
        matrix = null;
        bitmapShader = null;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Clearing the cache before the new image is set makes the next draw fit the matrix to it
        // and re-render the shader bitmap.
        bitmapShader = null;
        matrix = null;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        bitmapShader = null;
        matrix = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        bitmapShader = null;
        matrix = null;
        super.setImageResource(resId);
    }

    public void setShape(Shape shape) {
        setShape(shape.path);
    }
    public void setShape(Path shape) {
        // Stores the path by reference; clearing path forces the scaled copy to be rebuilt, and
        // postInvalidate may be called from any thread.
        rawPath = shape;
        path = null;
        postInvalidate();
    }

    private interface IShapeDefiner {
        void set(@NonNull Path path);
    }

}
