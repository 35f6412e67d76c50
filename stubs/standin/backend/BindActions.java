// Stand-in for the app's backend server: couple actions (bind applies, bind, unbind, bind date, partner info, head image; pushes are HomeActions').
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.AccountActions.notLoggedIn;
import static standin.backend.AccountActions.parseId;
import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Every action takes appSessionId. An apply (BindApply shape) is {id, memId (who applies), bindMemId (who is asked),
 * status (0 waiting, 1 accepted, 2 refused), createTime, operTime, nickName (who applies)}. The couple itself lives in
 * Store.Member.partnerId / bindTime. Pushes (push.open) are in HomeActions.
 */
public class BindActions {
    private final Store st;
    private final BackendServer server;
    private final List<Map<String, Object>> applies = new ArrayList<>();
    /** Pushes sent to a member: member id -> list. */

    private BindActions(BackendServer s) {
        this.st = s.store;
        this.server = s;
    }

    static void register(BackendServer s) {
        BindActions a = new BindActions(s);
        s.actions.put("bindApply.open", a::apply);
        s.actions.put("bindApplyList.open", a::applyList);
        s.actions.put("bindExec.open", a::exec);
        s.actions.put("bindInvite.open", a::invite);
        s.actions.put("bindInfo.open", a::bindInfo);
        s.actions.put("unBindExec.open", a::unbind);
        s.actions.put("updateBindTime.open", a::updateBindTime);
        s.actions.put("updateHeadImg.open", a::updateHeadImg);
    }

    private static Map<String, Object> brief(Member m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("phone", m.phone);
        o.put("nickName", m.nickName);
        o.put("sex", m.sex);
        o.put("head", m.head);
        return o;
    }

    private void bind(Member a, Member b) {
        a.partnerId = b.id;
        b.partnerId = a.id;
        a.bindTime = b.bindTime = Store.now();
        for (Map<String, Object> ap : applies) { // other waiting applies of either are void now
            if (Integer.valueOf(0).equals(ap.get("status")) && (a.id == (int) ap.get("memId") || a.id == (int) ap.get("bindMemId")
                    || b.id == (int) ap.get("memId") || b.id == (int) ap.get("bindMemId"))) {
                ap.put("status", 2);
                ap.put("operTime", Store.now());
            }
        }
    }

    /**
     * bindMem (the other's phone) -> obj: the member asked {id, phone, nickName, sex, head}, or null when no member has
     * that phone (the phone is then kept as invited by the applicant, for register.open).
     */
    Object apply(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        String phone = r.get("bindMem", "").trim();
        if (phone.isEmpty()) return fail("1300", "手机号不能为空");
        if (me.partnerId != null) return fail("1303", "您已经绑定了另一半");
        Member to = st.byPhone(phone);
        if (to == me) return fail("1304", "不能绑定自己");
        if (to == null) {
            st.invitedBy.put(phone, me.id);
            return ok(null);
        }
        if (to.partnerId != null) return fail("1305", "对方已经绑定了另一半");
        applies.removeIf(ap -> (int) ap.get("memId") == me.id && (int) ap.get("bindMemId") == to.id
                && Integer.valueOf(0).equals(ap.get("status")));
        Map<String, Object> ap = new LinkedHashMap<>();
        ap.put("id", String.valueOf(st.nextId()));
        ap.put("memId", me.id);
        ap.put("bindMemId", to.id);
        ap.put("status", 0);
        ap.put("createTime", Store.now());
        ap.put("operTime", null);
        ap.put("nickName", me.nickName.isEmpty() ? me.phone : me.nickName);
        applies.add(ap);
        return ok(brief(to));
    }

    /** -> obj: the waiting applies to me, newest first. */
    Object applyList(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> ap : applies) {
            if ((int) ap.get("bindMemId") == me.id && Integer.valueOf(0).equals(ap.get("status"))) out.add(0, ap);
        }
        return ok(out);
    }

    /** mbId (an apply to me), doBind (1 accept, 0 refuse) -> obj: on accept the partner (BindMemInfo), else null. */
    Object exec(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        Map<String, Object> ap = null;
        for (Map<String, Object> a : applies) if (a.get("id").equals(r.get("mbId"))) ap = a;
        if (ap == null || (int) ap.get("bindMemId") != me.id) return fail("1306", "绑定申请不存在");
        if (!Integer.valueOf(0).equals(ap.get("status"))) return fail("1307", "绑定申请已处理");
        Member from = st.members.get((int) ap.get("memId"));
        if ("1".equals(r.get("doBind"))) {
            if (me.partnerId != null || from.partnerId != null) return fail("1305", "对方已经绑定了另一半");
            bind(me, from);
            ap.put("status", 1);
            ap.put("operTime", Store.now());
            return ok(st.info(me, null).get("bindMem"));
        }
        ap.put("status", 2);
        ap.put("operTime", Store.now());
        return ok(null);
    }

    /** After register: bindMem (the inviter's phone), doBind (1 bind with the inviter, 0 refuse) -> obj null. */
    Object invite(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        Member inviter = st.byPhone(r.get("bindMem", "").trim());
        Integer invitedBy = me.phone == null ? null : st.invitedBy.get(me.phone);
        if (inviter == null || inviter == me || invitedBy == null || invitedBy != inviter.id) {
            return fail("1306", "邀请不存在");
        }
        st.invitedBy.remove(me.phone);
        if ("1".equals(r.get("doBind"))) {
            if (me.partnerId != null || inviter.partnerId != null) return fail("1305", "对方已经绑定了另一半");
            bind(me, inviter);
        }
        return ok(null);
    }

    /** memId (me or my partner) -> obj: that member's partner (BindMemInfo), or null when not bound. */
    Object bindInfo(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        Member m = st.members.get(parseId(r.get("memId", String.valueOf(me.id))));
        if (m == null || (m != me && !Integer.valueOf(m.id).equals(me.partnerId))) return fail("1319", "当前用户不存在");
        return ok(st.info(m, null).get("bindMem"));
    }

    /** memId (my partner) -> obj null; both are single again. */
    Object unbind(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        if (me.partnerId == null) return fail("1308", "还没有绑定另一半");
        if (me.partnerId != parseId(r.get("memId", "")).intValue()) return fail("1309", "绑定关系不存在");
        Member p = st.members.get(me.partnerId);
        me.partnerId = p.partnerId = null;
        me.bindTime = p.bindTime = null;
        return ok(null);
    }

    /** bindTime (yyyy-MM-dd) -> obj {bindTime}; the couple's bind date for both. */
    Object updateBindTime(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        if (me.partnerId == null) return fail("1308", "还没有绑定另一半");
        String t = r.get("bindTime", "").trim();
        if (!t.matches("\\d{4}-\\d{2}-\\d{2}.*")) return fail("1310", "绑定时间格式错误");
        me.bindTime = st.members.get(me.partnerId).bindTime = t;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("bindTime", t);
        return ok(o);
    }

    /** headImg (the OSS key of the uploaded image, in bucket qinaide-oss) -> obj {head: its address here}. */
    Object updateHeadImg(Req r) {
        Member me = st.bySession(r.get("appSessionId"));
        if (me == null) return notLoggedIn();
        String key = r.get("headImg", "").trim();
        if (key.isEmpty()) return fail("1311", "头像不能为空");
        if (!key.startsWith("http")) {
            if (!st.objects.containsKey("qinaide-oss/" + key)) return fail("1312", "头像文件不存在");
            key = server.ossUrl(key);
        }
        me.head = key;
        me.updateTime = Store.now();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("head", key);
        return ok(o);
    }
}
