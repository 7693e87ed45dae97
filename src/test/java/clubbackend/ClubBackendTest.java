/*
 * Starts the backend replacement on a free port with the data under stubs/backend/data before each
 * test and stops it after each. The tests send real HTTP requests and pick values out of the JSON
 * answers with regular expressions. call sends a GET, or a POST when a body is given, and returns
 * the body text; all collects the first group of every match, in order.
 */
package clubbackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The computing parts of the backend replacement: paging, the until bound, votes, devices. */
public class ClubBackendTest {

    private ClubBackend backend;

    @Before
    public void start() throws Exception {
        // Port 0 leaves the choice of port open; call reads the chosen one from port().
        backend = new ClubBackend(0, Paths.get("stubs/backend/data"));
    }

    @After
    public void stop() {
        backend.stop();
    }

    private String call(String path, String postBody) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + backend.port() + "/" + path));
        if (postBody != null) request.POST(HttpRequest.BodyPublishers.ofString(postBody));
        // A new client is made for each call, and the status code is not checked: only the body is
        // returned.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private static List<String> all(String regex, String json) {
        List<String> found = new ArrayList<>();
        for (Matcher m = Pattern.compile(regex).matcher(json); m.find(); ) found.add(m.group(1));
        return found;
    }

    @Test
    public void pagesAndUntilSliceTheListsNewestFirst() throws Exception {
        List<String> news = all("\\{\"id\":(\\d+),\"category_id\"", call("api/clubs/2/news.json?page=1&limit=24", null));
        // Page 2 with limit 2 must give items 3 and 4 of the full list, indexes 2 and 3, so pages
        // count from 1.
        assertEquals(news.subList(2, 4), all("\\{\"id\":(\\d+),\"category_id\"", call("api/clubs/2/news.json?page=2&limit=2", null)));

        String item = "\\{\"id\":\"a[^\"]*\",\"type\":\"[^\"]*\",\"published_at\":\"([^\"]*)\"";
        // An empty until gives the whole list as the reference for the bound below.
        List<String> times = all(item, call("api/clubs/2/activities.json?until=&limit=24", null));
        // The bound is the third item's time with .000 put before the offset's plus sign, e.g.
        // 12:00:00+01:00 becomes 12:00:00.000+01:00. It is URL-encoded so that the plus sign does
        // not turn into a space. Only items strictly older than the bound may come back, indexes 3
        // and 4.
        String until = URLEncoder.encode(times.get(2).replace("+", ".000+"), StandardCharsets.UTF_8);
        assertEquals(times.subList(3, 5), all(item, call("api/clubs/2/activities.json?until=" + until + "&limit=2", null)));
    }

    @Test
    public void votesAreCountedOncePerDeviceAndDevicesStored() throws Exception {
        String vote = "{\"vote\":{\"choice_id\":5011,\"uuid\":\"device-1\"},\"hmac\":\"\"}";
        // The first vote from device-1 returns the choice with its raised count; the same body
        // sent again must leave the count unchanged.
        assertTrue(call("api/clubs/2/polls/questions/501/votes", vote).contains("{\"id\":5011,\"text\":\"Noah Lange\",\"votes_count\":49,"));
        assertTrue(call("api/clubs/2/polls/questions/501/votes", vote).contains("\"votes_count\":49,"));

        call("api/notifications/devices.json", "{\"token\":\"token-1\",\"locale\":\"de_DE\",\"tags\":[\"news\"]}");
        // devices() exposes the stored registrations by token, and the posted tags array reads
        // back as a list.
        assertEquals(List.of("news"), backend.devices().get("token-1").get("tags"));
    }
}
