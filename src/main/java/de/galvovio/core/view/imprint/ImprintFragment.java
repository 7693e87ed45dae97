/*
 * Shows imprint text on a screen with a custom app bar. On view creation it sets the default
 * title, reads the cached imprint entries from the data provider and renders them into a single
 * text view through the subclass's formatImprintData. A main-thread event subscription renders the
 * text again whenever the imprint data changes, and resuming the screen records an imprint
 * analytics hit. Subclasses only decide how the entries become displayed text.
 */
package de.galvovio.core.view.imprint;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.galvovio.core.R;
import de.galvovio.core.dataprovider.Data;
import de.galvovio.core.dataprovider.events.ImprintChangedEvent;
import de.galvovio.core.network.model.ImprintResponse;
import de.galvovio.core.util.L;
import de.galvovio.core.util.tracking.EbAnalyticsTracking;
import de.galvovio.core.view.EbFragment;
import de.galvovio.core.view.viewUtil.genericViews.AppBarCustomLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ImprintFragment extends EbFragment {

    protected AppBarCustomLayout appbarLayout;
    protected TextView txtImprintContent;

    /**
     * Chooses the HTML parser by API level, because the two-argument fromHtml with compact mode
     * exists only from Android N; older devices use the one-argument form.
     */
    protected @NonNull CharSequence getFormattedTextFromHtml(@NonNull String htmlText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(htmlText);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_imprint, container, false);
        appbarLayout = rootView.findViewById(R.id.appbar);
        txtImprintContent = rootView.findViewById(R.id.txtImprintContent);

        // Both calls use the views found above, so they must stay after the findViewById lookups
        // or they would dereference null fields.
        setToolbarTitle(null);
        setFormattedImprintData();

        return rootView;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ImprintChangedEvent event) {
        L.d("Update imprint data\u2026");
        setFormattedImprintData();
    }

    protected void setFormattedImprintData() {
        // The array goes on unchanged; formatImprintData is declared to accept null, so handling
        // absent data is the subclass's job.
        final ImprintResponse.RealImprintResponse[] imprint = Data.imprint().getData();

        CharSequence formattedText = formatImprintData(imprint);

        txtImprintContent.setText(formattedText);
    }

    /**
     * Must return displayable text even for a null argument, because the result goes straight into
     * the text view.
     */
    protected @NonNull abstract CharSequence formatImprintData(@Nullable ImprintResponse.RealImprintResponse[] response);

    protected void setToolbarTitle(String menuText) {

        // Null selects the default imprint string resource; any other value, including an empty
        // string, is shown as given.
        if (menuText == null) {
            appbarLayout.setTitleText(getString(R.string.more_imprint));
        } else {
            appbarLayout.setTitleText(menuText);
        }

        // The left button goes back through the hosting activity's back handling, and the right
        // button is hidden whatever the title is.
        appbarLayout.getLeftButton().setOnClickListener(v -> getActivity().onBackPressed());
        appbarLayout.setRightButtonVisible(false);
    }

    @Override
    protected void trackOnResume() {
        EbAnalyticsTracking.instance().trackImprint();
    }
}
