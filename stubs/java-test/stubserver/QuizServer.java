// A stand-in for the app's PHP back end (every path under /QuizApp/ on the .example hosts), for the
// tests and the start command. It serves HTTPS on 127.0.0.1:443 and keeps its data in memory: loaded
// at start from stubs/data/quiz-data.json (or the file named by -Dquiz.data) and changed as requests
// arrive. Every reply is worked out from that data, in the body shape the app's code parses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes each request by the path after /QuizApp/: names under images/slides/ read a file from the
 * slides folder beside the data file, and other names look up a handler in the table the static
 * block fills, run under one shared lock so handlers never interleave on the data. Handlers read
 * and rewrite the shared JSON through small helpers, and put() drops rows matching a key before
 * adding the new one, so a repeated write replaces the earlier row. A Refusal becomes its status
 * with a text body; any other runtime exception becomes a 500. start() must run first: it sets the
 * data, rewrites exam dates of "today" to the current day, and binds the port.
 */
public final class QuizServer {
    /** The app key in plain text; MyMethods.MY_KEY is its encrypted form. */
    static final String APP_KEY = "YOUR_APP_KEY";
    /** MyMethods.encryptedData: AES/ECB/PKCS5Padding with this key, standard Base64. */
    private static final byte[] AES_KEY = "McqKingAesKey16!".getBytes(StandardCharsets.US_ASCII);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String[] EXAM_FIELDS = {"id", "start_time", "end_time", "duration", "title",
            "topics", "category", "exam_number", "negative_mark", "total_mark"};
    private static final String[] QUESTION_FIELDS = {"question_id", "question", "option_a", "option_b",
            "option_c", "option_d", "answer", "description"};
    private static final String[] PROFILE_FIELDS = {"name", "membership", "phone", "mobile", "gender", "district"};

    private static final Object LOCK = new Object();
    private static final Map<String, Function<Request, Reply>> ROUTES = new HashMap<>();
    private static volatile JsonObject data;
    private static Path slideDir;
    private static boolean started;

    private QuizServer() {
    }

    /** Loads the data and serves it on 127.0.0.1:443; later calls, or a port already taken, do nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            Path file = Paths.get(System.getProperty("quiz.data", "stubs/data/quiz-data.json"));
            JsonObject loaded = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            String today = LocalDate.now().format(DAY);
            for (JsonObject exam : objects(loaded.getAsJsonArray("exams"))) {
                if (str(exam, "date").equals("today")) exam.addProperty("date", today);
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            data = loaded;
            slideDir = file.toAbsolutePath().getParent().resolve("slides");
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "quiz-server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", QuizServer::exchange);
            server.start();
            started = true;
        } catch (BindException e) {
            // Port 443 is already served, e.g. by this class in another class loader.
        } catch (Exception e) {
            throw new IllegalStateException("quiz stand-in failed to start", e);
        }
    }

    /**
     * The live in-memory data (users, attempts, results, answers, error_reports, notices, ...); null
     * until start() has bound the port in this class loader.
     */
    public static JsonObject data() {
        return data;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    /** One request: its body, read as form fields or as JSON when a route asks. */
    static final class Request {
        final String body;

        Request(String body) {
            this.body = body;
        }

        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return form;
        }

        JsonElement json() {
            try {
                return body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
            } catch (RuntimeException e) {
                throw new Refusal(400, "Bad JSON body");
            }
        }

        /** The object sent: the body itself, or the first element of an array body. */
        JsonObject object() {
            JsonElement json = json();
            if (json.isJsonArray() && json.getAsJsonArray().size() > 0) json = json.getAsJsonArray().get(0);
            return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a route to answer with an error status and a text body. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement json) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            reply = route(ex.getRequestURI().getPath(), new Request(body));
        } catch (Refusal r) {
            reply = new Reply(r.status, "text/plain; charset=utf-8", r.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain; charset=utf-8", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(String path, Request request) throws IOException {
        String prefix = "/QuizApp/";
        if (!path.startsWith(prefix)) throw new Refusal(404, "Not found: " + path);
        String name = path.substring(prefix.length());
        if (name.startsWith("images/slides/")) return slide(name.substring("images/slides/".length()));
        Function<Request, Reply> handler = ROUTES.get(name);
        if (handler == null) throw new Refusal(404, "Not found: " + path);
        synchronized (LOCK) {
            return handler.apply(request);
        }
    }

    private static Reply slide(String file) throws IOException {
        Path image = slideDir.resolve(file).normalize();
        if (file.contains("/") || !image.startsWith(slideDir) || !Files.isRegularFile(image)) {
            throw new Refusal(404, "No such image: " + file);
        }
        return new Reply(200, "image/png", Files.readAllBytes(image));
    }

    // ---- helpers on the data --------------------------------------------------------------------

    /** Reverses MyMethods.encryptedData. */
    static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted == null ? "" : encrypted));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(400, "Cannot decrypt a field");
        }
    }

    /** Refuses the request unless its encrypted "key" is the app key. */
    static void checkKey(String encryptedKey) {
        String key;
        try {
            key = decrypt(encryptedKey);
        } catch (Refusal r) {
            key = null;
        }
        if (!APP_KEY.equals(key)) throw new Refusal(403, "Access denied: invalid app key");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray arr(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = objects(arr(name));
        list.removeIf(test.negate());
        return list;
    }

    /** A predicate: every given key of a row equals the value sent (pairs of row key, value). */
    static Predicate<JsonObject> is(String... keyValues) {
        return row -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!str(row, keyValues[i]).equals(keyValues[i + 1])) return false;
            }
            return true;
        };
    }

    /** A copy of the given fields of o, as strings (renamed as "from:to" when asked). */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String field : fields) {
            String[] names = field.split(":");
            out.addProperty(names[names.length - 1], str(o, names[0]));
        }
        return out;
    }

    static JsonArray pickAll(List<JsonObject> rows, String... fields) {
        JsonArray out = new JsonArray();
        rows.forEach(row -> out.add(pick(row, fields)));
        return out;
    }

    static JsonObject users() {
        if (!data.has("users")) data.add("users", new JsonObject());
        return data.getAsJsonObject("users");
    }

    /** The user whose login id, or whose e-mail (the "phone" field), is the one given. */
    static JsonObject user(String idOrEmail) {
        if (users().has(idOrEmail)) return users().getAsJsonObject(idOrEmail);
        for (String id : users().keySet()) {
            if (str(users().getAsJsonObject(id), "phone").equals(idOrEmail)) return users().getAsJsonObject(id);
        }
        return null;
    }

    static JsonObject exam(String id) {
        List<JsonObject> found = where("exams", is("id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject question(String id) {
        List<JsonObject> found = where("questions", is("question_id", id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The exam's questions in the exam's order. */
    static List<JsonObject> examQuestions(JsonObject exam) {
        List<JsonObject> list = new ArrayList<>();
        if (exam != null) exam.getAsJsonArray("questions").forEach(id -> {
            JsonObject q = question(id.getAsString());
            if (q != null) list.add(q);
        });
        return list;
    }

    /** Up to "number" of the matching questions, shuffled. */
    static Reply randomQuestions(List<JsonObject> questions, String number) {
        int n;
        try {
            n = Math.max(0, Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "number must be an integer");
        }
        Collections.shuffle(questions);
        return json(pickAll(questions.subList(0, Math.min(n, questions.size())), QUESTION_FIELDS));
    }

    static double mark(JsonObject result) {
        try {
            return Double.parseDouble(str(result, "mark"));
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }

    static JsonArray examIds(List<JsonObject> attempts) {
        Set<String> ids = new LinkedHashSet<>();
        attempts.forEach(a -> ids.add(str(a, "exam_id")));
        JsonArray out = new JsonArray();
        ids.forEach(id -> {
            JsonObject row = new JsonObject();
            row.addProperty("exam_id", id);
            out.add(row);
        });
        return out;
    }

    /** Replaces the rows that match with the new one. */
    static void put(String name, JsonObject row, Predicate<JsonObject> same) {
        JsonArray rows = arr(name);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (same.test(rows.get(i).getAsJsonObject())) rows.remove(i);
        }
        rows.add(row);
    }

    // ---- the paths under /QuizApp/ --------------------------------------------------------------

    static {
        ROUTES.put("account_manage/signup.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            String id = decrypt(f.get("phone"));
            if (id.isEmpty()) throw new Refusal(400, "Phone is required");
            if (user(id) != null) return text("User Exists");
            JsonObject u = new JsonObject();
            u.addProperty("name", f.getOrDefault("name", ""));
            u.addProperty("password", decrypt(f.get("pass")));
            u.addProperty("joining_date", f.getOrDefault("joining_date", ""));
            u.addProperty("membership", "Free");
            u.addProperty("phone", id);
            for (String field : new String[]{"mobile", "gender", "district", "category"}) u.addProperty(field, "");
            users().add(id, u);
            return text("Sign Up Success! Welcome, " + str(u, "name"));
        });
        ROUTES.put("account_manage/login.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            JsonObject u = user(decrypt(f.get("phone")));
            if (u == null) return text("User not found");
            return text(str(u, "password").equals(decrypt(f.get("pass"))) ? "Login Success" : "Wrong password");
        });
        ROUTES.put("manage_profile/profile.php", r -> {
            JsonObject o = r.object();
            checkKey(str(o, "key"));
            JsonObject u = user(str(o, "phone"));
            if (u == null) throw new Refusal(404, "User not found");
            return json(pick(u, PROFILE_FIELDS));
        });
        ROUTES.put("manage_profile/update_profile.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            JsonObject u = user(decrypt(f.get("email")));
            if (u == null) throw new Refusal(404, "User not found");
            for (String field : new String[]{"name", "gender", "mobile", "district"}) {
                if (f.containsKey(field)) u.addProperty(field, f.get(field));
            }
            String newEmail = decrypt(f.get("new_email")).trim();
            if (!newEmail.isEmpty()) u.addProperty("phone", newEmail);
            return text("data updated");
        });
        ROUTES.put("category/category_update.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            JsonObject u = user(decrypt(f.get("email")));
            if (u == null) return text("No account: category not stored");
            u.addProperty("category", f.getOrDefault("cat", ""));
            return text("category updated");
        });
        ROUTES.put("live_data/fetch_category.php", r -> {
            JsonArray out = new JsonArray();
            arr("categories").forEach(c -> {
                JsonObject row = new JsonObject();
                row.addProperty("category", c.getAsString());
                out.add(row);
            });
            return json(out);
        });
        ROUTES.put("images/fetch_images.php", r -> json(pickAll(objects(arr("slides")), "id", "slide_images")));
        ROUTES.put("live_data/fetch_time_and_exam_number.php", r -> {
            JsonObject o = r.object();
            List<JsonObject> exams = where("exams", is("date", str(o, "date"), "category", str(o, "category")));
            JsonObject out = new JsonObject();
            if (!exams.isEmpty()) {
                long minutes = 0;
                for (JsonObject exam : exams) minutes += Long.parseLong(str(exam, "duration"));
                out.addProperty("id_count", String.valueOf(exams.size()));
                out.addProperty("total_duration", String.valueOf(minutes));
            }
            return json(out);
        });
        ROUTES.put("live_data/fetch_Attended_exam.php", r -> {
            Map<String, String> f = r.form();
            List<JsonObject> attempts = where("attempts", is("email", f.getOrDefault("user_mail", ""),
                    "date", f.getOrDefault("date", ""), "category", f.getOrDefault("category", "")));
            return text(String.valueOf(examIds(attempts).size()));
        });
        ROUTES.put("live_data/fetch_live_topic.php", r -> {
            JsonObject o = r.object();
            return json(pickAll(where("exams", is("date", str(o, "date"), "category", str(o, "cat"))), EXAM_FIELDS));
        });
        ROUTES.put("exam_attempt/exam_attempt.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            JsonObject attempt = new JsonObject();
            attempt.addProperty("email", decrypt(f.get("email")));
            attempt.addProperty("exam_id", f.getOrDefault("exam_number", ""));
            attempt.addProperty("date", f.getOrDefault("date", ""));
            attempt.addProperty("category", f.getOrDefault("category", ""));
            put("attempts", attempt, is("email", str(attempt, "email"), "exam_id", str(attempt, "exam_id")));
            return text("Attempt recorded");
        });
        ROUTES.put("exam_attempt/getExamStatus.php", r -> {
            JsonObject o = r.object();
            return json(examIds(where("attempts", is("email", str(o, "gmail"), "date", str(o, "date")))));
        });
        ROUTES.put("result/getExamStatus.php", r -> json(examIds(where("attempts", is("email", str(r.object(), "gmail"))))));
        ROUTES.put("admin_panel/notice/fetch_live_notice.php", r ->
                json(pickAll(where("live_notices", is("key", str(r.object(), "key"))), "notice", "headline")));
        ROUTES.put("admin_panel/notice/fetch_notice.php", r -> json(pickAll(objects(arr("notices")), "id", "notice", "date", "headline")));
        ROUTES.put("admin_panel/notice/delete_notice.php", r -> {
            String id = r.form().getOrDefault("id", "");
            if (!arr("notices").asList().removeIf(n -> str(n.getAsJsonObject(), "id").equals(id))) {
                throw new Refusal(404, "Notice not found");
            }
            return text("Notice deleted");
        });
        ROUTES.put("information/fetch_info.php", r ->
                json(pickAll(objects(arr("contact")), "messenger", "whatsapp", "gmail", "phone", "facebook")));
        ROUTES.put("practice_section/fetch_subject.php", r ->
                json(pickAll(where("subjects", is("category", str(r.object(), "category"))), "subject_id", "subject_name", "category")));
        ROUTES.put("practice_section/fetch_chapter.php", r -> {
            JsonObject o = r.object();
            JsonArray out = new JsonArray();
            for (JsonObject subject : where("subjects", is("subject_name", str(o, "subject_name"), "category", str(o, "category")))) {
                for (JsonObject chapter : objects(subject.getAsJsonArray("chapters"))) {
                    JsonObject row = pick(chapter, "chapter_id");
                    row.addProperty("subject_name", str(subject, "subject_name"));
                    row.addProperty("chapter_name", str(chapter, "chapter_name"));
                    row.addProperty("category", str(subject, "category"));
                    out.add(row);
                }
            }
            return json(out);
        });
        ROUTES.put("practice_section/fetch_subject_question.php", r -> {
            JsonObject o = r.object();
            return json(pickAll(where("questions", is("subject", str(o, "subject"), "category", str(o, "category"))), QUESTION_FIELDS));
        });
        ROUTES.put("practice_section/fetch_chapter_question.php", r -> {
            JsonObject o = r.object();
            return json(pickAll(where("questions", is("subject", str(o, "subject"), "category", str(o, "category"),
                    "chapter", str(o, "chapter"))), QUESTION_FIELDS));
        });
        ROUTES.put("practice_section/random_question/fetch_practice_questions.php", r -> {
            JsonObject o = r.object();
            return randomQuestions(where("questions", is("subject", str(o, "subject"), "category", str(o, "category"))), str(o, "number"));
        });
        ROUTES.put("practice_section/random_question/fetch_chapter_practice_questions.php", r -> {
            JsonObject o = r.object();
            return randomQuestions(where("questions", is("subject", str(o, "subject"), "category", str(o, "category"),
                    "chapter", str(o, "chapter"))), str(o, "number"));
        });
        ROUTES.put("live_data/fetch_live_questions.php", r -> {
            String[] fields = QUESTION_FIELDS.clone();
            fields[0] = "question_id:id";
            return json(pickAll(examQuestions(exam(str(r.object(), "exam_id"))), fields));
        });
        ROUTES.put("result/store_result.php", r -> {
            Map<String, String> f = r.form();
            checkKey(f.get("key"));
            JsonObject result = new JsonObject();
            for (String field : new String[]{"exam_id", "date", "user_name", "total_mark", "mark", "correct", "incorrect", "skipped"}) {
                result.addProperty(field, f.getOrDefault(field, ""));
            }
            result.addProperty("email", decrypt(f.get("email")));
            put("results", result, is("email", str(result, "email"), "exam_id", str(result, "exam_id")));
            return text("Result stored");
        });
        ROUTES.put("result/user_exam_answers.php", r -> {
            JsonElement body = r.json();
            if (!body.isJsonArray()) throw new Refusal(400, "Expected a JSON array of answers");
            JsonArray stored = new JsonArray();
            for (JsonObject sent : objects(body.getAsJsonArray())) {
                JsonObject answer = pick(sent, "question_id", "exam_id", "gmail", "answer");
                answer.addProperty("user_answer", str(sent, "user_answer").isEmpty() ? "skipped" : str(sent, "user_answer"));
                put("answers", answer, is("gmail", str(answer, "gmail"), "exam_id", str(answer, "exam_id"),
                        "question_id", str(answer, "question_id")));
                stored.add(answer);
            }
            return json(stored);
        });
        ROUTES.put("result/fetch_user_result.php", r -> {
            JsonObject o = r.object();
            String examId = str(o, "exam_id");
            List<JsonObject> answers = where("answers", is("exam_id", examId, "gmail", str(o, "gmail")));
            Map<String, String> given = new HashMap<>();
            answers.forEach(a -> given.put(str(a, "question_id"), str(a, "user_answer")));
            JsonArray out = new JsonArray();
            if (given.isEmpty()) return json(out);
            for (JsonObject q : examQuestions(exam(examId))) {
                JsonObject row = pick(q, "question_id", "answer:correct_answer");
                row.addProperty("user_answer", given.getOrDefault(str(q, "question_id"), "skipped"));
                out.add(row);
            }
            return json(out);
        });
        ROUTES.put("admin_panel/fetch_live_exam_data.php", r -> {
            List<JsonObject> exams = objects(arr("exams"));
            exams.sort(Comparator.comparing((JsonObject e) -> LocalDate.parse(str(e, "date"), DAY)).reversed());
            return json(pickAll(exams, "id", "title", "topics", "category", "date", "exam_number"));
        });
        ROUTES.put("result/result_show_time.php", r -> {
            JsonObject exam = exam(str(r.object(), "exam_id"));
            if (exam == null) throw new Refusal(404, "Exam not found");
            return json(pick(exam, "date", "end_time"));
        });
        ROUTES.put("question_error/store_error_question.php", r -> {
            Map<String, String> f = r.form();
            JsonObject report = new JsonObject();
            for (String field : new String[]{"question_id", "problem", "explanation", "user_mail", "date", "status"}) {
                report.addProperty(field, f.getOrDefault(field, ""));
            }
            arr("error_reports").add(report);
            return text("Thank you! Your report on question " + str(report, "question_id") + " was received.");
        });
        ROUTES.put("result/fetch_merit_list.php", r -> {
            List<JsonObject> results = where("results", is("exam_id", str(r.object(), "exam_id")));
            results.sort(Comparator.comparingDouble(QuizServer::mark).reversed());
            return json(pickAll(results, "user_name:name", "mark"));
        });
    }
}
