/*
 * Server stand-in: replaces the app's real backend (AppConfig.serverUrl + "app/...") with a small
 * in-memory HTTP server on the JDK's com.sun.net.httpserver. It answers every call of
 * shared/API.md, stores what is posted, keeps uploaded files and serves them back by URL. The
 * catalogue comes from jxzl-seed.json. Tests start it once per JVM with startOnce(); main runs it
 * on its own.
 */
package com.fenvorix.jxzl.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static StubServer instance;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The server root, ending in "/", as the app's serverUrl setting says. */
    final String baseUrl;
    final int port;
    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** One call: its path, its form fields (query and body), its file parts and the caller. */
    static class Req {
        String path;
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, List<Part>> files = new LinkedHashMap<>();
        String uid;
        Map<String, Object> member;

        String s(String name) {
            String v = p.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name, int def) {
            return Store.toInt(p.get(name), def);
        }

        double d(String name) {
            return Store.toDouble(p.get(name));
        }

        List<Part> parts(String name) {
            List<Part> l = files.get(name);
            return l == null ? new ArrayList<>() : l;
        }
    }

    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** A JSON envelope (BaseBean). */
    static class Reply {
        boolean success;
        int statusCode;
        String message;
        Object data;

        Reply(boolean success, int statusCode, String message, Object data) {
            this.success = success;
            this.statusCode = statusCode;
            this.message = message;
            this.data = data;
        }

        static Reply ok(Object data, String message) {
            return new Reply(true, 1, message, data);
        }

        static Reply fail(String message) {
            return new Reply(false, 0, message, null);
        }
    }

    /** A failure a handler throws: becomes a failure envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(String message) {
            this(0, message);
        }

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An HTML page (protocol and invitation pages), sent as is. */
    static class Html {
        final String body;

        Html(String body) {
            this.body = body;
        }
    }

    private StubServer(String baseUrl) {
        this.baseUrl = baseUrl;
        Matcher m = Pattern.compile("^https?://[^/:]+:(\\d+)").matcher(baseUrl);
        this.port = m.find() ? Integer.parseInt(m.group(1)) : 80;
        this.store = new Store(baseUrl);
        CatalogApi.register(this);
        MemberApi.register(this);
        PostApi.register(this);
        BookApi.register(this);
    }

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StubServer startOnce() {
        if (instance == null) {
            StubServer s = new StubServer(readServerUrl());
            try {
                s.start();
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in cannot listen on " + s.baseUrl, e);
            }
            instance = s;
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = startOnce();
        System.out.println("Server stand-in listening on " + s.baseUrl);
        new CountDownLatch(1).await();
    }

    /** The serverUrl setting of src/main/res/values/config.xml (working directory = project root). */
    static String readServerUrl() {
        String url = "http://127.0.0.1:18686/";
        File f = new File(System.getProperty("jxzl.config", "src/main/res/values/config.xml"));
        if (f.exists()) {
            try {
                String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("name=\"serverUrl\"[^>]*>\\s*([^<\\s]+)\\s*<").matcher(xml);
                if (m.find()) {
                    url = m.group(1);
                }
            } catch (IOException ignored) {
            }
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private void start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "jxzl-server-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it: start it
        // from a daemon thread so the server never keeps the JVM alive.
        Thread starter = new Thread(http::start, "jxzl-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- test hooks ----

    /** Clears all state and reloads the seed. */
    public synchronized void reset() {
        store.reset();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The last code "sent" by SMS to this phone number, or null. */
    public synchronized String lastSmsCode(String account) {
        return store.smsCodes.get(account);
    }

    /** Creates (or finds) the member with this phone number, logs it in and returns its UserBean map. */
    public synchronized Map<String, Object> registerMember(String account) {
        return store.loginByAccount(account, "", "", "ANDROID");
    }

    /** Marks an unpaid order paid and credits its points or VIP; false when unknown or already paid. */
    public synchronized boolean markPaid(String orderId) {
        return MemberApi.markPaid(store, orderId);
    }

    public synchronized Map<String, Object> member(String uid) {
        return store.members.get(uid);
    }

    public Set<String> loggedIn() {
        return store.loggedIn;
    }

    public synchronized int score(String uid) {
        Integer v = store.scores.get(uid);
        return v == null ? 0 : v;
    }

    public Map<String, Integer> scores() {
        return store.scores;
    }

    public List<Map<String, Object>> scoreLogs() {
        return store.scoreLogs;
    }

    public List<Map<String, Object>> realNames() {
        return store.realNames;
    }

    /** Posts of one kind: 0-3 machinery (msgType), 4 workers, 5 jobs, 6 companies. */
    public List<Map<String, Object>> posts(int kind) {
        return store.posts.get(kind);
    }

    public synchronized Map<String, Object> post(String id) {
        return store.findPost(id);
    }

    public Map<String, Set<String>> collections() {
        return store.collections;
    }

    public Map<String, List<String>> looked() {
        return store.looked;
    }

    public Map<String, Map<String, Object>> orders() {
        return store.orders;
    }

    /** Uploaded and generated files by name; served at baseUrl + "files/" + name. */
    public Map<String, byte[]> files() {
        return store.files;
    }

    public List<Map<String, Object>> messages() {
        return store.messages;
    }

    public Map<String, Map<String, Object>> projectGroups() {
        return store.groups;
    }

    public Map<String, Map<String, Object>> workers() {
        return store.workers;
    }

    public List<Map<String, Object>> workFriends() {
        return store.friends;
    }

    public List<Map<String, Object>> projectMembers() {
        return store.pgMembers;
    }

    public List<Map<String, Object>> wageStandards() {
        return store.wages;
    }

    public Map<String, Map<String, Object>> workLogs() {
        return store.workLogs;
    }

    public Map<String, Map<String, Object>> workAccounts() {
        return store.workAccounts;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/")) {
                byte[] data;
                String name = path.substring("files/".length());
                synchronized (this) {
                    data = store.files.get(name);
                }
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, Store.mimeOf(name), data);
                }
                return;
            }
            Req r = new Req();
            r.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
            Object out;
            synchronized (this) {
                out = dispatch(r);
            }
            if (out instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) out).body.getBytes(StandardCharsets.UTF_8));
            } else {
                String json = GSON.toJson(out);
                String encoded = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
                send(ex, 200, "text/plain; charset=utf-8", encoded.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            String json = GSON.toJson(new Reply(false, 500, "server error: " + t, null));
            send(ex, 200, "text/plain; charset=utf-8",
                    Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8)));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) {
        Handler h = routes.get(r.path);
        if (h == null) {
            return new Reply(false, 404, "unknown path", null);
        }
        String uid = r.s("uid");
        Map<String, Object> m = store.members.get(uid);
        if (m != null && store.loggedIn.contains(uid)) {
            r.uid = uid;
            r.member = m;
        }
        boolean open = r.path.contains("/u/") || r.path.startsWith("app/file/");
        if (!open && r.member == null) {
            return new Reply(false, -103, "登录超时", null);
        }
        try {
            Object o = h.handle(r);
            if (o instanceof Reply || o instanceof Html) {
                return o;
            }
            return Reply.ok(o, "操作成功");
        } catch (ApiError e) {
            return new Reply(false, e.code, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(false, 500, "server error: " + e, null);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int hdr = indexOf(body, headEnd, start);
            if (hdr < 0 || hdr > next) {
                pos = next;
                continue;
            }
            String headers = new String(body, start, hdr - start, StandardCharsets.UTF_8);
            int dataStart = hdr + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = null;
            String filename = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    String v = line.substring(line.indexOf(':') + 1);
                    Matcher nm = namePattern.matcher(v);
                    if (nm.find()) {
                        name = nm.group(1);
                    }
                    Matcher fm = filePattern.matcher(v);
                    if (fm.find()) {
                        filename = fm.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    Part part = new Part();
                    part.name = name;
                    part.filename = filename;
                    part.contentType = type;
                    part.data = data;
                    r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
                } else {
                    r.p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
