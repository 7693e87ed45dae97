/*
 * Runs SpanUtils.linkText under Robolectric over text that holds a phone number and a mail
 * address. Each spot must carry exactly one span, and that span must start the right intent:
 * ACTION_SEND with the address in EXTRA_EMAIL for mail, and ACTION_DIAL with a tel: URI for the
 * phone. Clicks are sent with a null view, and the started intents are read back in order from the
 * activity's shadow.
 */
package de.galvovio.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Contact pages link phone numbers and mail addresses: each match gets the one link of its kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpanUtilsTest {

    @Test
    public void eachMatchOpensItsOwnTarget() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String text = "Tel 0911 12345678, Mail info@club.example";
        SpannableString linked = SpanUtils.linkText(page, new SpannableString(text), SpanUtils.FLAG_PHONE | SpanUtils.FLAG_EMAIL);

        int mail = text.indexOf("info");
        ClickableSpan[] mailSpans = linked.getSpans(mail, mail + 1, ClickableSpan.class);
        assertEquals(1, mailSpans.length);
        mailSpans[0].onClick(null);
        Intent send = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"info@club.example"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Offsets 5 to 6 fall inside the phone number. Exactly one span there shows the two link
        // kinds do not overlap.
        ClickableSpan[] phoneSpans = linked.getSpans(5, 6, ClickableSpan.class);
        assertEquals(1, phoneSpans.length);
        phoneSpans[0].onClick(null);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number keeps its inner space in the tel: URI, so the matched text is passed through
        // as found.
        assertEquals("tel:0911 12345678", dial.getDataString());
    }
}
