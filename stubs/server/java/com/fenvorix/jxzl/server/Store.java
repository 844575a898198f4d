/*
 * Server stand-in (see StubServer): the in-memory state of the backend it replaces, the seed
 * loading (jxzl-seed.json) and the fields derived for the app (area names, type names, masked
 * phone numbers, pinyin initials, paging).
 */
package com.fenvorix.jxzl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String baseUrl;
    final Random random = new Random();
    private long seq;

    /** The catalogue of the seed: areas, homeTypes, machineryTypes, workTypes, dictionaries, goods... */
    final Map<String, Object> seed = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> areaIndex = new HashMap<>();
    final Map<String, Map<String, Object>> typeIndex = new HashMap<>();
    final Map<String, Map<String, Object>> tradeIndex = new HashMap<>();

    final Map<String, Map<String, Object>> members = new LinkedHashMap<>();
    final Set<String> loggedIn = new LinkedHashSet<>();
    final Map<String, Integer> scores = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final List<Map<String, Object>> scoreLogs = new ArrayList<>();
    final List<Map<String, Object>> realNames = new ArrayList<>();

    /** Posts by kind: 0-3 machinery (msgType), 4 workers, 5 jobs, 6 companies. */
    final Map<Integer, List<Map<String, Object>>> posts = new LinkedHashMap<>();
    final Map<String, Set<String>> collections = new LinkedHashMap<>();
    final Map<String, Set<String>> unlocked = new LinkedHashMap<>();
    final Map<String, List<String>> looked = new LinkedHashMap<>();

    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final List<Map<String, Object>> messages = new ArrayList<>();

    final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> workers = new LinkedHashMap<>();
    final List<Map<String, Object>> friends = new ArrayList<>();
    final List<Map<String, Object>> pgMembers = new ArrayList<>();
    final List<Map<String, Object>> wages = new ArrayList<>();
    final Map<String, Map<String, Object>> workLogs = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> workAccounts = new LinkedHashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        reset();
    }

    // ---- seed ----

    @SuppressWarnings("unchecked")
    void reset() {
        seq = 10000;
        for (Collection<?> c : new Collection<?>[]{loggedIn, scoreLogs, realNames, messages, friends, pgMembers, wages}) {
            c.clear();
        }
        for (Map<?, ?> m : new Map<?, ?>[]{seed, areaIndex, typeIndex, tradeIndex, members, scores, smsCodes,
                posts, collections, unlocked, looked, orders, files, groups, workers, workLogs, workAccounts}) {
            m.clear();
        }
        for (int k = 0; k <= 6; k++) {
            posts.put(k, new ArrayList<>());
        }
        String text = readSeed().replace("{server}", baseUrl);
        Map<String, Object> all = (Map<String, Object>) toJava(JsonParser.parseString(text));
        Map<String, Object> images = (Map<String, Object>) all.remove("images");
        List<Object> seedMembers = (List<Object>) all.remove("members");
        Map<String, Object> seedPosts = (Map<String, Object>) all.remove("posts");
        seed.putAll(all);
        for (Map.Entry<String, Object> e : images.entrySet()) {
            files.put(e.getKey(), png(String.valueOf(e.getValue())));
        }
        indexTree((List<Object>) seed.get("areas"), areaIndex, null);
        for (Object tree : ((Map<String, Object>) seed.get("machineryTypes")).values()) {
            indexTree((List<Object>) tree, typeIndex, null);
        }
        indexTree((List<Object>) seed.get("workTypes"), tradeIndex, null);
        for (Object o : seedMembers) {
            Map<String, Object> sm = (Map<String, Object>) o;
            Map<String, Object> m = newMember(str(sm.get("account")), "");
            for (Map.Entry<String, Object> e : sm.entrySet()) {
                if (!"posts".equals(e.getKey())) {
                    m.put(e.getKey(), e.getValue());
                }
            }
        }
        for (Map.Entry<String, Object> e : seedPosts.entrySet()) {
            int kind = Integer.parseInt(e.getKey());
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> p = (Map<String, Object>) o;
                Map<String, Object> owner = memberByAccount(str(p.remove("ownerAccount")));
                p.put("id", nextId());
                p.put("kind", kind);
                p.put("createDate", now());
                p.put("updateDate", now());
                p.put("memberId", owner == null ? "" : owner.get("id"));
                p.put("memberAvatar", owner == null ? "" : owner.get("avatar"));
                p.putIfAbsent("isCheck", 1);
                derivePost(kind, p);
                posts.get(kind).add(p);
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/jxzl-seed.json")) {
            if (in != null) {
                StringBuilder sb = new StringBuilder();
                Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                char[] buf = new char[8192];
                int n;
                while ((n = r.read(buf)) > 0) {
                    sb.append(buf, 0, n);
                }
                return sb.toString();
            }
            File f = new File("stubs/server/resources/jxzl-seed.json");
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read jxzl-seed.json", e);
        }
    }

    /** JSON to LinkedHashMap / ArrayList / String / Integer / Long / Double / Boolean. */
    static Object toJava(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : ((JsonObject) e).entrySet()) {
                m.put(x.getKey(), toJava(x.getValue()));
            }
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : (JsonArray) e) {
                l.add(toJava(x));
            }
            return l;
        }
        if (e.getAsJsonPrimitive().isNumber()) {
            BigDecimal d = e.getAsBigDecimal();
            if (d.scale() <= 0 || d.stripTrailingZeros().scale() <= 0) {
                long v = d.longValue();
                return v == (int) v ? (Object) (int) v : (Object) v;
            }
            return d.doubleValue();
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        return e.getAsString();
    }

    @SuppressWarnings("unchecked")
    private static void indexTree(List<Object> nodes, Map<String, Map<String, Object>> index, String parent) {
        if (nodes == null) {
            return;
        }
        for (Object o : nodes) {
            Map<String, Object> n = (Map<String, Object>) o;
            index.put(str(n.get("id")), n);
            if (parent != null && !n.containsKey("parentId")) {
                n.put("parentId", parent);
            }
            indexTree((List<Object>) n.get("child"), index, str(n.get("id")));
        }
    }

    static byte[] png(String colour) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(colour));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    static String mimeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** Keeps an uploaded file and returns its public URL (baseUrl + "files/" + name). */
    String saveFile(StubServer.Part part) {
        String ext = ".jpg";
        String fn = part.filename == null ? "" : part.filename;
        int dot = fn.lastIndexOf('.');
        if (dot >= 0 && fn.length() - dot <= 5) {
            ext = fn.substring(dot).toLowerCase();
        } else if (part.contentType != null && part.contentType.contains("png")) {
            ext = ".png";
        }
        String name = "up" + nextId() + ext;
        files.put(name, part.data);
        return baseUrl + "files/" + name;
    }

    // ---- ids, dates, values ----

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int toInt(Object o, int def) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        String s = str(o).trim();
        if (s.isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        String s = str(o).trim();
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Comma-joined ids without blanks (the client may send a trailing comma). */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String s : str(joined).split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** BasePage of the request's pageNo/pageSize; [] past the end. */
    static Map<String, Object> page(List<?> all, StubServer.Req r) {
        int pageNo = Math.max(1, r.i("pageNo", 1));
        int pageSize = Math.max(1, r.i("pageSize", 10));
        int from = (pageNo - 1) * pageSize;
        List<Object> list = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get(i));
        }
        return map("list", list, "pageNo", pageNo, "pageSize", pageSize, "count", all.size());
    }

    @SuppressWarnings("unchecked")
    Map<String, Object> scoreConfig() {
        return (Map<String, Object>) seed.get("scoreConfig");
    }

    // ---- members ----

    Map<String, Object> newMember(String account, String openId) {
        String id = nextId();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("account", account);
        String tail = account.length() >= 4 ? account.substring(account.length() - 4) : id;
        m.put("nickname", account.isEmpty() ? "微信用户" + id.substring(id.length() - 4) : "用户" + tail);
        m.put("avatar", baseUrl + "files/avatar.png");
        m.put("sex", "");
        m.put("password", "");
        m.put("facilityId", "");
        m.put("pmentType", "ANDROID");
        m.put("vipEndTime", "");
        m.put("memberNumber", String.valueOf(seq + 100000));
        m.put("openId", openId);
        m.put("registrationId", "");
        m.put("appexpId", "");
        m.put("loginType", openId.isEmpty() ? 1 : 2);
        m.put("status", 0);
        m.put("isVip", 0);
        m.put("isRealName", 0);
        members.put(id, m);
        scores.put(id, 0);
        return m;
    }

    Map<String, Object> memberByAccount(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        for (Map<String, Object> m : members.values()) {
            if (account.equals(m.get("account"))) {
                return m;
            }
        }
        return null;
    }

    Map<String, Object> loginByAccount(String account, String facilityId, String facilityName, String pmentType) {
        Map<String, Object> m = memberByAccount(account);
        if (m == null) {
            m = newMember(account, "");
        }
        m.put("facilityId", facilityId);
        m.put("pmentType", pmentType.isEmpty() ? "ANDROID" : pmentType);
        loggedIn.add(str(m.get("id")));
        return m;
    }

    boolean isVip(Map<String, Object> m) {
        if (m == null) {
            return false;
        }
        int v = toInt(m.get("isVip"), 0);
        if (v != 1 && v != 2) {
            return false;
        }
        String end = str(m.get("vipEndTime"));
        return end.isEmpty() || end.compareTo(today()) >= 0;
    }

    int score(String uid) {
        Integer v = scores.get(uid);
        return v == null ? 0 : v;
    }

    void addScore(String uid, int delta, String remarks, String type) {
        scores.put(uid, score(uid) + delta);
        Map<String, Object> m = members.get(uid);
        scoreLogs.add(0, map("id", nextId(), "memberId", uid,
                "memberName", m == null ? "" : m.get("nickname"), "score", delta,
                "type", type, "title", remarks, "remarks", remarks, "createDate", now()));
    }

    // ---- catalogue lookups ----

    /** AreaBean of an area id (without children), or null. */
    Map<String, Object> areaBean(String id) {
        Map<String, Object> a = areaIndex.get(id);
        if (a == null) {
            return null;
        }
        return map("id", a.get("id"), "name", a.get("name"), "parentId", str(a.get("parentId")),
                "iconUrl", "", "child", new ArrayList<>());
    }

    /** The names of the area's ancestors, province first ("河南省郑州市"). */
    String areaParentName(String id) {
        StringBuilder sb = new StringBuilder();
        Map<String, Object> a = areaIndex.get(id);
        while (a != null) {
            a = areaIndex.get(str(a.get("parentId")));
            if (a != null) {
                sb.insert(0, str(a.get("name")));
            }
        }
        return sb.toString();
    }

    /** Whether area id lies in (or is) the area "within" ("" = anywhere). */
    boolean inArea(String id, String within) {
        if (within == null || within.isEmpty() || "0".equals(within)) {
            return true;
        }
        Map<String, Object> a = areaIndex.get(id);
        String cur = id;
        while (cur != null && !cur.isEmpty()) {
            if (cur.equals(within)) {
                return true;
            }
            a = areaIndex.get(cur);
            cur = a == null ? null : str(a.get("parentId"));
        }
        return false;
    }

    static String names(Map<String, Map<String, Object>> index, String joinedIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids(joinedIds)) {
            Map<String, Object> n = index.get(id);
            if (n != null) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(str(n.get("name")));
            }
        }
        return sb.toString();
    }

    /** The ids with their parents added (so a filter on a parent type finds posts of its children). */
    static Set<String> withParents(Map<String, Map<String, Object>> index, String joinedIds) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : ids(joinedIds)) {
            out.add(id);
            Map<String, Object> n = index.get(id);
            if (n != null) {
                String p = str(n.get("pId"));
                if (!p.isEmpty() && !"0".equals(p)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    String dictName(String dict, String key) {
        Map<String, Object> tree = (Map<String, Object>) seed.get("publicTypeTree");
        Map<String, Object> d = (Map<String, Object>) tree.get(dict);
        return d == null ? "" : str(d.get(key));
    }

    // ---- posts ----

    Map<String, Object> findPost(String id) {
        for (List<Map<String, Object>> l : posts.values()) {
            for (Map<String, Object> p : l) {
                if (p.get("id").equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Fills the fields the server derives for a post of this kind from its stored input fields. */
    void derivePost(int kind, Map<String, Object> p) {
        String areaId = str(p.get("areaId"));
        Map<String, Object> area = areaBean(areaId);
        if (area != null) {
            p.put("area", area);
            p.put("areaParentName", areaParentName(areaId));
        } else {
            p.remove("area");
            p.put("areaParentName", "");
        }
        if (kind <= 3 || kind == 6) {
            String typeNames = names(typeIndex, str(p.get("typeIds")));
            if (kind == 6 && typeNames.isEmpty()) {
                typeNames = homeTypeNames(str(p.get("typeIds")));
            }
            p.put("typeNames", typeNames);
        }
        if (kind == 4 || kind == 5) {
            p.put("workNames", names(tradeIndex, str(p.get("workIds"))));
        }
        if (kind == 4) {
            p.put("jobsTypeName", dictName("jobsType", str(p.get("jobsType"))));
            String birthday = str(p.get("birthday"));
            if (birthday.length() >= 4) {
                try {
                    LocalDate b = LocalDate.parse(birthday.substring(0, 10));
                    p.put("age", String.valueOf(java.time.Period.between(b, LocalDate.now()).getYears()));
                } catch (RuntimeException e) {
                    p.put("age", "");
                }
            }
        }
        for (String k : new String[]{"isRecord", "isOk", "isCheck", "isTop", "sort"}) {
            p.putIfAbsent(k, 0);
        }
        p.putIfAbsent("topScore", 0);
        p.putIfAbsent("topEndTime", "");
        if (kind <= 3) {
            p.putIfAbsent("descTag", "0");
            p.putIfAbsent("imgs", "");
        }
    }

    @SuppressWarnings("unchecked")
    private String homeTypeNames(String joinedIds) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids(joinedIds)) {
            for (Object o : (List<Object>) seed.get("homeTypes")) {
                Map<String, Object> t = (Map<String, Object>) o;
                if (id.equals(str(t.get("id")))) {
                    sb.append(sb.length() > 0 ? "," : "").append(str(t.get("name")));
                }
            }
        }
        return sb.toString();
    }

    boolean topActive(Map<String, Object> p) {
        String end = str(p.get("topEndTime"));
        return toInt(p.get("isTop"), 0) == 1 && (end.isEmpty() || end.compareTo(now()) > 0);
    }

    /** A copy of a post as the viewer sees it: isRecord, isTop, and the tel masked unless allowed. */
    Map<String, Object> view(Map<String, Object> p, String viewer) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        Set<String> coll = viewer == null ? null : collections.get(viewer);
        v.put("isRecord", coll != null && coll.contains(str(p.get("id"))) ? 1 : 0);
        v.put("isTop", topActive(p) ? 1 : 0);
        if (!telVisible(p, viewer)) {
            v.put("tel", mask(str(p.get("tel"))));
        }
        return v;
    }

    boolean telVisible(Map<String, Object> p, String viewer) {
        if (viewer == null) {
            return false;
        }
        if (viewer.equals(p.get("memberId")) || isVip(members.get(viewer))) {
            return true;
        }
        Set<String> u = unlocked.get(viewer);
        return u != null && u.contains(str(p.get("id")));
    }

    static String mask(String tel) {
        if (tel.length() >= 7) {
            return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
        }
        if (tel.length() >= 2) {
            return tel.charAt(0) + "****" + tel.charAt(tel.length() - 1);
        }
        return "****";
    }

    /** Post ids newest first. */
    static long idNum(Map<String, Object> p) {
        try {
            return Long.parseLong(str(p.get("id")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- pinyin initials ----

    private static final String[] SURNAMES = {
            "A阿安艾敖", "B白包鲍毕卞边柏卜", "C陈曹蔡程崔常成车柴褚岑池迟丛仇",
            "D邓董杜丁段戴窦党刁大", "F冯范方付傅樊房费符", "G郭高顾龚葛耿关甘管谷古宫巩桂苟",
            "H黄胡何韩侯贺郝霍华洪和", "J蒋金姜贾焦纪季靳姬简吉景江", "K孔康柯寇邝",
            "L李刘林罗梁吕卢陆廖黎雷龙鲁柳兰凌骆蓝路连芦娄冷栾郎老", "M马毛孟莫梅苗穆牟麦米闵缪蒙麻明",
            "N牛倪聂宁农", "O欧", "P彭潘庞裴蒲", "Q钱秦邱齐乔覃戚祁曲瞿全屈",
            "R任阮冉饶荣", "S孙宋苏沈石史邵施盛舒尚司时师沙商申桑隋单佘",
            "T唐田谭陶汤童涂滕佟", "W王吴魏汪万武韦温文伍翁卫巫邬", "X徐许谢肖夏熊薛向邢辛项席解小",
            "Y杨袁于余叶姚尹闫严颜易殷俞岳尤阳游应喻虞晏苑", "Z张赵周朱郑曾钟邹庄章翟詹左祝卓臧宗甄仲查",
    };
    private static final Map<Character, String> PINYIN = new HashMap<>();

    static {
        for (String row : SURNAMES) {
            for (int i = 1; i < row.length(); i++) {
                PINYIN.put(row.charAt(i), row.substring(0, 1));
            }
        }
    }

    /** A-Z index letter of a name: its first latin letter, or the pinyin initial of a common surname, else "#". */
    static String acronym(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        String s = PINYIN.get(c);
        return s == null ? "#" : s;
    }
}
