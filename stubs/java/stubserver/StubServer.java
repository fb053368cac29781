/*
 * Stand-in for the app's REST server, which can't be had here. A small HTTP server on this machine
 * (Utilities.BaseUrl points at it) with the five endpoints the activities call, its data held in
 * memory and loaded from stubs/seed.json. Every answer is computed from the request and that data.
 * Start it on its own with: mvn -q test-compile exec:java
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    public static final int PORT = 8093;

    private final HttpServer server;
    private final List<JsonObject> pupils = new ArrayList<>();
    private final List<JsonObject> questions = new ArrayList<>();
    /** Pupil id to the device it is logged in on. */
    private final Map<Integer, String> devices = new HashMap<>();
    /** "pupil:paper type" to the recorded choices, by question id. */
    private final Map<String, Map<Integer, String>> answers = new HashMap<>();
    /** "pupil:paper type" to the time its paper was opened. */
    private final Map<String, Long> startedAt = new HashMap<>();
    /** Pupil id to the percentage of its last submitted test. */
    private final Map<Integer, Double> lastTest = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://localhost:" + PORT + "/api/");
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    private StubServer() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement p : seed.getAsJsonArray("pupils")) {
            JsonObject pupil = p.getAsJsonObject();
            pupils.add(pupil);
            if (pupil.has("DeviceId")) devices.put(id(pupil), pupil.get("DeviceId").getAsString());
            if (pupil.has("LastTestPercentage")) lastTest.put(id(pupil), pupil.get("LastTestPercentage").getAsDouble());
        }
        seed.getAsJsonArray("questions").forEach(q -> questions.add(q.getAsJsonObject()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api/", this::api);
        server.createContext("/image/rank.png", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "AppUserLogin": answer = login(body); break;
                case "UpdateDevice": answer = updateDevice(body); break;
                case "GetExamFor": answer = examFor(body); break;
                case "GetRank": answer = rank(body, exchange.getRequestHeaders().getFirst("Host")); break;
                case "Question": answer = question(body); break;
                default: answer = result(404, new JsonPrimitive("Unknown endpoint"));
            }
        } catch (RuntimeException e) {
            answer = result(400, new JsonPrimitive("Bad request: " + e));
        }
        send(exchange, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        send(exchange, "image/png", Files.readAllBytes(Paths.get("stubs", "rank.png")));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject login(JsonObject body) {
        for (JsonObject pupil : pupils) {
            if (pupil.get("UserName").getAsString().equalsIgnoreCase(body.get("email").getAsString())
                    && pupil.get("PasswordHash").getAsString().equals(body.get("password").getAsString())) {
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"Id", "UserName", "LevelName", "Level", "IsActive"}) {
                    detail.add(key, pupil.get(key));
                }
                detail.addProperty("IsDeviceLogin", devices.containsKey(id(pupil)));
                JsonObject loginResult = new JsonObject();
                loginResult.add("loginDetail", detail);
                loginResult.addProperty("token", UUID.randomUUID().toString());
                return result(200, loginResult);
            }
        }
        return result(401, new JsonPrimitive("Invalid Credentials"));
    }

    private JsonObject updateDevice(JsonObject body) {
        JsonObject pupil = pupil(body);
        String device = body.has("deviceId") ? body.get("deviceId").getAsString() : "";
        String word;
        if (pupil == null) {
            word = "Unknown user";
        } else if (devices.containsKey(id(pupil)) && !devices.get(id(pupil)).equals(device)) {
            word = "Logged in on another device";
        } else if (!body.get("status").getAsBoolean()) {
            devices.remove(id(pupil));
            word = "Success";
        } else if (!pupil.get("IsActive").getAsBoolean()) {
            word = "Locked";
        } else {
            devices.put(id(pupil), device);
            word = "Success";
        }
        JsonObject response = new JsonObject();
        response.addProperty("response", word);
        return result(200, list(response));
    }

    private JsonObject examFor(JsonObject body) {
        JsonObject pupil = pupil(body);
        if (pupil == null) return result(404, new JsonPrimitive("Unknown user"));
        JsonObject rights = new JsonObject();
        for (String key : new String[]{"ExamTime", "IsActive", "IsPractice", "IsTest", "IsRank"}) {
            rights.add(key, pupil.get(key));
        }
        return result(200, list(rights));
    }

    private JsonObject rank(JsonObject body, String host) {
        JsonObject pupil = pupil(body);
        if (pupil == null || !allowed(pupil, "IsRank")) return result(403, new JsonPrimitive("Not allowed"));
        double own = lastTest.getOrDefault(id(pupil), 0.0);
        int place = 1;
        for (JsonObject other : pupils) {
            if (lastTest.getOrDefault(id(other), 0.0) > own) place++;
        }
        JsonObject rank = new JsonObject();
        rank.addProperty("StudentRank", String.valueOf(place));
        rank.addProperty("Percentage", String.format("%.2f%%", own));
        rank.addProperty("Comment", own >= 90 ? "Outstanding" : own >= 75 ? "Very good" : own >= 50 ? "Good"
                : "Keep practising");
        rank.addProperty("ImageUrl", "http://" + host + "/image/rank.png");
        return result(200, list(rank));
    }

    private JsonObject question(JsonObject body) {
        JsonObject pupil = pupil(body);
        String type = body.get("QuestionFor").getAsString();
        if (pupil == null || !allowed(pupil, type.equals("T") ? "IsTest" : "IsPractice")) {
            return result(403, new JsonPrimitive("Not allowed"));
        }
        List<JsonObject> paper = new ArrayList<>();
        for (JsonObject q : questions) {
            if (q.get("CourseLevel").getAsInt() == body.get("courseLevel").getAsInt()
                    && q.get("QuestionType").getAsString().equals(type)) paper.add(q);
        }
        String key = id(pupil) + ":" + type;
        Map<Integer, String> chosen = answers.computeIfAbsent(key, k -> new HashMap<>());
        int spcode = body.get("spcode").getAsInt();
        if (spcode == 302) {
            return result(200, list(score(pupil, type, paper, chosen, startedAt.remove(key))));
        }
        int questionId = body.get("questionId").getAsInt();
        int index = questionId == 0 && !paper.isEmpty() ? 0 : -1;
        for (int i = 0; i < paper.size() && index < 0; i++) {
            if (paper.get(i).get("QuestionId").getAsInt() == questionId) index = i;
        }
        if (index < 0) return result(404, new JsonPrimitive("Question not found"));
        startedAt.putIfAbsent(key, System.currentTimeMillis());
        JsonObject q = paper.get(index).deepCopy();
        if (spcode == 202) chosen.put(q.get("QuestionId").getAsInt(), body.get("SelectedOption").getAsString());
        q.addProperty("RowNumber", index + 1);
        q.addProperty("prev_Id", index > 0 ? paper.get(index - 1).get("QuestionId").getAsInt() : 0);
        q.addProperty("next_Id", index + 1 < paper.size() ? paper.get(index + 1).get("QuestionId").getAsInt() : 0);
        q.addProperty("UserId", id(pupil));
        q.addProperty("SelectedOption", chosen.get(q.get("QuestionId").getAsInt()));
        return result(200, list(q));
    }

    /** Scores the pupil's paper, then clears it so the next one starts afresh. */
    private JsonObject score(JsonObject pupil, String type, List<JsonObject> paper, Map<Integer, String> chosen,
                             Long started) {
        int right = 0, wrong = 0, skipped = 0;
        for (JsonObject q : paper) {
            String option = chosen.get(q.get("QuestionId").getAsInt());
            if (option == null) skipped++;
            else if (option.equals(q.get("Answer").getAsString())) right++;
            else wrong++;
        }
        chosen.clear();
        if (type.equals("T") && !paper.isEmpty()) lastTest.put(id(pupil), right * 100.0 / paper.size());
        long seconds = started == null ? 0 : (System.currentTimeMillis() - started) / 1000;
        JsonObject score = new JsonObject();
        score.addProperty("RightAnswers", right);
        score.addProperty("WrongAnswers", wrong);
        score.addProperty("SkipQuestion", skipped);
        score.addProperty("Total", paper.size());
        score.addProperty("TakenTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        return score;
    }

    private JsonObject pupil(JsonObject body) {
        int userId = body.get("userId").getAsInt();
        for (JsonObject pupil : pupils) {
            if (id(pupil) == userId) return pupil;
        }
        return null;
    }

    private static boolean allowed(JsonObject pupil, String right) {
        return pupil.get("IsActive").getAsBoolean() && pupil.get(right).getAsBoolean();
    }

    private static int id(JsonObject pupil) {
        return pupil.get("Id").getAsInt();
    }

    private static JsonArray list(JsonObject item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    private static JsonObject result(int code, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        answer.add("responseResult", value);
        return answer;
    }
}
