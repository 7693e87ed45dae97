/*
 * Stand-in for the consent management SDK (net.norrorel), which is not served: a consent layer
 * that the app drives, whose answers are kept on the device. This is the layer: accept all or
 * reject all; the answer is stored and the tool's listener hears of it.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.norrorel.sdk.common.eventListener.CmpLayerEventListener;
import net.norrorel.sdk.consentlayer.model.CMPConfig;
import net.norrorel.sdk.consentlayer.repository.CMPConsentLocalRepository;

public class CmpConsentLayerActivity extends Activity {
    /** Tag of the button that accepts all vendors. */
    public static final String TAG_ACCEPT_ALL = "consent_accept_all";
    /** Tag of the button that rejects all vendors. */
    public static final String TAG_REJECT_ALL = "consent_reject_all";

    public static CmpLayerEventListener eventListener;

    private boolean javascriptEventOccurred;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        final TextView text = new TextView(this);
        text.setText(CMPConfig.getInstance(this).getAppName()
                + ": Wir und unsere Partner nutzen Daten für Statistik, Absturzberichte, Videos und Werbung.");
        layout.addView(text);
        layout.addView(button("Alle akzeptieren", TAG_ACCEPT_ALL, "{\"consentAll\":true}"));
        layout.addView(button("Alle ablehnen", TAG_REJECT_ALL, "{\"consentAll\":false}"));
        setContentView(layout);
    }

    private Button button(String label, String tag, String consentJson) {
        final Button button = new Button(this);
        button.setText(label);
        button.setTag(tag);
        button.setOnClickListener(v -> answer(consentJson));
        return button;
    }

    /** Marks that the layer has answered. */
    public void javascriptEventOccurred() {
        javascriptEventOccurred = true;
    }

    private void answer(String consentJson) {
        javascriptEventOccurred();
        CMPConsentLocalRepository.g(this, consentJson);
        if (eventListener != null) {
            eventListener.d(consentJson);
        }
        finish();
    }
}
