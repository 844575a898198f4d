/*
 * Server stand-in (see StubServer): the work-record book: project groups, workers (one "self"
 * worker per member, tel = the member's account), workmates, project members, wage standards,
 * work logs, income and expense entries, the month calendar and the time sheet.
 */
package com.fenvorix.jxzl.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.fenvorix.jxzl.server.Store.ids;
import static com.fenvorix.jxzl.server.Store.map;
import static com.fenvorix.jxzl.server.Store.str;
import static com.fenvorix.jxzl.server.Store.toDouble;
import static com.fenvorix.jxzl.server.Store.toInt;

/**
 * Registers the work-record book's request handlers on a StubServer. Each handler reads request
 * parameters and reads or changes the shared in-memory Store: project groups, workers and friend
 * links, project memberships, wage standards, work logs and income/expense accounts. List handlers
 * return copies built by groupView, workerView and rowView, so fields added for display, such as
 * leadName or projectGroup, never land in the stored records. Lookups that must succeed go through
 * group or ownGroup, which throw StubServer.ApiError with a message instead of returning null.
 * timeSheet folds one month of logs and accounts into per-worker, per-day lists.
 */
class BookApi {

    static void register(StubServer s) {
        // Every handler captures this one Store, so a change made by one route is seen by all the
        // others.
        Store st = s.store;

        // ---- project groups ----
        s.route("app/book/projectGroupList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : newestFirst(st.groups.values())) {
                // Only groups whose memberId is the caller are listed. The groupType and state
                // filters apply only when the parameter is non-empty; a stored value that is
                // missing counts as 0.
                if (r.uid.equals(g.get("memberId"))
                        && (r.s("groupType").isEmpty() || r.i("groupType", -1) == toInt(g.get("groupType"), 0))
                        && (r.s("state").isEmpty() || r.i("state", -1) == toInt(g.get("state"), 0))) {
                    out.add(groupView(st, g));
                }
            }
            return Store.page(out, r);
        });
        s.route("app/book/addupProjectGroup", r -> {
            Map<String, Object> g;
            // An empty id creates a group. Any other id edits an existing group, and only one
            // owned by the caller.
            if (r.s("id").isEmpty()) {
                g = new LinkedHashMap<>();
                g.put("id", st.nextId());
                g.put("createDate", Store.now());
                g.put("memberId", r.uid);
                // New groups start open with state 0; closeProjectGroup sets state 1.
                g.put("state", 0);
                g.put("groupType", r.i("groupType", 0));
                // With empty ids, groupView normally finds no lead or cashier and shows empty
                // names, unless the loop below sets them.
                g.put("leadId", "");
                g.put("cashierId", "");
                st.groups.put(str(g.get("id")), g);
                // Only groupType 0 makes the creator's own worker a member (created on demand by
                // self). Groups of other types start with no members.
                if (toInt(g.get("groupType"), 0) == 0) {
                    addMember(st, str(g.get("id")), str(self(st, r.uid).get("id")));
                }
            } else {
                g = ownGroup(st, r, r.s("id"));
                // containsKey rather than isEmpty, so an edit changes the type only when the
                // parameter is actually sent.
                if (r.p.containsKey("groupType")) {
                    g.put("groupType", r.i("groupType", 0));
                }
            }
            // Only keys that are present are written, so an edit leaves the others unchanged,
            // while sending an empty value clears one.
            for (String k : new String[]{"projectName", "groupName", "leadId", "cashierId"}) {
                if (r.p.containsKey(k)) {
                    g.put(k, r.s(k));
                }
            }
            g.put("updateDate", Store.now());
            return StubServer.Reply.ok(groupView(st, g), "保存成功");
        });
        s.route("app/book/delProjectGroup", r -> {
            // ownGroup throws before anything is removed if the group is unknown or not the
            // caller's. After that, the memberships, wages, logs and accounts of the group go with
            // it, while workers and friend links stay.
            String id = str(ownGroup(st, r, r.s("id")).get("id"));
            st.groups.remove(id);
            st.pgMembers.removeIf(m -> id.equals(m.get("pgId")));
            st.wages.removeIf(w -> id.equals(w.get("pgId")));
            // workLogs and workAccounts are maps keyed by id; removeIf on values() removes the
            // matching entries from the map itself.
            st.workLogs.values().removeIf(l -> id.equals(l.get("pgId")));
            st.workAccounts.values().removeIf(a -> id.equals(a.get("pgId")));
            return StubServer.Reply.ok(null, "删除成功");
        });
        s.route("app/book/closeProjectGroup", r -> {
            // Closing only marks state 1 and keeps every record of the group.
            Map<String, Object> g = ownGroup(st, r, r.s("id"));
            g.put("state", 1);
            g.put("updateDate", Store.now());
            return StubServer.Reply.ok(null, "已结清");
        });
        s.route("app/book/myProjectGroupList", r -> {
            // tel defaults to the caller's account. A group is listed when any membership or work
            // log of it points to a worker whose tel contains tel, whoever created the group. For
            // example, tel "1234" matches a worker tel of "01234567".
            String tel = r.s("tel").isEmpty() ? str(r.member.get("account")) : r.s("tel");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : newestFirst(st.groups.values())) {
                String pg = str(g.get("id"));
                boolean hit = false;
                for (Map<String, Object> m : st.pgMembers) {
                    // |= keeps hit true once any record matches.
                    hit |= pg.equals(m.get("pgId")) && telMatches(st, str(m.get("workersId")), tel);
                }
                for (Map<String, Object> l : st.workLogs.values()) {
                    hit |= pg.equals(l.get("pgId")) && telMatches(st, str(l.get("workersId")), tel);
                }
                if (hit) {
                    out.add(groupView(st, g));
                }
            }
            return Store.page(out, r);
        });

        // ---- workers, workmates, project members, wages ----
        s.route("app/book/workersList", r -> {
            // self creates the caller's own worker if it is missing. It is listed first, but only
            // when the search key is empty or is a substring of its tel or name.
            Map<String, Object> me = self(st, r.uid);
            String key = r.s("searchKey");
            List<Object> out = new ArrayList<>();
            if (key.isEmpty() || str(me.get("tel")).contains(key) || str(me.get("name")).contains(key)) {
                out.add(workerView(me));
            }
            for (Map<String, Object> f : st.friends) {
                Map<String, Object> w = st.workers.get(str(f.get("workersId")));
                // Skips friend links owned by others, links whose worker is missing, and a link to
                // the caller's own worker, which was already handled above.
                if (r.uid.equals(f.get("memberId")) && w != null && w != me
                        && (key.isEmpty() || str(w.get("tel")).contains(key) || str(w.get("name")).contains(key))) {
                    out.add(workerView(w));
                }
            }
            return Store.page(out, r);
        });
        s.route("app/book/workFriendsList", r -> {
            String pg = r.s("pgId");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : st.friends) {
                Map<String, Object> w = st.workers.get(str(f.get("workersId")));
                if (r.uid.equals(f.get("memberId")) && w != null) {
                    // The row keeps the worker id in workersId, but id becomes the friend-link id,
                    // the value delWorkFriends expects as workFriendsId.
                    Map<String, Object> v = workerView(w);
                    v.put("id", f.get("id"));
                    v.put("isFriend", 1);
                    v.put("pgId", pg);
                    // 1 when the worker has a membership in the pgId group.
                    v.put("isThisProjectGroup", membership(st, pg, str(w.get("id"))) != null ? 1 : 0);
                    out.add(v);
                }
            }
            // Returned whole, not through Store.page, sorted by letterKey so that workmates
            // without a letter acronym come last.
            out.sort((a, b) -> letterKey(a).compareTo(letterKey(b)));
            return out;
        });
        s.route("app/book/addWorkFriends", r -> {
            String name = r.s("name");
            String tel = r.s("tel");
            if (name.isEmpty()) {
                throw new StubServer.ApiError("请填写工友姓名");
            }
            // A tel may not repeat among the caller's friends. An empty tel skips this check, and
            // the worker being edited is excluded so that it can keep its own tel.
            for (Map<String, Object> f : st.friends) {
                Map<String, Object> w = st.workers.get(str(f.get("workersId")));
                if (r.uid.equals(f.get("memberId")) && w != null && !tel.isEmpty() && tel.equals(w.get("tel"))
                        && !w.get("id").equals(r.s("workersId"))) {
                    throw new StubServer.ApiError("该手机号的工友已存在");
                }
            }
            // With workersId set, the name and tel of that worker are changed in place and no
            // friend link is added.
            if (!r.s("workersId").isEmpty()) {
                Map<String, Object> w = st.workers.get(r.s("workersId"));
                if (w == null) {
                    throw new StubServer.ApiError("工友不存在");
                }
                w.put("name", name);
                w.put("tel", tel);
                w.put("updateDate", Store.now());
                return StubServer.Reply.ok(null, "修改成功");
            }
            // A new worker owned by the caller, plus a friend link with its own separate id.
            Map<String, Object> w = newWorker(st, name, tel, r.uid);
            st.friends.add(map("id", st.nextId(), "memberId", r.uid, "workersId", w.get("id"),
                    "createDate", Store.now()));
            return StubServer.Reply.ok(null, "添加成功");
        });
        s.route("app/book/delWorkFriends", r -> {
            String id = r.s("workFriendsId");
            // Removes only a link the caller owns. The worker and its memberships remain. An
            // unknown id removes nothing and still replies with success.
            st.friends.removeIf(f -> id.equals(f.get("id")) && r.uid.equals(f.get("memberId")));
            return StubServer.Reply.ok(null, "删除成功");
        });
        s.route("app/book/addProjectFriend", r -> {
            // group throws for an unknown pgId. Unknown worker ids are skipped, and addMember
            // ignores workers who are already members.
            String pg = str(group(st, r.s("pgId")).get("id"));
            for (String w : ids(r.s("ids"))) {
                if (st.workers.containsKey(w)) {
                    addMember(st, pg, w);
                }
            }
            return StubServer.Reply.ok(null, "添加成功");
        });
        s.route("app/book/outWorkersToProject", r -> {
            String pg = str(group(st, r.s("pgId")).get("id"));
            List<String> out = ids(r.s("workersIds"));
            // Only the membership records go; logs and wages of those workers in the group are
            // kept.
            st.pgMembers.removeIf(m -> pg.equals(m.get("pgId")) && out.contains(str(m.get("workersId"))));
            return StubServer.Reply.ok(null, "移除成功");
        });
        s.route("app/book/projectFriendList", r -> {
            String pg = r.s("pgId");
            String date = r.s("addDateStr");
            List<Object> out = new ArrayList<>();
            // One row per membership of the group; memberships whose worker is missing are
            // skipped.
            for (Map<String, Object> m : st.pgMembers) {
                Map<String, Object> w = st.workers.get(str(m.get("workersId")));
                if (!pg.equals(m.get("pgId")) || w == null) {
                    continue;
                }
                Map<String, Object> v = workerView(w);
                // id becomes the membership id, while workersId still holds the worker id.
                v.put("id", m.get("id"));
                v.put("pgId", pg);
                v.put("isThisProjectGroup", 1);
                // isLog is 1 when this worker has a log in the group whose addDateStr equals
                // addDateStr exactly; an empty date matches only logs with an empty date.
                boolean logged = false;
                for (Map<String, Object> l : st.workLogs.values()) {
                    logged |= pg.equals(l.get("pgId")) && w.get("id").equals(l.get("workersId"))
                            && date.equals(l.get("addDateStr"));
                }
                v.put("isLog", logged ? 1 : 0);
                // The current wage standard from wage, or null when the worker has none in this
                // group.
                v.put("workWage", wage(st, pg, str(w.get("id"))));
                out.add(v);
            }
            return out;
        });
        s.route("app/book/workWageList", r -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> w : st.wages) {
                if (r.s("pgId").equals(w.get("pgId")) && r.s("workersId").equals(w.get("workersId"))) {
                    // Inserting at the front reverses list order, so the most recently saved
                    // standard comes first.
                    out.add(0, w);
                }
            }
            return out;
        });
        s.route("app/book/saveWorkWage", r -> {
            // Only checks that the group exists; the return value is not needed.
            group(st, r.s("pgId"));
            Map<String, Object> w = null;
            for (Map<String, Object> x : st.wages) {
                // Matches by id only when an id is sent. An unknown id creates a new record with a
                // fresh id rather than failing.
                if (!r.s("id").isEmpty() && r.s("id").equals(x.get("id"))) {
                    w = x;
                }
            }
            if (w == null) {
                w = map("id", st.nextId(), "createDate", Store.now(), "remarks", "", "isNewRecord", false);
                st.wages.add(w);
            } else {
                // Removing and re-adding moves an edited standard to the end, which makes wage()
                // treat it as current and workWageList show it first.
                st.wages.remove(w);
                st.wages.add(w);
            }
            w.put("pgId", r.s("pgId"));
            w.put("workersId", r.s("workersId"));
            // wageType defaults to 1 here, while saveLog defaults it to 0.
            w.put("wageType", r.i("wageType", 1));
            w.put("workHours", r.d("workHours"));
            w.put("money", r.d("money"));
            w.put("addMoney", r.d("addMoney"));
            w.put("recordType", r.d("recordType"));
            w.put("updateDate", Store.now());
            return StubServer.Reply.ok(w, "保存成功");
        });

        // ---- work logs and accounts ----
        s.route("app/book/saveWorkLog", r -> saveLog(st, r, false));
        s.route("app/book/upWorkLog", r -> saveLog(st, r, true));
        s.route("app/book/delWorkLog", r -> {
            // Map.remove returns null for an unknown id, which becomes an error reply.
            if (st.workLogs.remove(r.s("id")) == null) {
                throw new StubServer.ApiError("记录不存在");
            }
            return StubServer.Reply.ok(null, "删除成功");
        });
        s.route("app/book/saveWorkAccount", r -> {
            // Unlike saveLog, workersId is not checked against the workers. A missing or unknown
            // id creates a new account.
            group(st, r.s("pgId"));
            Map<String, Object> a = st.workAccounts.get(r.s("id"));
            if (a == null) {
                a = map("id", st.nextId(), "createDate", Store.now(), "memberId", r.uid);
                st.workAccounts.put(str(a.get("id")), a);
            }
            int type = r.i("accountType", 0);
            a.put("pgId", r.s("pgId"));
            a.put("workersId", r.s("workersId"));
            a.put("accountType", type);
            a.put("outPutType", r.s("outPutType"));
            // The label comes from the seed tallyTypes: the putType list for accountType 1, the
            // outType list otherwise. A value that is not listed gives "".
            a.put("outPutTypeName", tallyLabel(st, type == 1 ? "putType" : "outType", r.s("outPutType")));
            a.put("money", r.d("money"));
            a.put("remarks", r.s("remarks"));
            a.put("remarkImg", r.s("remarkImg"));
            a.put("addDateStr", r.s("addDateStr"));
            // addDate is the day string with a midnight time appended.
            a.put("addDate", r.s("addDateStr") + " 00:00:00");
            a.put("updateDate", Store.now());
            return StubServer.Reply.ok(null, "保存成功");
        });
        s.route("app/book/delWorkAccount", r -> {
            if (st.workAccounts.remove(r.s("id")) == null) {
                throw new StubServer.ApiError("记录不存在");
            }
            return StubServer.Reply.ok(null, "删除成功");
        });
        s.route("app/book/workLogList", r -> {
            String pg = r.s("pgId");
            String date = r.s("addDateStr");
            String account = str(r.member.get("account"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> l : newestFirst(st.workLogs.values())) {
                // pgId and date filter only when non-empty. With tag 1, only logs whose worker's
                // tel contains the caller's account are kept, for example the caller's own self
                // worker.
                if ((pg.isEmpty() || pg.equals(l.get("pgId"))) && (date.isEmpty() || date.equals(l.get("addDateStr")))
                        && (r.i("tag", 0) != 1 || telMatches(st, str(l.get("workersId")), account))) {
                    out.add(rowView(st, l));
                }
            }
            return Store.page(out, r);
        });
        s.route("app/book/workAccountList", r -> {
            String pg = r.s("pgId");
            String date = r.s("addDateStr");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : newestFirst(st.workAccounts.values())) {
                // Same filters as workLogList, without the tag filter.
                if ((pg.isEmpty() || pg.equals(a.get("pgId"))) && (date.isEmpty() || date.equals(a.get("addDateStr")))) {
                    out.add(rowView(st, a));
                }
            }
            return Store.page(out, r);
        });
        s.route("app/book/dateFindLogAndAccount", r -> {
            String pg = r.s("pgId");
            List<Object> out = new ArrayList<>();
            // year and month default to today. days clamps the month, so the reply always holds
            // one entry per day of a real month.
            for (String day : days(r.i("year", LocalDate.now().getYear()), r.i("month", LocalDate.now().getMonthValue()))) {
                int log = 0;
                int acc = 0;
                for (Map<String, Object> l : st.workLogs.values()) {
                    // Precedence makes this log |= ((pgId matches && day matches) ? 1 : 0), so the
                    // flag is 1 when any log exists that day. An empty pgId matches only records
                    // with an empty pgId.
                    log |= pg.equals(l.get("pgId")) && day.equals(l.get("addDateStr")) ? 1 : 0;
                }
                for (Map<String, Object> a : st.workAccounts.values()) {
                    acc |= pg.equals(a.get("pgId")) && day.equals(a.get("addDateStr")) ? 1 : 0;
                }
                out.add(map("date", day, "isLog", log, "isAccount", acc));
            }
            return out;
        });
        s.route("app/booksts/projectSts", r -> timeSheet(st, r));
    }

    // ---- helpers ----

    private static List<Map<String, Object>> newestFirst(Iterable<Map<String, Object>> items) {
        // Copies into a new list, so sorting never reorders the store's own collection.
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> m : items) {
            l.add(m);
        }
        // Larger Store.idNum first.
        l.sort((a, b) -> Long.compare(Store.idNum(b), Store.idNum(a)));
        return l;
    }

    private static Map<String, Object> group(Store st, String id) {
        Map<String, Object> g = st.groups.get(id);
        // The message reports that the project does not exist.
        if (g == null) {
            throw new StubServer.ApiError("项目不存在");
        }
        return g;
    }

    private static Map<String, Object> ownGroup(Store st, StubServer.Req r, String id) {
        Map<String, Object> g = group(st, id);
        // Ownership means the group's memberId equals the caller's uid.
        if (!r.uid.equals(g.get("memberId"))) {
            throw new StubServer.ApiError("无权操作该项目");
        }
        return g;
    }

    /** RecordBean of a group, with leadName / cashierName from the workers. */
    static Map<String, Object> groupView(Store st, Map<String, Object> g) {
        // A shallow copy, so the added name fields never reach the stored group.
        Map<String, Object> v = new LinkedHashMap<>(g);
        Map<String, Object> lead = st.workers.get(str(g.get("leadId")));
        Map<String, Object> cashier = st.workers.get(str(g.get("cashierId")));
        v.put("leadName", lead == null ? "" : lead.get("name"));
        v.put("cashierName", cashier == null ? "" : cashier.get("name"));
        // putIfAbsent fills the name keys only for groups saved without them.
        v.putIfAbsent("projectName", "");
        v.putIfAbsent("groupName", "");
        return v;
    }

    /** The member's own worker (tel = account), created on demand. */
    static Map<String, Object> self(Store st, String uid) {
        // uid must be a key of st.members whenever no self worker exists yet, because m is read to
        // create one.
        Map<String, Object> m = st.members.get(uid);
        for (Map<String, Object> w : st.workers.values()) {
            if (uid.equals(w.get("selfOf"))) {
                return w;
            }
        }
        // Made once. Later calls find it through selfOf, so a later change of nickname or account
        // does not reach it.
        Map<String, Object> w = newWorker(st, str(m.get("nickname")), str(m.get("account")), uid);
        w.put("selfOf", uid);
        return w;
    }

    private static Map<String, Object> newWorker(Store st, String name, String tel, String owner) {
        Map<String, Object> w = map("id", st.nextId(), "name", name, "tel", tel, "memberId", owner,
                "createDate", Store.now(), "updateDate", Store.now());
        st.workers.put(str(w.get("id")), w);
        return w;
    }

    /** WorkmatesBean of a worker. */
    static Map<String, Object> workerView(Map<String, Object> w) {
        // id and workersId both start as the worker id; callers may overwrite id with a link or
        // membership id. All flags start at 0.
        return map("id", w.get("id"), "workersId", w.get("id"), "name", w.get("name"), "tel", w.get("tel"),
                "memberId", w.get("memberId"), "workersMemberId", str(w.get("selfOf")),
                "acronym", Store.acronym(str(w.get("name"))), "isFriend", 0, "isThisProjectGroup", 0,
                "isLog", 0, "selectType", 0);
    }

    /** Sort key of the workmate list: by acronym (A-Z, then #), then by name. */
    @SuppressWarnings("unchecked")
    private static String letterKey(Object view) {
        // For example, acronym "Z" and name "Li" give "ZLi", while "#" becomes "~", which compares
        // after the letters A-Z in String order, so these rows sort last.
        Map<String, Object> v = (Map<String, Object>) view;
        String letter = str(v.get("acronym"));
        return ("#".equals(letter) ? "~" : letter) + str(v.get("name"));
    }

    private static boolean telMatches(Store st, String workerId, String tel) {
        Map<String, Object> w = st.workers.get(workerId);
        // An empty tel never matches, because contains("") would match every worker. A non-empty
        // tel matches as a substring.
        return w != null && !tel.isEmpty() && str(w.get("tel")).contains(tel);
    }

    private static Map<String, Object> membership(Store st, String pg, String worker) {
        // Returns the first match; addMember keeps at most one membership per group and worker.
        for (Map<String, Object> m : st.pgMembers) {
            if (pg.equals(m.get("pgId")) && worker.equals(m.get("workersId"))) {
                return m;
            }
        }
        return null;
    }

    private static void addMember(Store st, String pg, String worker) {
        if (membership(st, pg, worker) == null) {
            st.pgMembers.add(map("id", st.nextId(), "pgId", pg, "workersId", worker, "createDate", Store.now()));
        }
    }

    private static Map<String, Object> wage(Store st, String pg, String worker) {
        // The last match in list order wins. saveWorkWage keeps the latest saved standard at the
        // end.
        Map<String, Object> found = null;
        for (Map<String, Object> w : st.wages) {
            if (pg.equals(w.get("pgId")) && worker.equals(w.get("workersId"))) {
                found = w;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static String tallyLabel(Store st, String list, String value) {
        // The seed's tallyTypes must hold lists of maps under the list name, or the casts fail.
        // Values are compared as strings.
        Map<String, Object> t = (Map<String, Object>) st.seed.get("tallyTypes");
        for (Object o : (List<Object>) t.get(list)) {
            if (value.equals(str(((Map<String, Object>) o).get("value")))) {
                return str(((Map<String, Object>) o).get("label"));
            }
        }
        return "";
    }

    private static Object saveLog(Store st, StubServer.Req r, boolean edit) {
        // The group and the worker must exist. In edit mode the log must exist too; in save mode l
        // stays null, so a new log is always made.
        group(st, r.s("pgId"));
        if (!st.workers.containsKey(r.s("workersId"))) {
            throw new StubServer.ApiError("请选择工友");
        }
        Map<String, Object> l = edit ? st.workLogs.get(r.s("id")) : null;
        if (edit && l == null) {
            throw new StubServer.ApiError("记录不存在");
        }
        if (l == null) {
            l = map("id", st.nextId(), "createDate", Store.now(), "memberId", r.uid);
            st.workLogs.put(str(l.get("id")), l);
        }
        l.put("pgId", r.s("pgId"));
        l.put("workersId", r.s("workersId"));
        l.put("logType", r.i("logType", 0));
        l.put("logTag", r.i("logTag", 0));
        // Each of these keys is stored as a number read with r.d, under the key names exactly as
        // listed.
        for (String k : new String[]{"todayWorkhours", "addworkHours", "todayMoney", "woekHours", "money", "addMoney",
                "recordType"}) {
            l.put(k, r.d(k));
        }
        // Defaults to 0 here, unlike saveWorkWage, which defaults to 1.
        l.put("wageType", r.i("wageType", 0));
        l.put("baojobPgname", r.s("baojobPgname"));
        l.put("remarks", r.s("remarks"));
        l.put("remarkImg", r.s("remarkImg"));
        l.put("addDateStr", r.s("addDateStr"));
        l.put("addDate", r.s("addDateStr") + " 00:00:00");
        l.put("updateDate", Store.now());
        return StubServer.Reply.ok(null, "记工成功");
    }

    /** RecordWorkBean of a log or account row, with its projectGroup and workers. */
    private static Map<String, Object> rowView(Store st, Map<String, Object> row) {
        // A copy of the row. projectGroup and workers are added only when their records are found,
        // otherwise left out.
        Map<String, Object> v = new LinkedHashMap<>(row);
        Map<String, Object> g = st.groups.get(str(row.get("pgId")));
        Map<String, Object> w = st.workers.get(str(row.get("workersId")));
        if (g != null) {
            v.put("projectGroup", groupView(st, g));
        }
        if (w != null) {
            v.put("workers", workerView(w));
        }
        return v;
    }

    private static List<String> days(int year, int month) {
        List<String> out = new ArrayList<>();
        // The month is clamped to 1..12, so 13 gives December and 0 gives January.
        // LocalDate.toString gives yyyy-MM-dd, the form compared with addDateStr elsewhere.
        YearMonth ym = YearMonth.of(year, Math.min(12, Math.max(1, month)));
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            out.add(ym.atDay(d).toString());
        }
        return out;
    }

    /** Overtime money of a 点工 log from its wage snapshot. */
    private static double overtimeMoney(Map<String, Object> l) {
        double hours = toDouble(l.get("addworkHours"));
        // wageType 2 pays overtime per hour: hours × addMoney.
        if (toInt(l.get("wageType"), 0) == 2) {
            return hours * toDouble(l.get("addMoney"));
        }
        // Otherwise recordType is used as hours per day. For example, 3 overtime hours with
        // recordType 8 and money 240 give 3/8×240 = 90. A recordType of 0 or less gives 0 instead
        // of dividing by zero.
        double perDay = toDouble(l.get("recordType"));
        return perDay > 0 ? hours / perDay * toDouble(l.get("money")) : 0;
    }

    /**
     * TimeSheetBean: one row per project member (and per worker with entries that month), each list
     * one value per day: woekList 点工 hours, workMoneyList 点工 money, addworkHoursList overtime hours,
     * addworkMoneyList overtime money, jgMoneyList the day's 点工 + 包工 money, bgnameList 包工 names,
     * bgMoneyList 包工 money, outMoneyList expenses of that worker.
     */
    private static Object timeSheet(Store st, StubServer.Req r) {
        // This route reads projectId and years, not pgId and year.
        Map<String, Object> g = group(st, r.s("projectId"));
        String pg = str(g.get("id"));
        int year = r.i("years", LocalDate.now().getYear());
        int month = r.i("month", LocalDate.now().getMonthValue());
        List<String> days = days(year, month);
        List<String> rowsOf = new ArrayList<>();
        // Rows come first for the members in membership order, then for non-members who have logs
        // in the month, each worker once.
        for (Map<String, Object> m : st.pgMembers) {
            if (pg.equals(m.get("pgId")) && !rowsOf.contains(str(m.get("workersId")))) {
                rowsOf.add(str(m.get("workersId")));
            }
        }
        // The first seven characters of the first day, in yyyy-MM form, select logs of this month.
        String monthPrefix = days.get(0).substring(0, 7);
        for (Map<String, Object> l : st.workLogs.values()) {
            if (pg.equals(l.get("pgId")) && str(l.get("addDateStr")).startsWith(monthPrefix)
                    && !rowsOf.contains(str(l.get("workersId")))) {
                rowsOf.add(str(l.get("workersId")));
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Iterator<String> it = rowsOf.iterator(); it.hasNext(); ) {
            String wid = it.next();
            Map<String, Object> w = st.workers.get(wid);
            // Workers that are missing get no row.
            if (w == null) {
                continue;
            }
            // The order of these keys must match the order of vals below, which fills them by
            // index.
            String[] numKeys = {"woekList", "workMoneyList", "addworkHoursList", "addworkMoneyList", "jgMoneyList",
                    "bgMoneyList", "outMoneyList"};
            Map<String, Object> row = map("workersId", wid, "workersName", w.get("name"));
            Map<String, List<Double>> lists = new LinkedHashMap<>();
            for (String k : numKeys) {
                lists.put(k, new ArrayList<>());
            }
            List<String> names = new ArrayList<>();
            for (String day : days) {
                double hours = 0, money = 0, addHours = 0, addMoney = 0, bgMoney = 0, out = 0;
                StringBuilder bg = new StringBuilder();
                for (Map<String, Object> l : st.workLogs.values()) {
                    if (!pg.equals(l.get("pgId")) || !wid.equals(l.get("workersId")) || !day.equals(l.get("addDateStr"))) {
                        continue;
                    }
                    // logType 1 is 包工: its todayMoney goes to bgMoney and its name is added to the
                    // day's comma-joined names. Any other logType counts as 点工 hours, money and
                    // overtime.
                    if (toInt(l.get("logType"), 0) == 1) {
                        bgMoney += toDouble(l.get("todayMoney"));
                        bg.append(bg.length() > 0 ? "," : "").append(str(l.get("baojobPgname")));
                    } else {
                        hours += toDouble(l.get("todayWorkhours"));
                        money += toDouble(l.get("todayMoney"));
                        addHours += toDouble(l.get("addworkHours"));
                        addMoney += overtimeMoney(l);
                    }
                }
                // Only accountType 0 entries of this worker on this day count as expenses.
                for (Map<String, Object> a : st.workAccounts.values()) {
                    if (pg.equals(a.get("pgId")) && wid.equals(a.get("workersId")) && day.equals(a.get("addDateStr"))
                            && toInt(a.get("accountType"), 0) == 0) {
                        out += toDouble(a.get("money"));
                    }
                }
                // Only overtime money and the day total are rounded. The total is 点工 money plus 包工
                // money without overtime; for example, 200 and 150.5 give 350.5.
                double[] vals = {hours, money, addHours, round(addMoney), round(money + bgMoney), bgMoney, out};
                for (int i = 0; i < numKeys.length; i++) {
                    lists.get(numKeys[i]).add(vals[i]);
                }
                // An empty string on days with no 包工 logs, keeping one entry per day.
                names.add(bg.toString());
            }
            row.putAll(lists);
            row.put("bgnameList", names);
            rows.add(row);
        }
        // A group name adds "-groupName" after the project name, followed by the year, the month
        // and 考勤表 (attendance sheet).
        String title = str(g.get("projectName")) + (str(g.get("groupName")).isEmpty() ? "" : "-" + g.get("groupName"))
                + " " + year + "年" + month + "月考勤表";
        return map("title", title, "daysList", days, "dataList", rows);
    }

    private static double round(double v) {
        // Math.round rounds to the nearest cent; for example, 3.14159 → 314.159 → 314 → 3.14.
        return Math.round(v * 100) / 100.0;
    }
}
