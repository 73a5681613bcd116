// Stand-in for the app's backend: the VIP zone part of the stand-in server (posts of the job,
// used-car and friends zones: lists, detail with the unlock gate, likes/collections, publishing,
// my posts and their deletion).
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.Model.*;
import standin.server.StandInServer.ApiError;
import standin.server.StandInServer.Auth;
import standin.server.StandInServer.Call;

import static standin.server.StandInServer.*;

final class PostApi {
    /** Post status: 1 under review, 2 published, 3 refused, 5 taken down. */
    static final int REVIEW = 1, PUBLISHED = 2, REFUSED = 3;

    private PostApi() {
    }

    static void register(StandInServer s) {
        String vc = "vip/content/";
        s.on("GET", vc + "app/list", Auth.OPTIONAL, c -> {
            int type = c.qi("type", -1);
            List<Post> found = newestFirst(Store.filter(c.store.posts, p -> p.status == PUBLISHED && (type < 0 || p.type == type)));
            List<Object> list = new ArrayList<>();
            for (Post p : page(found, c)) {
                Member a = c.store.member(p.memberId);
                list.add(map("avatar", a.avatar, "city", p.cityName, "cityName", p.cityName, "content", p.content, "id", p.id,
                        "keyWord", p.keyWord, "nickName", a.nickName, "provName", p.provName, "titel", p.titel, "url", p.url,
                        "birthday", p.birthday, "price", p.price, "userAllIntegral", a.userAllIntegral,
                        "userAllLevel", c.store.level(a.userAllIntegral), "percentNew", p.percentNew, "type", p.type,
                        "contentFormat", p.contentFormat));
            }
            return map("list", list, "total", found.size());
        });
        s.on("GET", vc + "{id}", Auth.OPTIONAL, PostApi::detail);
        s.on("POST", vc + "addCollect", Auth.MEMBER, c -> {
            Post p = post(c, num(c.obj(), "id"));
            if (!c.member.collectedPosts.contains(p.id)) c.member.collectedPosts.add(0, p.id);
            return "收藏成功";
        });
        s.on("DELETE", vc + "deleteCollect", Auth.MEMBER, c -> {
            c.member.collectedPosts.remove(Integer.valueOf(c.qi("id", 0)));
            return "取消收藏成功";
        });
        s.on("GET", vc + "app/memberCollectList", Auth.MEMBER, c -> {
            List<Post> found = new ArrayList<>();
            for (int id : c.member.collectedPosts) {
                Post p = Store.find(c.store.posts, x -> x.id == id);
                if (p != null) found.add(p);
            }
            List<Object> list = new ArrayList<>();
            for (Post p : page(found, c)) {
                Member a = c.store.member(p.memberId);
                list.add(map("avatar", a.avatar, "city", p.cityName, "collect", 1, "id", p.id, "nickName", a.nickName,
                        "titel", p.titel, "url", p.url, "contentFormat", p.contentFormat));
            }
            return list;
        });
        // My posts speak the app's status codes (MyReleaseContentFragment/Adapter): 0 under review,
        // 1 published, 2 refused, one less than the codes kept here.
        s.on("GET", vc + "app/memberList", Auth.MEMBER, c -> {
            String status = c.q("status").trim();
            List<Post> found = newestFirst(Store.filter(c.store.posts, p -> p.memberId == c.member.id
                    && (status.isEmpty() || p.status == toInt(status, -2) + 1)));
            List<Object> list = new ArrayList<>();
            for (Post p : page(found, c)) {
                list.add(map("content", p.content, "contentFormat", p.contentFormat, "id", p.id, "keyWord", p.keyWord,
                        "refuseReason", p.refuseReason, "titel", p.titel, "type", p.type, "url", p.url, "status", p.status - 1,
                        "createdAt", p.createdAt));
            }
            return map("list", list, "total", found.size());
        });
        s.on("DELETE", vc + "{ids}", Auth.MEMBER, c -> {
            List<Integer> ids = ids(c.p("ids"));
            for (int id : ids) {
                Post p = Store.find(c.store.posts, x -> x.id == id);
                if (p == null || p.memberId != c.member.id) throw new ApiError(500, "只能删除自己发布的内容");
            }
            c.store.posts.removeIf(p -> ids.contains(p.id));
            for (Member m : c.store.members) m.collectedPosts.removeAll(ids);
            return "删除成功";
        });
        s.on("POST", vc + "job", Auth.MEMBER, c -> publish(c, 0));
        s.on("POST", vc + "car", Auth.MEMBER, c -> publish(c, 1));
        s.on("POST", vc + "friend", Auth.MEMBER, c -> publish(c, 2));
    }

    private static List<Post> newestFirst(List<Post> posts) {
        posts.sort((a, b) -> b.createdAt.equals(a.createdAt) ? Integer.compare(b.id, a.id) : b.createdAt.compareTo(a.createdAt));
        return posts;
    }

    private static Post post(Call c, int id) {
        Post p = Store.find(c.store.posts, x -> x.id == id);
        if (p == null || (p.status != PUBLISHED && (c.member == null || c.member.id != p.memberId))) throw new ApiError(500, "内容不存在");
        return p;
    }

    /** May the member see the zone's content: own post, zone unlocked, or a star salesman. */
    private static boolean mayRead(Member m, Post p) {
        return m != null && (m.id == p.memberId || m.unlockArea.contains(p.type) || (m.starLevel > 0 && m.isSalesman == 1));
    }

    private static Object detail(Call c) {
        Post p = post(c, c.pi("id"));
        Member a = c.store.member(p.memberId);
        List<String> urls = new ArrayList<>(p.urlList);
        if (urls.isEmpty() && !p.url.isEmpty()) urls.add(p.url);
        Map<String, Object> m = map("city", p.city, "cityName", p.cityName, "content", p.content, "contentFormat", p.contentFormat,
                "createdAt", p.createdAt, "createdBy", a.nickName, "id", p.id, "isDiscuss", p.isDiscuss, "isRemove", p.isRemove,
                "keyWord", p.keyWord, "maxSalary", p.maxSalary, "memberId", p.memberId, "minSalary", p.minSalary,
                "position", p.position, "prov", p.prov, "provName", p.provName, "showInfo", mayRead(c.member, p) ? 1 : 0,
                "targetId", p.targetId, "titel", p.titel, "type", p.type,
                "collect", c.member != null && c.member.collectedPosts.contains(p.id) ? 1 : 0, "updatedAt", p.updatedAt,
                "updatedBy", a.nickName, "url", p.url, "birthday", p.birthday, "price", p.price, "brand", p.brand,
                "percentNew", p.percentNew, "nickName", a.nickName, "avatar", a.avatar,
                "userAllLevel", c.store.level(a.userAllIntegral), "urlList", urls, "sex", p.sex);
        return m;
    }

    /** Body KtReleaseInfoEvent; the post waits for review (status 1). */
    private static Object publish(Call c, int type) {
        Member m = c.member;
        if (!m.unlockArea.contains(type) && !(m.starLevel > 0 && m.isSalesman == 1)) throw new ApiError(500, "请先解锁该专区");
        JsonObject o = c.obj();
        if (str(o, "titel").trim().isEmpty() || str(o, "content").trim().isEmpty()) throw new ApiError(500, "请填写标题和内容");
        Post p = new Post();
        p.id = c.store.newId();
        p.memberId = m.id;
        p.type = type;
        p.status = REVIEW;
        p.titel = str(o, "titel").trim();
        p.content = str(o, "content").trim();
        p.contentFormat = num(o, "contentFormat");
        p.urlList = strings(o, "urlList");
        p.url = !str(o, "url").isEmpty() ? str(o, "url") : p.urlList.isEmpty() ? "" : p.urlList.get(0);
        p.prov = num(o, "prov");
        p.provName = str(o, "provName");
        p.city = num(o, "city");
        p.cityName = str(o, "cityName");
        p.keyWord = str(o, "keyWord");
        p.position = str(o, "position");
        p.minSalary = num(o, "minSalary");
        p.maxSalary = num(o, "maxSalary");
        p.brand = str(o, "brand");
        p.price = dbl(o, "price");
        p.percentNew = num(o, "percentNew");
        p.sex = num(o, "sex");
        p.birthday = str(o, "birthday");
        p.isDiscuss = num(o, "isDiscuss");
        p.createdAt = p.updatedAt = Store.now();
        c.store.posts.add(p);
        c.msg = "发布成功，等待审核";
        return "发布成功，等待审核";
    }

    /** Review of a post (tests): approve publishes it, else it is refused with a reason. */
    static void review(Store store, int postId, boolean approve) {
        Post p = Store.find(store.posts, x -> x.id == postId);
        if (p == null || p.status != REVIEW) return;
        p.status = approve ? PUBLISHED : REFUSED;
        p.refuseReason = approve ? "" : "内容不符合发布规范";
        p.updatedAt = Store.now();
    }
}
