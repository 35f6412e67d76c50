// Stand-in for the app's backend server: boot/home ads and home pop-ups, with the admin calls that add them.
package standin.backend;

import standin.backend.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.ok;

/**
 * Actions (appSessionId optional):
 *   queryBootActivityList.open   -> obj {"dataList": [StartAvdBean...]}  (ads of kind "boot", useFlag "1", by displayOrder)
 *   querySimpleActivityList.open -> obj {"dataList": [StartAvdBean...]}  (ads of kind "simple")
 *   queryHomePopList.open        -> obj [{type, icon, url}...]           (HomePopBean)
 * StartAvdBean: {id, imgPath, activityUrl, effectTime, invalidTime, displayOrder, createTime, updateTime, useFlag,
 * effectTimeDesc, invalidTimeDesc}; times are "yyyy-MM-dd HH:mm:ss" (the app shows the ad only between them).
 * Admin calls (POST, form fields; reply {"success":"1","message":"成功","obj": the stored entry}):
 *   /admin/ad       imgPath, activityUrl, startTime (or effectTime; default: a minute ago), endTime (or invalidTime;
 *                   default: a year on), displayOrder (default "0"), useFlag (default "1"), effectTimeDesc,
 *                   invalidTimeDesc, kind ("boot" default, or "simple")
 *   /admin/homePop  type (1 chat, 2 album, 3 anniversaries, 4 dates, 5 diary, 6 circle, 7/8 web page), icon, url
 */
public class AdActions {
    private final Store st;

    private AdActions(Store st) { this.st = st; }

    static void register(BackendServer s) {
        AdActions a = new AdActions(s.store);
        s.actions.put("queryBootActivityList.open", r -> a.list(a.st.bootAds));
        s.actions.put("querySimpleActivityList.open", r -> a.list(a.st.simpleAds));
        s.actions.put("queryHomePopList.open", r -> ok(new ArrayList<>(a.st.homePops)));
        s.admin.put("ad", a::addAd);
        s.admin.put("homePop", a::addHomePop);
    }

    private Object list(List<Map<String, Object>> ads) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ad : ads) if ("1".equals(ad.get("useFlag"))) out.add(ad);
        out.sort((x, y) -> Integer.compare(AccountActions.parseId((String) x.get("displayOrder")),
                AccountActions.parseId((String) y.get("displayOrder"))));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("dataList", out);
        return ok(o);
    }

    private Object addAd(Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", String.valueOf(st.nextId()));
        ad.put("imgPath", r.get("imgPath", ""));
        ad.put("activityUrl", r.get("activityUrl", ""));
        ad.put("effectTime", r.get("startTime", r.get("effectTime", f.format(new Date(now - 60_000L)))));
        ad.put("invalidTime", r.get("endTime", r.get("invalidTime", f.format(new Date(now + 365L * 86_400_000L)))));
        ad.put("displayOrder", r.get("displayOrder", "0"));
        ad.put("createTime", Store.now());
        ad.put("updateTime", Store.now());
        ad.put("useFlag", r.get("useFlag", "1"));
        ad.put("effectTimeDesc", r.get("effectTimeDesc", ""));
        ad.put("invalidTimeDesc", r.get("invalidTimeDesc", ""));
        ("simple".equals(r.get("kind")) ? st.simpleAds : st.bootAds).add(ad);
        System.out.println("[admin] ad added: " + ad);
        return ok(ad);
    }

    private Object addHomePop(Req r) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("type", r.get("type", ""));
        p.put("icon", r.get("icon", ""));
        p.put("url", r.get("url", ""));
        st.homePops.add(0, p); // the newest first: the home screen shows the first
        System.out.println("[admin] home pop added: " + p);
        return ok(p);
    }
}
