/*
 * Checks two match center rules through JUnit under Robolectric. PollsData.buildVoteRequest must
 * produce a vote body whose hmac is HMAC-SHA256 over the choice and device in form-field order
 * with the key appended. TeamStatsType extractors must round values to whole numbers and return
 * null when a value is absent.
 */
package de.galvovio.core.dataprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.galvovio.core.network.model.StatsTeam;
import de.galvovio.core.network.model.polls.VoteRequest;
import de.galvovio.core.util.gson.GsonFactory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Match center rules: the signed vote body and the team-stats values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatchCenterRulesTest {

    @Test
    public void voteBodyCarriesTheChoiceTheDeviceAndTheirHmac() throws Exception {
        VoteRequest request = PollsData.buildVoteRequest("device-1", 7, "secret");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The expected MAC is computed independently here. The message is the choice id and the
        // device id in form-field order, followed by the same key string, and the body must carry
        // the standard padded Base64 of the digest. Changing the field order or dropping the
        // appended key changes the digest.
        String hmac = Base64.getEncoder().encodeToString(
                mac.doFinal("vote[choice_id]=7&vote[uuid]=device-1secret".getBytes(StandardCharsets.UTF_8)));

        // The request is serialized with the app's root Gson and parsed again, so the checks run
        // on the JSON itself rather than on getters: choice and device sit under vote, and hmac
        // sits at the top level.
        JsonObject body = JsonParser.parseString(GsonFactory.createRootGson().toJson(request)).getAsJsonObject();
        assertEquals(7, body.getAsJsonObject("vote").get("choice_id").getAsInt());
        assertEquals("device-1", body.getAsJsonObject("vote").get("uuid").getAsString());
        assertEquals(hmac, body.get("hmac").getAsString());
    }

    @Test
    public void teamStatsRoundPercentagesAndSkipMissingValues() {
        Gson gson = GsonFactory.createRootGson();
        StatsTeam team = gson.fromJson("{\"general\":{\"posession\":52.5,\"duels_won_in_percentage\":47.4},"
                + "\"offensive\":{\"shots\":11.0}}", StatsTeam.class);

        // 52.5 becomes 53 and 47.4 becomes 47, so the extractor rounds to the nearest value, with
        // .5 going up. The JSON key is spelled posession, which is the spelling the model reads.
        assertEquals(Integer.valueOf(53), TeamStatsType.possession.valueExtractor.extract(team));
        assertEquals(Integer.valueOf(47), TeamStatsType.duels_won_in_percentage.valueExtractor.extract(team));
        assertEquals(Integer.valueOf(11), TeamStatsType.shots.valueExtractor.extract(team));
        // An empty object has no general section, so the extractor yields null rather than 0 or an
        // exception.
        assertNull(TeamStatsType.possession.valueExtractor.extract(gson.fromJson("{}", StatsTeam.class)));
        assertEquals(StatsValueType.percentage, TeamStatsType.possession.getValueType());
    }
}
