// Stands in for the society web service (the app's real backend, which can't be had here).
package societystub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the service on 127.0.0.1:80 (and :443 when a keystore is given), routes each request on
 * the last segment of its path whatever the host, and keeps all state in memory. Requests are
 * handled one at a time on a single thread, so the call classes need no locking.
 */
public final class SocietyService {

    interface Call {
        Object run(Req r) throws Exception;
    }

    static final class Req {
        String method, path, contentType;
        Map<String, String> query = new HashMap<>();
        byte[] raw;
        JsonObject json = new JsonObject();

        /** A body value as text, trimmed; "" when absent or null. Numbers come back as their text. */
        String s(String key) {
            JsonElement e = json.get(key);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return (e.isJsonPrimitive() ? e.getAsString() : e.toString()).trim();
        }

        boolean has(String key) {
            return json.has(key);
        }

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }
    }

    static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static final class Upload {
        String type;
        byte[] data;
    }

    static final Gson GSON = new Gson();
    static final Map<String, Call> ROUTES = new HashMap<>();
    static final Map<String, String> SMS = new HashMap<>();
    static final Map<String, Upload> UPLOADS = new HashMap<>();
    static final Map<String, Raw> NEXT = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static Path dir;
    private static int nextId = 1;

    public static void main(String[] args) throws Exception {
        dir = findDir();
        AccountCalls.routes(ROUTES);
        SocietyCalls.routes(ROUTES);
        MemberCalls.routes(ROUTES);
        VehicleCalls.routes(ROUTES);
        VisitorCalls.routes(ROUTES);
        DailyCalls.routes(ROUTES);
        NoticeComplaintCalls.routes(ROUTES);
        VendorCalls.routes(ROUTES);
        ROUTES.put("society_img.php", SocietyService::upload);
        ROUTES.put("UTL", r -> html("Utilities", "<p>Society utilities: water, electricity and maintenance contacts are "
                + "available from the society office.</p>"));
        ROUTES.put("chat", r -> html("Chat", "<p>Chat with the society office is not available right now.</p>"));

        ExecutorService one = Executors.newSingleThreadExecutor();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", SocietyService::handle);
        http.setExecutor(one);
        http.start();
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null && !keystore.isEmpty() && !"null".equals(keystore)) {
            char[] password = System.getProperty("stub.keystore.password", "").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", SocietyService::handle);
            https.setExecutor(one);
            https.start();
        }
        System.out.println("society service stand-in ready, files from " + dir);
    }

    /** The folder holding vendors.tsv and images/: looked for from the working directory and the class files up. */
    private static Path findDir() {
        Path cwd = Paths.get("").toAbsolutePath();
        Path classes = cwd;
        try {
            classes = Paths.get(SocietyService.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception ignored) {
        }
        for (Path start : Arrays.asList(cwd, classes)) {
            for (Path d = start; d != null; d = d.getParent()) {
                for (Path c : Arrays.asList(d, d.resolve("stubs").resolve("service"))) {
                    if (Files.isRegularFile(c.resolve("vendors.tsv"))) {
                        return c;
                    }
                }
            }
        }
        return cwd;
    }

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            String rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                r.query.putAll(pairs(rawQuery));
            }
            try (InputStream in = ex.getRequestBody()) {
                r.raw = in.readAllBytes();
            }
            String text = new String(r.raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                } catch (Exception ignored) {
                }
            }
            Object out;
            try {
                out = ex instanceof HttpsExchange || r.path.startsWith("/__") ? dispatch(r)
                        : text(403, "the society service answers over https only");
            } catch (Exception e) {
                e.printStackTrace();
                out = new Raw(500, "text/plain; charset=utf-8", ("error: " + e).getBytes(StandardCharsets.UTF_8));
            }
            Raw reply = out instanceof Raw ? (Raw) out
                    : new Raw(200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", reply.type);
            boolean empty = reply.body.length == 0 || "HEAD".equals(r.method);
            ex.sendResponseHeaders(reply.code, empty ? -1 : reply.body.length);
            if (!empty) {
                ex.getResponseBody().write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** The name=value pairs of a query or form body, each side percent-decoded. */
    static Map<String, String> pairs(String text) {
        Map<String, String> out = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    /** Percent-decodes a query value but keeps '+' as it is, since Base64 text may hold it. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Object dispatch(Req r) throws Exception {
        String p = r.path;
        if (p.equals("/__sms")) {
            String text = SMS.get(r.q("mobile").trim());
            return text == null ? text(404, "no message to that mobile") : text(200, text);
        }
        if (p.equals("/__tokens")) {
            MemberCalls.Member m = MemberCalls.byUsername(r.q("username"));
            return m == null ? text(404, "no such user") : m.tokens;
        }
        if (p.equals("/__visits")) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (VisitorCalls.Visit v : VisitorCalls.VISITS) {
                if (v.mobile.equals(r.q("mobile").trim())) {
                    rows.add(row("photo", v.photo, "intime", v.intime));
                }
            }
            return rows;
        }
        if (p.equals("/__version") && r.method.equals("POST")) {
            String v = new String(r.raw, StandardCharsets.UTF_8).trim();
            try {
                Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return text(400, "not a version code: " + v);
            }
            AccountCalls.version = v;
            return text(200, v);
        }
        if (p.equals("/__next") && r.method.equals("POST")) {
            int code = r.q("code").isEmpty() ? 200 : Integer.parseInt(r.q("code"));
            NEXT.put(r.q("call"), new Raw(code, "application/json; charset=utf-8", r.raw));
            return text(200, "ok");
        }
        int u = p.indexOf("/Upload_Img/");
        if (u >= 0) {
            Upload up = UPLOADS.get(decode(p.substring(u + "/Upload_Img/".length())));
            if (up != null) {
                return new Raw(200, up.type, up.data);
            }
        }
        Path images = dir.resolve("images").normalize();
        Path file = images.resolve(decode(p).replaceFirst("^/+", "")).normalize();
        if (file.startsWith(images) && Files.isRegularFile(file)) {
            return new Raw(200, file.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
        }
        Raw next = NEXT.remove(p.substring(p.lastIndexOf('/') + 1));
        if (next != null) {
            return next;
        }
        Call call = ROUTES.get(p.substring(p.lastIndexOf('/') + 1));
        return call == null ? text(404, "not found: " + p) : call.run(r);
    }

    /** The photo upload of the guard screens: multipart parts 'tags' (the file name) and 'pic' (the bytes). */
    private static Object upload(Req r) {
        Map<String, Object[]> parts = multipart(r);
        Object[] pic = parts.get("pic");
        Object[] tags = parts.get("tags");
        String name = tags != null ? new String((byte[]) tags[2], StandardCharsets.UTF_8).trim() : "";
        if (name.isEmpty() && pic != null) {
            name = (String) pic[0];
        }
        JsonObject reply = new JsonObject();
        if (!"uploadpic".equals(r.q("apicall")) || pic == null || name.isEmpty()) {
            reply.addProperty("error", true);
            reply.addProperty("message", "No picture received");
        } else {
            Upload up = new Upload();
            up.type = pic[1] == null ? "image/jpeg" : (String) pic[1];
            up.data = (byte[]) pic[2];
            UPLOADS.put(name, up);
            reply.addProperty("error", false);
            reply.addProperty("message", "Picture uploaded");
        }
        return new Raw(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Parts of a multipart/form-data body by name: {file name, content type, bytes}. */
    private static Map<String, Object[]> multipart(Req r) {
        Map<String, Object[]> parts = new HashMap<>();
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delim = ("--" + ct.substring(b + 9).split(";")[0].trim().replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = r.raw;
        Pattern name = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        Pattern file = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
        Pattern type = Pattern.compile("(?im)^content-type:\\s*(\\S+)");
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(raw, delim, start);
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(head.replace("\r\n", ";"));
            if (n.find()) {
                Matcher f = file.matcher(head);
                Matcher t = type.matcher(head);
                byte[] data = Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, next - 2));
                parts.put(n.group(1), new Object[]{f.find() ? f.group(1) : null, t.find() ? t.group(1) : null, data});
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- helpers shared by the call classes ----

    static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    static String otp() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    /** A text message can't be sent from here: it is logged to stdout and kept for the /__sms hook. */
    static void sms(String mobile, String text) {
        if (mobile == null || mobile.trim().isEmpty()) {
            return;
        }
        SMS.put(mobile.trim(), text);
        System.out.println("SMS to " + mobile.trim() + ": " + text);
    }

    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return row;
    }

    static List<Map<String, String>> one(String... keysAndValues) {
        return List.of(row(keysAndValues));
    }

    static String today() {
        return LocalDateTime.now().format(DATE);
    }

    static String nowTime() {
        return LocalDateTime.now().format(TIME);
    }

    static boolean mobileOk(String mobile) {
        return mobile.replaceAll("\\D", "").length() >= 10;
    }

    static Raw text(int code, String text) {
        return new Raw(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private SocietyService() {
    }
}
