/*
 * Server stand-in (see StubServer): posts (machinery kinds 0-3, workers 4, jobs 5, companies 6):
 * public lists with filters and paging, the member's own / collected / viewed lists, collections,
 * deleting, and publishing (multipart for machinery and company logos).
 */
package com.fenvorix.jxzl.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.fenvorix.jxzl.server.Store.ids;
import static com.fenvorix.jxzl.server.Store.str;
import static com.fenvorix.jxzl.server.Store.toInt;

class PostApi {

    static void register(StubServer s) {
        Store st = s.store;

        s.route("app/work/u/msgList", r -> {
            int msgType = r.i("msgType", -1);
            String machineryId = r.s("machineryId");
            List<String> wanted = "0".equals(machineryId) ? new ArrayList<>() : ids(machineryId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int kind = 0; kind <= 3; kind++) {
                if (msgType >= 0 && msgType <= 3 && kind != msgType) {
                    continue;
                }
                for (Map<String, Object> p : st.posts.get(kind)) {
                    if (!listed(st, p, r, kind)) {
                        continue;
                    }
                    if (!r.s("valueKey").isEmpty() && !r.s("valueKey").equals(p.get("valueKey"))) {
                        continue;
                    }
                    if (!wanted.isEmpty() && !intersects(Store.withParents(st.typeIndex, str(p.get("typeIds"))), wanted)) {
                        continue;
                    }
                    out.add(p);
                }
            }
            return Store.page(views(st, sorted(st, out, r.s("descTag")), r.uid), r);
        });
        s.route("app/work/u/workList", r -> workList(st, r));
        s.route("app/work/u/list", r -> workList(st, r));

        s.route("app/work/myPublishlist", r -> {
            int kind = r.i("type", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : list(st, kind)) {
                if (r.uid.equals(p.get("memberId"))) {
                    out.add(p);
                }
            }
            return Store.page(views(st, sorted(st, out, "1"), r.uid), r);
        });
        s.route("app/work/myRecordList", r -> {
            List<String> ids = new ArrayList<>(st.collections.getOrDefault(r.uid, new LinkedHashSet<>()));
            java.util.Collections.reverse(ids);
            return Store.page(views(st, byIds(st, ids, r.i("type", 0)), r.uid), r);
        });
        s.route("app/work/myLookList", r -> Store.page(views(st,
                byIds(st, st.looked.getOrDefault(r.uid, new ArrayList<>()), r.i("type", 0)), r.uid), r));
        s.route("app/work/addDelCollection", r -> {
            Map<String, Object> p = st.findPost(r.s("id"));
            if (p == null) {
                throw new StubServer.ApiError("信息不存在");
            }
            Set<String> c = st.collections.computeIfAbsent(r.uid, k -> new LinkedHashSet<>());
            if (c.remove(str(p.get("id")))) {
                return StubServer.Reply.ok(null, "已取消收藏");
            }
            c.add(str(p.get("id")));
            return StubServer.Reply.ok(null, "收藏成功");
        });
        s.route("app/work/delete", r -> {
            Set<String> c = st.collections.computeIfAbsent(r.uid, k -> new LinkedHashSet<>());
            for (String id : ids(r.s("id"))) {
                Map<String, Object> p = st.findPost(id);
                if (p != null && r.uid.equals(p.get("memberId"))) {
                    st.posts.get(toInt(p.get("kind"), 0)).remove(p);
                    for (Set<String> other : st.collections.values()) {
                        other.remove(id);
                    }
                } else {
                    c.remove(id);
                }
            }
            return StubServer.Reply.ok(null, "删除成功");
        });

        s.route("app/work/saveUpMachinery", r -> {
            int kind = r.i("type", -1);
            if (kind < 0 || kind > 3) {
                throw new StubServer.ApiError("信息类型错误");
            }
            Map<String, Object> p = upsert(st, r, kind);
            StringBuilder imgs = new StringBuilder();
            for (String url : ids(r.s("imgs"))) {
                imgs.append(imgs.length() > 0 ? "," : "").append(url);
            }
            for (StubServer.Part part : r.parts("files")) {
                imgs.append(imgs.length() > 0 ? "," : "").append(st.saveFile(part));
            }
            copy(p, r, "typeIds", "valueKey", "areaId", "addressInfo", "linkName", "tel", "title", "details");
            p.put("paymentType", r.i("paymentType", 0));
            p.put("imgs", imgs.toString());
            st.derivePost(kind, p);
            return StubServer.Reply.ok(null, "发布成功");
        });
        s.route("app/work/saveUpRecruit", r -> {
            Map<String, Object> p = upsert(st, r, 5);
            copy(p, r, "title", "details", "addressInfo", "workIds", "linkName", "tel", "areaId");
            p.put("popNumber", r.i("popNumber", 0));
            st.derivePost(5, p);
            return StubServer.Reply.ok(null, "发布成功");
        });
        s.route("app/work/saveUpJob", r -> {
            Map<String, Object> p = upsert(st, r, 4);
            copy(p, r, "name", "sex", "birthday", "workIds", "workYears", "addressInfo", "jobsType", "tel", "details",
                    "areaId");
            st.derivePost(4, p);
            return StubServer.Reply.ok(null, "发布成功");
        });
        s.route("app/work/myCompany", r -> {
            Map<String, Object> c = company(st, r.uid);
            return StubServer.Reply.ok(c == null ? null : st.view(c, r.uid), "操作成功");
        });
        s.route("app/work/saveUpCompany", r -> {
            Map<String, Object> own = company(st, r.uid);
            if (own != null && (r.s("id").isEmpty() || "null".equals(r.s("id")))) {
                r.p.put("id", str(own.get("id")));
            }
            Map<String, Object> p = upsert(st, r, 6);
            copy(p, r, "name", "details", "areaName", "addressInfo", "linkName", "tel", "areaId");
            if (!r.s("typeIds").isEmpty() || !p.containsKey("typeIds")) {
                p.put("typeIds", r.s("typeIds"));
            }
            p.put("popNumber", r.i("popNumber", 0));
            List<StubServer.Part> logo = r.parts("logofile");
            if (!logo.isEmpty()) {
                p.put("logo", st.saveFile(logo.get(0)));
            } else if (!r.s("logo").isEmpty()) {
                p.put("logo", r.s("logo"));
            }
            st.derivePost(6, p);
            return StubServer.Reply.ok(null, "保存成功");
        });
    }

    private static Object workList(Store st, StubServer.Req r) {
        int kind = r.i("type", 4) == 5 ? 5 : 4;
        List<String> wanted = "0".equals(r.s("workId")) ? new ArrayList<>() : ids(r.s("workId"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : st.posts.get(kind)) {
            if (!listed(st, p, r, kind)) {
                continue;
            }
            if (!wanted.isEmpty() && !intersects(Store.withParents(st.tradeIndex, str(p.get("workIds"))), wanted)) {
                continue;
            }
            out.add(p);
        }
        return Store.page(views(st, sorted(st, out, r.s("descTag")), r.uid), r);
    }

    /** The filters every public list shares: published, area, search words, excluded id. */
    private static boolean listed(Store st, Map<String, Object> p, StubServer.Req r, int kind) {
        if (toInt(p.get("isCheck"), 0) != 1 || !st.inArea(str(p.get("areaId")), r.s("areaId"))) {
            return false;
        }
        if (!r.s("exuId").isEmpty() && r.s("exuId").equals(p.get("id"))) {
            return false;
        }
        String q = r.s("searchName");
        if (q.isEmpty()) {
            return true;
        }
        String[] fields = kind <= 3 ? new String[]{"title", "details", "typeNames", "linkName", "addressInfo"}
                : kind == 4 ? new String[]{"name", "workNames", "details"}
                : kind == 5 ? new String[]{"title", "workNames", "details", "linkName"}
                : new String[]{"name", "details", "typeNames"};
        for (String f : fields) {
            if (str(p.get(f)).contains(q)) {
                return true;
            }
        }
        return false;
    }

    private static boolean intersects(Set<String> have, List<String> wanted) {
        for (String w : wanted) {
            if (have.contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** descTag as sort: "1" newest first, "2" oldest first, else pinned first then newest. */
    private static List<Map<String, Object>> sorted(Store st, List<Map<String, Object>> l, String descTag) {
        Comparator<Map<String, Object>> newest = Comparator.comparingLong(p -> -Store.idNum(p));
        if ("2".equals(descTag)) {
            l.sort(Comparator.comparingLong(Store::idNum));
        } else if ("1".equals(descTag)) {
            l.sort(newest);
        } else {
            l.sort(Comparator.<Map<String, Object>>comparingInt(p -> st.topActive(p) ? 0 : 1).thenComparing(newest));
        }
        return l;
    }

    private static List<Map<String, Object>> views(Store st, List<Map<String, Object>> l, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : l) {
            out.add(st.view(p, viewer));
        }
        return out;
    }

    private static List<Map<String, Object>> list(Store st, int kind) {
        List<Map<String, Object>> l = st.posts.get(kind);
        return l == null ? new ArrayList<>() : l;
    }

    private static List<Map<String, Object>> byIds(Store st, List<String> ids, int kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> p = st.findPost(id);
            if (p != null && toInt(p.get("kind"), -1) == kind) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Object> company(Store st, String uid) {
        for (Map<String, Object> p : st.posts.get(6)) {
            if (uid.equals(p.get("memberId"))) {
                return p;
            }
        }
        return null;
    }

    /** The member's post with the request's id (edit), or a new one of this kind. */
    private static Map<String, Object> upsert(Store st, StubServer.Req r, int kind) {
        String id = r.s("id");
        Map<String, Object> p = null;
        if (!id.isEmpty() && !"null".equals(id)) {
            p = st.findPost(id);
            if (p == null || !r.uid.equals(p.get("memberId"))) {
                throw new StubServer.ApiError("信息不存在");
            }
            int old = toInt(p.get("kind"), kind);
            if (old != kind) {
                st.posts.get(old).remove(p);
                st.posts.get(kind).add(p);
                p.put("kind", kind);
            }
        } else {
            p = new LinkedHashMap<>();
            p.put("id", st.nextId());
            p.put("kind", kind);
            p.put("createDate", Store.now());
            p.put("memberId", r.uid);
            p.put("isCheck", 1);
            st.posts.get(kind).add(p);
        }
        p.put("memberAvatar", r.member.get("avatar"));
        p.put("updateDate", Store.now());
        return p;
    }

    private static void copy(Map<String, Object> p, StubServer.Req r, String... names) {
        for (String n : names) {
            p.put(n, r.s(n));
        }
    }
}
