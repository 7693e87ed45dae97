// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif): its decoder is an Android-only native
// library that can't run here. It shows the GIF's first frame, decoded by BitmapFactory, and does not animate.
package pl.droidsonroids.gif;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(byte[] bytes) {
        super(null, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }

    public void start() {
    }

    public void stop() {
    }
}
