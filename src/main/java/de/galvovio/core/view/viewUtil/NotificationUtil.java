/*
 * Static helpers that lift a Material Snackbar above the bottom system or tab bar before showing
 * it, plus a toast helper. Both snackbar methods clear the view's elevation on API 21+. When the
 * view's layout params are FrameLayout params, they add dimension-resource heights to the existing
 * bottom margin; otherwise they log a warning and show the snackbar unmoved.
 */
package de.galvovio.core.view.viewUtil;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;

import de.galvovio.core.EbApplication;
import de.galvovio.core.R;
import de.galvovio.core.util.L;

public class NotificationUtil {

    /**
     * getDimension returns float pixels, and the sum is truncated by the int cast; for example, a
     * bottom margin of 0 plus 48.75 becomes 48.
     */
    public static void showSnackAboveNavigationBar(@NonNull Snackbar snackbar) {
        View snackBarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackBarView.setElevation(0f);
        }

        // Only FrameLayout.LayoutParams get the extra margin; any other params type is left as it
        // is, but the snackbar is still shown.
        ViewGroup.LayoutParams layoutParams = snackBarView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.setMargins(params.leftMargin,
                              params.topMargin,
                              params.rightMargin,
                              (int)(params.bottomMargin + snackBarView.getContext().getResources().getDimension(R.dimen.navigation_bar_height)));
            // The modified params are set back on the view so the new margin takes effect in the
            // next layout.
            snackBarView.setLayoutParams(params);
        }
        else {
            L.w("Possibly method called wrong, please adapt for everything else than: CoordinatorLayout.LayoutParams");
        }
        snackbar.show();
    }

    /**
     * Adds the navigation bar height and the tab bar height as floats and truncates once, so the
     * snackbar clears both bars stacked at the bottom.
     */
    public static void showSnackAboveTabBar(@NonNull Snackbar snackbar) {
        View snackBarView = snackbar.getView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            snackBarView.setElevation(0f);
        }
        ViewGroup.LayoutParams layoutParams = snackBarView.getLayoutParams();
        if(layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)layoutParams;
            params.setMargins(params.leftMargin,
                              params.topMargin,
                              params.rightMargin,
                              (int)(params.bottomMargin + snackBarView.getContext().getResources().getDimension(R.dimen.navigation_bar_height)
                                    + snackBarView.getContext().getResources().getDimension(R.dimen.tabbar_height)));
            snackBarView.setLayoutParams(params);
        }
        else {
            L.w("Possibly method called wrong, please adapt for everything else than: CoordinatorLayout.LayoutParams");
        }
        snackbar.show();
    }

    public static void showToastMessageWithText(@NonNull String message) {
        // TODO Implement generic ToastMessage.
        Toast.makeText(EbApplication.getInstance().getApplicationContext(), "Not Implemented Yet", Toast.LENGTH_SHORT).show();
    }

}
