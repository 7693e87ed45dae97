/*
 * Finds Twitter-style handles, hashtags, web URLs, phone numbers and email addresses in a
 * SpannableString with regular expressions and marks each match in place. Callers choose
 * categories with a bitmask of FLAG_ values, and each method loops over the pattern map and skips
 * any flag that is not fully set in the mask. highlightText applies a text appearance style
 * resource to every match. linkText attaches a click handler that launches a view, dial or send
 * intent for the matched text. Both methods change the given string and return that same object.
 */
package de.galvovio.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unused")
public class SpanUtils {

    /**
     * Keys are single-bit flags, so a mask such as FLAG_URL | FLAG_EMAIL (0x14) selects two
     * patterns; HashMap iteration order is unspecified, so categories are processed in no fixed
     * order.
     */
    private static final Map<Integer, Pattern> patterns = new HashMap<Integer, Pattern>() {{
        put(FLAG_TWITTER_PROFILE, Pattern.compile("@[A-Za-z0-9_-]+"));
        put(FLAG_HASHTAG, Pattern.compile("#([A-Za-z0-9_-]+)"));
        put(FLAG_URL, Pattern.compile("(https?:\\/\\/)([\\da-zA-Z\\.-]+)\\.([a-z\\.]{2,6})([\\/\\w\\.-]*)*\\/?"));
        put(FLAG_PHONE, Pattern.compile("(\\+[0-9]+[\\- \\/]*)?(\\([0-9]+\\)[\\- \\/]*)?([0-9][0-9\\- \\/]+[0-9])"));
        put(FLAG_EMAIL, Patterns.EMAIL_ADDRESS);
    }};
    /**
     * These two bits are private, so outside callers can request them only by passing the raw
     * values 0x01 and 0x02.
     */
    private static final int FLAG_TWITTER_PROFILE = 0x01;
    private static final int FLAG_HASHTAG = 0x02;
    public static final int FLAG_URL = 0x04;
    public static final int FLAG_PHONE = 0x08;
    public static final int FLAG_EMAIL = 0x10;

    @NonNull
    public static SpannableString highlightText(@NonNull final Context context, @NonNull final SpannableString str, int flags, @StyleRes final int res) {
        ArrayList<Pair<Integer, Integer>> matches = new ArrayList<>();

        for (final int flag : patterns.keySet()) {
            // Every bit of the flag must be present in the mask; for example, flags 0x0C passes
            // FLAG_PHONE (0x08) but skips FLAG_EMAIL (0x10).
            if ((flag & flags) != flag) {
                continue;
            }
            Matcher matcher = patterns.get(flag).matcher(str);
            // Matches from all selected patterns are collected before any span is set, and
            // overlapping matches each get their own span.
            while (matcher.find())
                matches.add(new Pair<>(matcher.start(), matcher.end()));
        }
        for (Pair<Integer, Integer> pair : matches)
            str.setSpan(new TextAppearanceSpan(context, res), pair.first, pair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return str;
    }

    /**
     * @param flags accepts <b>FLAG_TWITTER_PROFILE</b>, <b>FLAG_HASHTAG</b>, <b>FLAG_URL</b>, <b>FLAG_PHONE</b>, <b>FLAG_EMAIL</b>
     */
    @NonNull
    public static SpannableString linkText(@NonNull final Context context, @NonNull final SpannableString str, int flags) {
        for (final int flag : patterns.keySet()) {
            if ((flag & flags) != flag) {
                continue;
            }
            // Each flag links only its own matches.
            ArrayList<Pair<Integer, Integer>> matches = new ArrayList<>();
            Matcher matcher = patterns.get(flag).matcher(str);
            while (matcher.find()) {
                // Phone matches of nine characters or fewer, separators included, are logged and
                // left unlinked; "0301 2345" (9 characters) is skipped, while "030 1234567" (11
                // characters) is linked.
                boolean check = flag == FLAG_PHONE && matcher.group().length() <= 9;
                if (!check) {
                    matches.add(new Pair<>(matcher.start(), matcher.end()));
                } else
                    L.w("SpanUtils linkText: flag is PHONE and matcher group are numbers 9 characters long or shorter");
            }
            for (Pair<Integer, Integer> pair : matches) {
                // The matched text is captured once here, so the click handler uses the text as it
                // was when the link was set.
                final String urlString = str.subSequence(pair.first, pair.second).toString();
                str.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Intent linkClickedIntent;
                                // Handles, hashtags, URLs and any other flag fall through to
                                // ACTION_VIEW, with the raw matched text parsed as the URI.
                                switch (flag) {
                                    case FLAG_TWITTER_PROFILE:
                                    case FLAG_HASHTAG:
                                    case FLAG_URL:
                                    default:
                                        linkClickedIntent = new Intent(Intent.ACTION_VIEW);
                                        linkClickedIntent.setData(Uri.parse(urlString));
                                        break;
                                    case FLAG_PHONE:
                                        linkClickedIntent = new Intent(Intent.ACTION_DIAL);
                                        // The tel: prefix turns the matched digits into a dial
                                        // URI.
                                        linkClickedIntent.setData(Uri.parse("tel:" + urlString));
                                        break;
                                    case FLAG_EMAIL:
                                        // For email, the address goes in the EXTRA_EMAIL array
                                        // rather than in the intent's data.
                                        linkClickedIntent = new Intent(Intent.ACTION_SEND);
                                        linkClickedIntent.setType("text/html");
                                        linkClickedIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{urlString});
                                        break;
                                }
                                // When the context is null, the click does nothing.
                                if (context != null)
                                    context.startActivity(linkClickedIntent);
                            }
                        }, pair.first, pair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

}
