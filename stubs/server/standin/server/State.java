/*
 * State of the backend stand-in (see SaasServer): tables of JSON rows (users, corps, depts, vehicles,
 * positions, ...), seeded at start from stubs/server/seed.json (setting xfinder.seed) and changed only by
 * the cmds. Tests read it to check what a job stored. The seed's times are read as relative to the start
 * (see relativeToStart).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class State {

    private final Map<String, List<JsonObject>> tables = new TreeMap<>();
    private final JsonObject pages;
    private int nextId = 1000;

    State(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
        pages = seed.has("pages") ? seed.getAsJsonObject("pages") : new JsonObject();
    }

    /** The seed: stubs/server/seed.json (setting xfinder.seed) and the seed-*.json files beside it, whose rows add up. */
    static State load() throws IOException {
        File main = new File(System.getProperty("xfinder.seed", "stubs/server/seed.json"));
        JsonObject seed = read(main);
        File[] more = main.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.Arrays.sort(more);
        for (File f : more) {
            for (Map.Entry<String, JsonElement> e : read(f).entrySet()) {
                if (!seed.has(e.getKey())) seed.add(e.getKey(), e.getValue());
                else if (e.getValue().isJsonArray()) seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                else for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet()) seed.getAsJsonObject(e.getKey()).add(p.getKey(), p.getValue());
            }
        }
        relativeToStart(seed);
        return new State(seed);
    }

    /**
     * The seed files hold plain dates; they are read as relative to the start: every date and time of a
     * table row (but a birthday) moves by one offset of whole minutes that puts the newest track row in the
     * start's minute, a plain date ("yyyy-MM-dd") by the whole days that take the newest track day to today.
     * Times of day alone stay.
     */
    private static void relativeToStart(JsonObject seed) {
        String newest = "";
        for (JsonElement t : seed.has("tracks") ? seed.getAsJsonArray("tracks") : new JsonArray()) {
            String time = s(t.getAsJsonObject(), "time");
            if (time.compareTo(newest) > 0) newest = time;
        }
        if (newest.isEmpty()) return;
        LocalDateTime anchor = LocalDateTime.parse(newest.replace(' ', 'T'));
        long minutes = Duration.between(anchor, LocalDateTime.now()).toMinutes();
        long days = ChronoUnit.DAYS.between(anchor.toLocalDate(), anchor.plusMinutes(minutes).toLocalDate());
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (!table.getValue().isJsonArray()) continue;
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                if (!row.isJsonObject()) continue;
                for (Map.Entry<String, JsonElement> field : row.getAsJsonObject().entrySet()) {
                    String v = field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : "";
                    if (field.getKey().equals("birthday") || !v.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) continue;
                    String moved = v.length() == 10 ? LocalDate.parse(v).plusDays(days).toString()
                            : LocalDateTime.parse((v + ":00").substring(0, 19).replace(' ', 'T')).plusMinutes(minutes).toString().replace('T', ' ');
                    field.setValue(new JsonPrimitive((moved + ":00").substring(0, v.length())));
                }
            }
        }
    }

    private static JsonObject read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The rows of a table (created empty on first use); changes to the list are the state. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) if (test.test(row)) out.add(row);
        return out;
    }

    /** The first row of the table whose field key equals value, or null. */
    public JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) if (value != null && value.equals(s(row, key))) return row;
        return null;
    }

    /** The user with this name and password, or null. */
    public JsonObject login(String userName, String password) {
        JsonObject user = find("users", "userName", userName);
        return user != null && s(user, "password").equals(password) ? user : null;
    }

    /** A fresh id for a new row. */
    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** A page the server serves by GET (path -> html), or null. */
    String page(String path) {
        return pages.has(path) ? pages.get(path).getAsString() : null;
    }

    /** A field as a string ("" when absent or null). */
    public static String s(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of the row holding only the given fields. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (row.has(k)) out.add(k, row.get(k));
        return out;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
