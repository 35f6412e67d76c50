// Stand-in for the app's backend server: the couple's album (list, add uploaded photos, delete), media uploads,
// and the H5 pages the app opens in web views (discover and its detail pages, the gift shop).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.AccountActions.parseId;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Every action needs a live appSessionId. A couple shares one album: each member sees and deletes both members' photos.
 *   albumList    currentPage, pageSize -> {pager, dataList: [{id, memId, relativePath (URL here), ossStatus 1, createTime}]}, newest first
 *   albumAdd     ossPaths "key1,key2" (OSS keys in the bucket qinaide-oss, each already uploaded) -> [the new photos]
 *   albumDel     fileIds "id1,id2" (photos of the couple) -> {}
 * Pages (GET, text/html): HOST_FAXIAN "lab/app/index.php/Index/index/device/1[/userid/N]" the discover page, with links to
 * "lab/app/index.php/Index/detail/id/N" detail pages; HOST_LIWUCANG "v2/showcase/homepage" the gift shop.
 */
public class AlbumActions {
    private final BackendServer server;
    private final Store st;
    private final List<Map<String, Object>> photos = new ArrayList<>();

    private AlbumActions(BackendServer s) {
        server = s;
        st = s.store;
    }

    static void register(BackendServer s) {
        AlbumActions a = new AlbumActions(s);
        Map<String, BackendServer.MemberAction> m = new LinkedHashMap<>();
        m.put("albumList", a::list);
        m.put("albumAdd", a::add);
        m.put("albumDel", a::delete);
        s.memberActions(m);
        s.pages.put("lab/app/index.php/Index/index/", a::discover);
        s.pages.put("lab/app/index.php/Index/detail/", a::detail);
        s.pages.put("v2/showcase/homepage", r -> page("礼物仓", "<p>亲爱的礼物仓</p><ul><li>情侣对戒</li><li>定制相册</li></ul>"));
    }

    private String host() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    private boolean sameCouple(Member me, Object memId) {
        return memId.equals(me.id) || memId.equals(me.partnerId);
    }

    Object list(Req r, Member me) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = photos.size() - 1; i >= 0; i--) if (sameCouple(me, photos.get(i).get("memId"))) all.add(photos.get(i));
        int size = Math.max(1, parseId(r.get("pageSize", "24")));
        int current = Math.max(1, parseId(r.get("currentPage", "1")));
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("currentPage", current);
        pager.put("pageSize", size);
        pager.put("totalRowCount", all.size());
        pager.put("totalPageCount", (all.size() + size - 1) / size);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("pager", pager);
        o.put("dataList", all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size)));
        return ok(o);
    }

    Object add(Req r, Member me) {
        List<String> keys = new ArrayList<>();
        for (String k : r.get("ossPaths", "").split(",")) {
            k = k.trim().replaceAll("^/+", "");
            if (k.isEmpty()) continue;
            if (!st.objects.containsKey(DiaryActions.BUCKET + "/" + k)) return fail("1500", "图片未上传: " + k);
            keys.add(k);
        }
        if (keys.isEmpty()) return fail("1501", "请选择照片");
        List<Map<String, Object>> added = new ArrayList<>();
        for (String k : keys) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", st.nextId());
            p.put("memId", me.id);
            p.put("relativePath", host() + DiaryActions.BUCKET + "/" + k);
            p.put("ossStatus", 1);
            p.put("createTime", Store.now());
            photos.add(p);
            added.add(p);
        }
        return ok(added);
    }

    Object delete(Req r, Member me) {
        List<Map<String, Object>> gone = new ArrayList<>();
        for (String id : r.get("fileIds", "").split(",")) {
            Map<String, Object> found = null;
            for (Map<String, Object> p : photos) if (p.get("id").equals(parseId(id)) && sameCouple(me, p.get("memId"))) found = p;
            if (found == null) return fail("1502", "照片不存在");
            gone.add(found);
        }
        photos.removeAll(gone);
        return ok(new LinkedHashMap<>());
    }

    String discover(Req r) {
        StringBuilder b = new StringBuilder("<p>亲爱的，发现更多精彩</p><ul>");
        String[] items = {"约会好去处", "恋爱小测试", "情侣头像"};
        for (int i = 0; i < items.length; i++) {
            b.append("<li><a href=\"").append(host()).append("lab/app/index.php/Index/detail/id/").append(i + 1).append("\">")
                    .append(items[i]).append("</a></li>");
        }
        return page("发现", b.append("</ul>").toString());
    }

    String detail(Req r) {
        String id = r.path.replaceAll(".*/", "");
        return page("发现详情 " + id, "<p>发现详情 " + id + "</p><a href=\"http://sharewx/?title=" + id + "&url=" + host()
                + "lab/app/index.php/Index/detail/id/" + id + "\">分享</a>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
