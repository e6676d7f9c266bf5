// Stand-in for the app's remote services (base URL, time server, attribution server, downloads); JDK only.
// Run: java stubs/server/StubServer.java (ports 8088, 80 and 443 with TLS; -Dstub.files=DIR for downloads).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    /** Keystore made at run time for the TLS port; a test trusts it through javax.net.ssl.trustStore. */
    public static final String KEYSTORE = "target/stub-tls.p12";
    public static final String PASSWORD = "changeit";

    private StubServer() {
    }

    /** Starts the server once per JVM (a system property marks it, as test class loaders each load this class). */
    public static synchronized void startOnce() {
        if (System.getProperty("stub.server.started") != null) return;
        System.setProperty("stub.server.started", "true");
        try {
            start(HttpServer.create(), 8088);
            start(HttpServer.create(), 80);
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            start(https, 443);
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("stub server on 8088, 80 and 443 (TLS); files from " + filesDir());
    }

    private static void start(HttpServer server, int port) throws IOException {
        server.bind(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.equals("/lunar/info") && method.equals("GET")) {
                lunar(ex);
            } else if (path.equals("/api/tools/time") && method.equals("POST")) {
                json(ex, 200, "{\"code\":0,\"time\":" + System.currentTimeMillis() + "}");
            } else if (path.equals("/service/2/attribution_data") && method.equals("POST")) {
                boolean ok = isWellFormed(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                json(ex, ok ? 200 : 400, ok ? "{\"message\":\"success\"}" : "{\"message\":\"invalid request\"}");
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                file(ex, path.substring("/files/".length()));
            } else {
                json(ex, 404, "{\"code\":404,\"msg\":\"no such service\"}");
            }
        } finally {
            ex.close();
        }
    }

    /** One item per yyyyMMdd date named in "dates" (joined by '#'); time is noon of that day here. */
    private static void lunar(HttpExchange ex) throws IOException {
        String dates = null;
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("dates")) {
                dates = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            }
        }
        if (dates == null) {
            json(ex, 400, "{\"code\":400,\"msg\":\"dates missing\"}");
            return;
        }
        StringJoiner items = new StringJoiner(",", "[", "]");
        for (String date : dates.split("#")) {
            if (date.isEmpty()) continue;
            try {
                long time = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).atTime(12, 0)
                        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                items.add("{\"time\":" + time + "}");
            } catch (DateTimeParseException e) {
                json(ex, 400, "{\"code\":400,\"msg\":\"bad date\"}");
                return;
            }
        }
        json(ex, 200, "{\"code\":0,\"items\":" + items + "}");
    }

    private static File filesDir() {
        return new File(System.getProperty("stub.files", "target/stub-files"));
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        File file = new File(filesDir(), name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            json(ex, 404, "{\"code\":404,\"msg\":\"no such file\"}");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** Sends a JSON answer, gzipped when the client accepts gzip. */
    private static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A well-formed attribution request is a JSON object with at least one member. */
    static boolean isWellFormed(String body) {
        Json json = new Json(body.trim());
        return json.s.startsWith("{") && !json.s.replaceAll("\\s", "").equals("{}")
                && json.value() && json.i == json.s.length();
    }

    /** JSON syntax check by recursive descent. */
    private static final class Json {
        private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        boolean value() {
            ws();
            if (i >= s.length()) return false;
            char c = s.charAt(i);
            if (c == '{') return members('}', true);
            if (c == '[') return members(']', false);
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return true;
                }
            }
            Matcher m = NUMBER.matcher(s).region(i, s.length());
            if (!m.lookingAt()) return false;
            i = m.end();
            return true;
        }

        /** An object (named members) or an array after its opening bracket. */
        private boolean members(char close, boolean named) {
            i++;
            ws();
            if (eat(close)) return true;
            do {
                ws();
                if (named && !(string() && ws() && eat(':'))) return false;
                if (!value()) return false;
                ws();
            } while (eat(','));
            return eat(close);
        }

        private boolean string() {
            if (!eat('"')) return false;
            while (i < s.length()) {
                char c = s.charAt(i++);
                if (c == '"') return true;
                if (c < 0x20) return false;
                if (c == '\\') {
                    if (i >= s.length()) return false;
                    char e = s.charAt(i++);
                    if (e == 'u') {
                        if (i + 4 > s.length() || !s.substring(i, i + 4).matches("[0-9a-fA-F]{4}")) return false;
                        i += 4;
                    } else if ("\"\\/bfnrt".indexOf(e) < 0) {
                        return false;
                    }
                }
            }
            return false;
        }

        private boolean eat(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private boolean ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
            return true;
        }
    }

    /** The TLS context from KEYSTORE, made with the running JDK's keytool when missing. */
    private static SSLContext tlsContext() throws Exception {
        Path store = Path.of(KEYSTORE);
        if (!Files.exists(store)) {
            Files.createDirectories(store.toAbsolutePath().getParent());
            String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=attribution.example",
                    "-ext", "SAN=dns:attribution.example,dns:localhost", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE, "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (var in = Files.newInputStream(store)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
