package de.galvovio.core.view.viewUtil;

import android.app.Activity;
import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.galvovio.core.util.L;

import java.lang.ref.WeakReference;

public class FragmentUtil {

    /**
     * The fades are set only on API 21 and above. The old fragment fades out over 300 ms. The new
     * one waits 500 ms and then fades in over 300 ms, so it starts 200 ms after the old one is
     * gone. oldFragment may be null.
     */
    private static void addTransitionFadeOutFadeIn(Fragment targetFragment, Fragment oldFragment) {
        if (Build.VERSION.SDK_INT >= 21) {
            Transition exitFade = new Fade();
            exitFade.setDuration(300);
            if (oldFragment != null) {
                oldFragment.setExitTransition(exitFade);
            }

            Transition enterFade = new Fade();
            enterFade.setStartDelay(500);
            enterFade.setDuration(300);
            targetFragment.setEnterTransition(enterFade);
        }
    }

    /**
     * Shows a fragment in the given container
     *
     * @param activity context
     * @param newFragment The fragment to show
     * @param containerViewId The target container view
     * @param addToBackStack Add the transaction to the back stack
     */
    public static void showFragment(@NonNull AppCompatActivity activity, @NonNull Fragment newFragment, @IdRes int containerViewId, boolean addToBackStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerViewId);
        Fragment fragmentWithTag = fm.findFragmentByTag(newFragment.getTag());

        fm.executePendingTransactions();
        FragmentTransaction ft = fm.beginTransaction();

        // There are four cases: a fragment with this tag exists, the container is occupied,
        // neither, or both. If both exist, nothing changes.
        if (fragmentWithTag != null && fragmentInContainer == null) {
            ft.show(fragmentWithTag);
        }
        else if (fragmentWithTag == null && fragmentInContainer != null) {
            ft
                    .hide(fragmentInContainer)
                    .add(containerViewId, newFragment, newFragment.getTag());
        }
        else if (fragmentWithTag == null && fragmentInContainer == null) {
            // Only here is the fragment tagged with its simple class name instead of getTag(). It
            // is also the only branch that honours addToBackStack.
            ft.add(containerViewId, newFragment, newFragment.getClass().getSimpleName());
            if (addToBackStack) {
                ft.addToBackStack(null);
            }
        }
        else {
            L.v("nothing to do…");
        }

        ft.commit();
    }

    /**
     * Adds or replaces a fragment
     *
     * @param newFragment The fragment to show
     * @param addToBackStack Add the transaction to the back stack
     */
    public static void switchFragment(@NonNull AppCompatActivity activity, Fragment newFragment, @IdRes int containerViewId, boolean addToBackStack) {
        WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);
        Activity act = weakReferenceActivity.get();
        // Nothing happens once the activity is finishing.
        if (act == null || act.isFinishing()) {
            return;
        }

        Fragment f = activity.getSupportFragmentManager().findFragmentById(containerViewId);
        // Skips the change if newFragment is an instance of the class of the fragment already in
        // the container. That includes subclasses of that class.
        if (f != null && f.getClass().isInstance(newFragment)) {
            // prevent reloading…
            return;
        }

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        if (addToBackStack) {
            ft.add(containerViewId, newFragment);
            ft.addToBackStack(null);
        }
        else {
            // Pops every entry from the FragmentManager's back stack. A null name with
            // POP_BACK_STACK_INCLUSIVE removes them all.
            if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            ft.replace(containerViewId, newFragment);
        }
        ft.commitAllowingStateLoss();
    }



    /**
     * This follows the same four cases as the four-argument version. Here the new fragment always
     * keeps getTag(), and there is no back stack option. It does not call fm.executePendingTransactions() first, and it
     * ends with commitAllowingStateLoss() instead of commit().
     */
    public static void showFragment(@NonNull AppCompatActivity activity, @NonNull Fragment newFragment, @IdRes int containerViewId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerViewId);
        Fragment fragmentWithTag = fm.findFragmentByTag(newFragment.getTag());

        FragmentTransaction ft = fm.beginTransaction();

        if (fragmentWithTag != null && fragmentInContainer == null) {
            ft.show(fragmentWithTag);
        }
        else if (fragmentWithTag == null && fragmentInContainer != null) {
            ft
                    .hide(fragmentInContainer)
                    .add(containerViewId, newFragment, newFragment.getTag());
        }
        else if (fragmentWithTag == null && fragmentInContainer == null) {
            ft.add(containerViewId, newFragment, newFragment.getTag());
        }
        else {
            L.v("FragmentUtil", "nothing to do…");
        }

        ft.commitAllowingStateLoss();
    }
}
