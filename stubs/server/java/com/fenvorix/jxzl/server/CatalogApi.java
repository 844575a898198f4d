/*
 * Server stand-in (see StubServer): the public catalogue (areas, banners, home types, type trees,
 * dictionaries, tally types, score config, goods), the protocol and invitation pages, file upload
 * and feedback.
 */
package com.fenvorix.jxzl.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.fenvorix.jxzl.server.Store.map;
import static com.fenvorix.jxzl.server.Store.str;
import static com.fenvorix.jxzl.server.Store.toInt;

class CatalogApi {

    private static final String[] PROTOCOL_TITLES = {"", "注销账号须知", "隐私政策", "用户协议", "邀请规则"};

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        Store st = s.store;
        s.route("app/work/u/areaList", r -> st.seed.get("areas"));
        s.route("app/article/u/bannerList", r -> st.seed.get("banners"));
        s.route("app/work/u/wtypeList", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) st.seed.get("homeTypes")) {
                if (!"home".equals(r.s("showTag")) || toInt(((Map<String, Object>) o).get("isHomeShow"), 0) == 1) {
                    out.add(o);
                }
            }
            out.sort((a, b) -> toInt(((Map<String, Object>) a).get("sort"), 0) - toInt(((Map<String, Object>) b).get("sort"), 0));
            return out;
        });
        s.route("app/work/u/wmachineryTypeList", r -> {
            Object tree = ((Map<String, Object>) st.seed.get("machineryTypes")).get(r.s("valueKey"));
            return tree == null ? new ArrayList<>() : tree;
        });
        s.route("app/work/u/workTypeList", r -> st.seed.get("workTypes"));
        s.route("app/work/u/publicTypeTree", r -> st.seed.get("publicTypeTree"));
        s.route("app/work/u/typeTree", r -> st.seed.get("publicTypeTree"));
        s.route("app/work/u/CRFType", r -> st.seed.get("crfType"));
        s.route("app/book/u/tallyTypeList", r -> st.seed.get("tallyTypes"));
        s.route("app/score/u/scoreConfig", r -> st.scoreConfig());
        s.route("app/mall/u/goodList", r -> {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) st.seed.get("goods")) {
                if (str(((Map<String, Object>) o).get("goodType")).equals(r.s("goodType"))) {
                    out.add(o);
                }
            }
            return out;
        });
        s.route("app/article/u/protocolInfo", r -> {
            int type = r.i("type", 1);
            String title = type >= 1 && type <= 4 ? PROTOCOL_TITLES[type] : "协议";
            return page(title, "<p>本页为" + title + "。使用本应用即表示您已阅读并同意" + title + "的全部内容。</p>"
                    + "<p>如有疑问，请在“意见反馈”中联系我们。</p>");
        });
        s.route("app/member/u/reg", r -> {
            String key = r.s("key");
            String inviter = "";
            for (Map<String, Object> m : st.members.values()) {
                if (!key.isEmpty() && key.equals(m.get("memberNumber"))) {
                    inviter = str(m.get("nickname"));
                }
            }
            return page("邀请注册", "<p>" + (inviter.isEmpty() ? "好友" : escape(inviter))
                    + " 邀请您加入，下载应用并用手机号登录即可注册。</p><p>邀请码：" + escape(key) + "</p>");
        });

        s.route("app/file/qiniuUploadFile", r -> {
            List<StubServer.Part> parts = r.parts("file");
            if (parts.isEmpty()) {
                throw new StubServer.ApiError("没有上传文件");
            }
            return StubServer.Reply.ok(st.saveFile(parts.get(0)), "上传成功");
        });
        s.route("app/file/delFile", r -> {
            String url = r.s("url");
            st.files.remove(url.substring(url.lastIndexOf('/') + 1));
            return StubServer.Reply.ok(null, "删除成功");
        });
        s.route("app/article/addMessage", r -> {
            st.messages.add(map("id", st.nextId(), "memberId", r.uid, "msgType", r.s("msgType"),
                    "remarks", r.s("remarks"), "tel", r.s("tel"), "createDate", Store.now()));
            return StubServer.Reply.ok(null, "提交成功");
        });
    }

    private static StubServer.Html page(String title, String body) {
        return new StubServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
