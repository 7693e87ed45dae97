package clubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the club platform backend that the app reaches through IClubplatformEndpoints
 * (the real one can't be reached from here). It serves the API from the JSON files of a data
 * folder, wrapped as {"data": ...}: paging (page, limit), the until bound (newest first), filters
 * (club_id, category_ids[], audience, round, the match of the path), poll votes counted and push
 * devices stored in memory. Files outside api/ come from the folder's public/ (placeholder image,
 * web page). "{host}" in the data becomes the request's host, so image URLs point at this server.
 * Every date-time in the data is moved by (now - the moment in now.txt), so the data's live match
 * is live and its next match lies ahead whenever the server runs.
 *
 * Start: java stubs/backend/java/clubbackend/ClubBackend.java [port] [dataDir]
 * (or -Dclubbackend.port, -Dclubbackend.data; defaults 8099 and stubs/backend/data).
 * The app's base URL is then http://127.0.0.1:8099/ ; -Dclubbackend.pollsSecret makes it check
 * the votes' HMAC as the app builds it.
 */
public final class ClubBackend {

    /**
     * "METHOD path" (path variables in braces; "{x}.json" matches a segment ending in .json), the
     * data file (variables filled in; "@..." names a computed answer), then the steps, in order:
     * in=a.b (work on the lists at that path), find=field (the element whose field equals the
     * path variable of that name), filter=param:field (keep elements whose field, or one element
     * of it, equals a value of the query or path parameter; "field?" keeps elements without it),
     * until=field (before the until parameter, newest first), page (page and limit), limit,
     * polls (a polls_question item gets the poll of its source id as it stands now).
     */
    private static final String[][] ROUTES = {
        {"GET api/clubs/{club}.json", "club.json"},
        {"GET api/clubs/{club}/current_seasons.json", "current_seasons.json"},
        {"GET api/clubs/{club}/current_seasons/schedule.json", "@schedule"},
        {"GET api/clubs/{club}/custom_fields", "custom_fields.json"},
        {"GET api/clubs/{club}/whitelisted_categories", "whitelisted_categories.json"},
        {"GET api/clubs/{club}/pages.json", "pages.json"},
        {"GET api/clubs/{club}/pages/{handle}.json", "pages.json", "find=handle"},
        {"GET api/clubs/{club}/pages/{player_id}", "pages.json", "find=player_id"},
        {"GET api/clubs/{club}/places.json", "places.json"},
        {"GET api/clubs/{club}/files.json", "files.json"},
        {"GET api/clubs/{club}/files/{handle}.json", "files.json", "find=handle"},
        {"GET api/clubs/{club}/news.json", "news.json", "filter=category_ids[]:category_id", "until=published_at", "page"},
        {"GET api/clubs/{club}/news/{id}", "news.json", "find=id"},
        {"GET api/clubs/{club}/activities.json", "activities.json", "until=published_at", "limit"},
        {"GET api/clubs/{club}/streams/{stream}.json", "streams/{stream}.json", "until=published_at", "page"},
        {"GET api/clubs/{club}/videos.json", "videos.json", "until=published_at", "limit"},
        {"GET api/clubs/{club}/videos/{id}.json", "videos.json", "find=id"},
        {"GET api/clubs/{club}/galleries.json", "galleries.json", "until=created_at", "limit"},
        {"GET api/clubs/{club}/matches/{match_id}/matchday/galleries.json", "galleries.json", "filter=match_id:match_id", "until=created_at", "limit"},
        {"GET api/clubs/{club}/matches/{match_id}/matchday/activities.json", "matchday_activities.json",
            "filter=match_id:match_id", "filter=audience:audiences?", "until=published_at", "limit", "polls"},
        {"GET api/clubs/{club}/matches/{match_id}/match_events.json", "match_events.json", "filter=match_id:match_id"},
        {"GET api/clubs/{club}/matches/{match_id}/polls/questions", "polls.json", "filter=match_id:match_id"},
        {"POST api/clubs/{club}/polls/questions/{id}/votes", "@vote"},
        {"POST api/notifications/devices.json", "@device"},
        {"GET api/matches/{match_id}/match_facts.json", "match_facts.json", "find=match_id"},
        {"GET api/matches/{match_id}/team_stats.json", "team_stats.json", "find=match_id"},
        {"GET api/tournaments/{tournament}/seasons/{season}/standing", "tournaments/{tournament}/{season}/standing.json"},
        {"GET api/tournaments/{tournament}/seasons/{season}/scorer.json", "tournaments/{tournament}/{season}/scorer.json", "in=players", "filter=club_id:club.id"},
        {"GET api/tournaments/{tournament}/seasons/{season}/goalgetter.json", "tournaments/{tournament}/{season}/goalgetter.json", "in=players", "filter=club_id:club.id"},
        {"GET api/tournaments/{tournament}/seasons/{season}/fairness.json", "tournaments/{tournament}/{season}/fairness.json"},
        {"GET api/tournaments/{tournament}/seasons/{season}/schedule.json", "tournaments/{tournament}/{season}/schedule.json", "in=divisions.rounds", "filter=round:id"},
        {"GET api/tournaments/{tournament}/seasons/{season}/teams/{id}.json", "tournaments/{tournament}/{season}/squads.json", "find=id"},
    };

    private static final Pattern DATE_TIME =
        Pattern.compile("(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(?:\\.\\d+)?(Z|[+-]\\d\\d:?\\d\\d)");
    private static final DateTimeFormatter NO_MILLIS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final Path dataDir;
    private final HttpServer server;
    private final String pollsSecret;
    /** Seconds that every date-time of the data is moved by (whole minutes). */
    private final long shift;
    private final Map<String, Object> files = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();
    private final Set<String> votes = ConcurrentHashMap.newKeySet();

    public ClubBackend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.pollsSecret = System.getProperty("clubbackend.pollsSecret", "");
        Instant dataNow = OffsetDateTime.parse(Files.readString(this.dataDir.resolve("now.txt")).trim()).toInstant();
        this.shift = Duration.between(dataNow, Instant.now()).toMinutes() * 60;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("clubbackend.port", "8099"));
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("clubbackend.data", "stubs/backend/data"));
        ClubBackend backend = new ClubBackend(port, data);
        System.out.println("club backend on http://127.0.0.1:" + backend.port() + "/ serving " + backend.dataDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The push devices registered so far, by token. */
    public Map<String, Map<String, Object>> devices() {
        return devices;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("^/+", "");
            if (!path.startsWith("api/")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, List<String>> params = query(exchange.getRequestURI().getRawQuery());
            for (String[] route : ROUTES) {
                String[] head = route[0].split(" ");
                if (head[0].equals(exchange.getRequestMethod()) && match(head[1], path, params)) {
                    Object answer = answer(route, params, exchange);
                    send(exchange, answer == null ? 404 : 200, answer);
                    return;
                }
            }
            send(exchange, 404, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, e instanceof IllegalArgumentException ? 422 : 500, e.toString());
        }
    }

    /** Matches the request path against a route pattern, adding the path variables to params. */
    private static boolean match(String pattern, String path, Map<String, List<String>> params) {
        String[] want = pattern.split("/");
        String[] got = path.split("/", -1);
        if (want.length != got.length) return false;
        Map<String, List<String>> vars = new LinkedHashMap<>();
        for (int i = 0; i < want.length; i++) {
            String w = want[i], g = decode(got[i]);
            if (w.startsWith("{")) {
                String suffix = w.substring(w.indexOf('}') + 1);
                if (!g.endsWith(suffix)) return false;
                vars.put(w.substring(1, w.indexOf('}')), List.of(g.substring(0, g.length() - suffix.length())));
            } else if (!w.equals(g)) {
                return false;
            }
        }
        params.putAll(vars);
        return true;
    }

    @SuppressWarnings("unchecked")
    private Object answer(String[] route, Map<String, List<String>> params, HttpExchange exchange) throws IOException {
        String season = first(params, "season");
        if ("current_season".equals(season)) {
            Object current = currentSeason(first(params, "tournament"));
            if (current == null) return null;
            params.put("season", List.of(String.valueOf(get(current, "season_id"))));
        }
        switch (route[1]) {
            case "@schedule": return clubSchedule();
            case "@vote": return vote(first(params, "id"), body(exchange));
            case "@device": return device(body(exchange));
            default: break;
        }
        String file = route[1];
        for (Map.Entry<String, List<String>> var : params.entrySet()) {
            file = file.replace("{" + var.getKey() + "}", var.getValue().get(0));
        }
        Object data = copy(load(file));
        if (data == null) return null;
        String in = "";
        for (String step : Arrays.copyOfRange(route, 2, route.length)) {
            String[] kv = step.split("=", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            if (kv[0].equals("in")) {
                in = arg;
            } else if (kv[0].equals("find")) {
                data = ((List<?>) data).stream().filter(e -> same(get(e, arg), first(params, arg))).findFirst().orElse(null);
                if (data == null) return null;
            } else if (kv[0].equals("polls")) {
                for (Object item : (List<Object>) data) {
                    if ("polls_question".equals(get(item, "type"))) ((Map<String, Object>) item).put("source", copy(poll(get(item, "source.id"))));
                }
            } else {
                data = onLists(data, in, list -> step(kv[0], arg, list, params));
            }
        }
        return data;
    }

    /** One list step of a route: filter, until, page or limit. */
    private static List<Object> step(String kind, String arg, List<Object> list, Map<String, List<String>> params) {
        List<Object> out = new ArrayList<>(list);
        if (kind.equals("filter")) {
            String[] pf = arg.split(":");
            List<String> wanted = params.get(pf[0]);
            if (wanted == null || wanted.isEmpty()) return out;
            boolean keepMissing = pf[1].endsWith("?");
            String field = pf[1].replace("?", "");
            out.removeIf(e -> {
                Object value = get(e, field);
                if (value == null) return !keepMissing;
                List<?> values = value instanceof List ? (List<?>) value : List.of(value);
                return values.stream().noneMatch(v -> wanted.stream().anyMatch(w -> same(v, w)));
            });
        } else if (kind.equals("until")) {
            String until = first(params, "until");
            if (until != null && !until.isEmpty()) {
                Instant bound = instant(until.replace(' ', '+'));
                out.removeIf(e -> !instant((String) get(e, arg)).isBefore(bound));
            }
            out.sort(Comparator.comparing((Object e) -> instant((String) get(e, arg))).reversed());
        } else {
            int limit = intParam(params, "limit", out.size());
            int from = kind.equals("page") ? Math.max(intParam(params, "page", 1) - 1, 0) * limit : 0;
            out = new ArrayList<>(out.subList(Math.min(from, out.size()), Math.min(from + limit, out.size())));
        }
        return out;
    }

    /** Applies fn to every list found at path ("a.b": the b lists of the elements of a). */
    @SuppressWarnings("unchecked")
    private static Object onLists(Object node, String path, java.util.function.Function<List<Object>, List<Object>> fn) {
        if (node instanceof List && path.isEmpty()) return fn.apply((List<Object>) node);
        if (node instanceof List) {
            ((List<Object>) node).forEach(e -> onLists(e, path, fn));
        } else if (node instanceof Map && !path.isEmpty()) {
            String key = path.split("\\.", 2)[0];
            String rest = path.contains(".") ? path.substring(key.length() + 1) : "";
            Map<String, Object> map = (Map<String, Object>) node;
            Object child = map.get(key);
            if (child instanceof List && rest.isEmpty()) map.put(key, fn.apply((List<Object>) child));
            else if (child != null) onLists(child, rest, fn);
        }
        return node;
    }

    /**
     * The club's matches of its current seasons, taken from the tournaments' schedules, each with
     * its tournament, season, division and round, in order of kickoff.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> clubSchedule() {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Object s : (List<Object>) load("current_seasons.json")) {
            Map<String, Object> cs = (Map<String, Object>) s;
            Object t = cs.get("tournament_id"), sid = cs.get("season_id");
            Map<String, Object> season = (Map<String, Object>) load("tournaments/" + t + "/" + sid + "/schedule.json");
            if (season == null) continue;
            Map<String, Object> seasonRef = map("id", sid, "season_id", sid, "season_name", season.get("season_name"),
                "tournament_id", t, "tournament_name", season.get("tournament_name"));
            for (Object d : (List<Object>) season.get("divisions")) {
                Map<String, Object> division = (Map<String, Object>) d;
                for (Object r : (List<Object>) division.get("rounds")) {
                    Map<String, Object> round = (Map<String, Object>) r;
                    for (Object m : (List<Object>) round.get("matches")) {
                        if (((List<Object>) get(m, "teams")).stream().noneMatch(team -> same(get(team, "id"), String.valueOf(cs.get("team_id"))))) continue;
                        Map<String, Object> match = (Map<String, Object>) copy(m);
                        match.put("tournament", map("id", t, "name", cs.get("tournament_name"), "team_id", cs.get("team_id")));
                        match.put("season", seasonRef);
                        match.put("division", map("id", division.get("id"), "name", division.get("name")));
                        match.put("round", map("id", round.get("id"), "name", round.get("name")));
                        match.put("roundId", round.get("id"));
                        matches.add(match);
                    }
                }
            }
        }
        matches.sort(Comparator.comparing(m -> instant((String) m.get("start_date_time"))));
        return matches;
    }

    @SuppressWarnings("unchecked")
    private Object currentSeason(String tournament) {
        return ((List<Object>) load("current_seasons.json")).stream().filter(s -> same(get(s, "tournament_id"), tournament)).findFirst().orElse(null);
    }

    /**
     * Counts a vote for a running poll once per device uuid; the HMAC is checked when a polls
     * secret is set. Answers the poll with its new counts and percentages.
     */
    @SuppressWarnings("unchecked")
    private Object vote(String pollId, Object body) {
        Object vote = get(body, "vote");
        Object choiceId = get(vote, "choice_id") != null ? get(vote, "choice_id") : get(vote, "voteId");
        String uuid = (String) get(vote, "uuid");
        if (choiceId == null || uuid == null) throw new IllegalArgumentException("vote needs choice_id and uuid");
        if (!pollsSecret.isEmpty() && !hmac(choiceId, uuid).equals(get(body, "hmac"))) {
            throw new IllegalArgumentException("hmac does not match");
        }
        Map<String, Object> poll = poll(pollId);
        if (poll == null) return null;
        synchronized (poll) {
            if (!"running".equals(poll.get("status"))) throw new IllegalArgumentException("poll is " + poll.get("status"));
            List<Object> choices = (List<Object>) poll.get("choices");
            Map<String, Object> choice = (Map<String, Object>) choices.stream()
                .filter(c -> same(get(c, "id"), String.valueOf(choiceId))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no choice " + choiceId));
            if (votes.add(pollId + "/" + uuid)) {
                choice.put("votes_count", ((Number) choice.get("votes_count")).longValue() + 1);
                long total = choices.stream().mapToLong(c -> ((Number) get(c, "votes_count")).longValue()).sum();
                for (Object c : choices) {
                    ((Map<String, Object>) c).put("percentage", Math.round(((Number) get(c, "votes_count")).longValue() * 1000.0 / total) / 10.0);
                }
            }
            return copy(poll);
        }
    }

    /** The poll of polls.json with that id as it stands (votes counted), or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> poll(Object id) {
        return (Map<String, Object>) ((List<Object>) load("polls.json")).stream()
            .filter(p -> same(get(p, "id"), String.valueOf(id))).findFirst().orElse(null);
    }

    private String hmac(Object choiceId, String uuid) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(pollsSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String input = "vote[choice_id]=" + choiceId + "&vote[uuid]=" + uuid + pollsSecret;
            return Base64.getEncoder().encodeToString(mac.doFinal(input.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a push device by its token (a new registration of a token replaces the old one). */
    @SuppressWarnings("unchecked")
    private Object device(Object body) {
        Object token = get(body, "token");
        if (!(token instanceof String) || ((String) token).isEmpty()) throw new IllegalArgumentException("device needs a token");
        devices.put((String) token, (Map<String, Object>) body);
        return body;
    }

    /** A data file, parsed once (dates moved) and kept, so votes stay counted; null if missing. */
    private Object load(String name) {
        Path file = dataDir.resolve(name).normalize();
        if (!file.startsWith(dataDir) || !Files.isRegularFile(file)) return null;
        return files.computeIfAbsent(file.toString(), f -> {
            try {
                return new Json(Files.readString(file), shift).value();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = dataDir.resolve("public").resolve(decode(path)).normalize();
        if (!file.startsWith(dataDir.resolve("public")) || !Files.isRegularFile(file)) {
            send(exchange, 404, null);
            return;
        }
        String name = file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        byte[] bytes = Files.readAllBytes(file);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends {"data": answer}, or {"error": ...} for a status other than 200. */
    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        StringBuilder json = new StringBuilder();
        Json.write(json, map(status == 200 ? "data" : "error", status == 404 && answer == null ? "not found" : answer));
        String host = exchange.getRequestHeaders().getFirst("Host");
        byte[] bytes = json.toString().replace("{host}", host != null ? host : "127.0.0.1").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object body(HttpExchange exchange) throws IOException {
        return new Json(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), 0).value();
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            List<String> values = params.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>());
            for (String v : decode(kv.length > 1 ? kv[1] : "").split(",", -1)) values.add(v);
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int intParam(Map<String, List<String>> params, String name, int fallback) {
        String value = first(params, name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    /** A date-time of the API ("...T15:30:00.000+01:00", no offset = UTC) or a date. */
    private static Instant instant(String s) {
        if (s == null || s.isEmpty()) return Instant.EPOCH;
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC);
        if (s.length() == 19) return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC);
        return OffsetDateTime.parse(s.replaceAll("([+-]\\d\\d)(\\d\\d)$", "$1:$2")).toInstant();
    }

    private static boolean same(Object value, String text) {
        return value != null && text != null && String.valueOf(value).equalsIgnoreCase(text.trim());
    }

    /** The value at a dotted path of maps, or null. */
    private static Object get(Object node, String path) {
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<String, Object>) node).forEach((k, v) -> map.put(k, copy(v)));
            return map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<Object>) node).forEach(v -> list.add(copy(v)));
            return list;
        }
        return node;
    }

    /** A small JSON reader (maps, lists, strings, Long/Double, booleans, null) and writer. */
    private static final class Json {
        private final String text;
        private final long shift;
        private int pos;

        Json(String text, long shift) {
            this.text = text;
            this.shift = shift;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                if (peek() == '}') pos++;
                else do {
                    next();
                    String key = string();
                    if (next() != ':') throw error();
                    map.put(key, value());
                } while (next() == ',');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                if (peek() == ']') pos++;
                else do list.add(value()); while (next() == ',');
                return list;
            }
            if (c == '"') return moved(string());
            int start = --pos;
            while (pos < text.length() && "+-.eE0123456789truefalsn".indexOf(text.charAt(pos)) >= 0) pos++;
            String word = text.substring(start, pos);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    if (word.isEmpty()) throw error();
                    return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
            }
        }

        /** The string after an opening quote. */
        private String string() {
            StringBuilder b = new StringBuilder();
            for (char c = text.charAt(pos++); c != '"'; c = text.charAt(pos++)) {
                if (c == '\\') {
                    c = text.charAt(pos++);
                    int i = "bfnrt".indexOf(c);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                        pos += 4;
                    } else if (i >= 0) {
                        c = "\b\f\n\r\t".charAt(i);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        /** A date-time moved by the shift, written again without millis and with its own offset. */
        private String moved(String s) {
            Matcher m = DATE_TIME.matcher(s);
            if (shift == 0 || !m.matches()) return s;
            return LocalDateTime.parse(m.group(1)).plusSeconds(shift).format(NO_MILLIS) + m.group(2);
        }

        private char next() {
            while (Character.isWhitespace(text.charAt(pos))) pos++;
            return text.charAt(pos++);
        }

        private char peek() {
            char c = next();
            pos--;
            return c;
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + pos);
        }

        @SuppressWarnings("unchecked")
        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    b.append(sep);
                    write(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object e : (List<Object>) v) {
                    b.append(sep);
                    write(b, e);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
