// Stand-in for the app's backend server: phone actions (change the phone, bind one, ask whether a phone has an account, merge two accounts, accept an invite).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/** Every action takes the logged-in member's appSessionId; a phone's code is the last one yzmJMGet.open sent to it. */
public class PhoneActions {
    private final Store st;

    private PhoneActions(Store st) { this.st = st; }

    static void register(BackendServer s) {
        PhoneActions a = new PhoneActions(s.store);
        s.actions.put("resetPhoneApply.open", a::changePhone);
        s.actions.put("boundPhone.open", a::bindPhone);
        s.actions.put("whetherMerge.open", a::whetherMerge);
        s.actions.put("mergeMember.open", a::merge);
    }

    /** oldPhone, newPhone, code, password -> obj null; the member's phone is newPhone from now on. */
    Object changePhone(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        String phone = r.get("newPhone", "").trim();
        if (phone.isEmpty()) return fail("1100", "手机号不能为空");
        if (m.phone == null || !m.phone.equals(r.get("oldPhone"))) return fail("1302", "原手机号不正确");
        if (m.pwd == null || !m.pwd.equals(r.get("password"))) return fail("1101", "密码错误");
        if (!r.get("code", "").equals(st.codes.get(phone))) return fail("1803", "验证码错误");
        if (st.byPhone(phone) != null) return fail("1005", "该手机号已被使用");
        st.codes.remove(phone);
        m.phone = phone;
        m.updateTime = Store.now();
        return ok(null);
    }

    /**
     * phone -> obj: the member who invited this phone (BindMemInfo shape: id, phone, nickName, ...) or "";
     * the phone is bound to this account, which had none. The app checks the code; a code must have been sent.
     */
    Object bindPhone(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        String phone = r.get("phone", "").trim();
        if (m.phone != null && !m.phone.isEmpty()) return fail("1006", "已绑定手机号");
        if (st.byPhone(phone) != null) return fail("1005", "该手机号已被使用");
        if (st.codes.remove(phone) == null) return fail("1803", "请先获取验证码");
        m.phone = phone;
        m.updateTime = Store.now();
        Member inviter = inviter(m, phone);
        return ok(inviter == null ? "" : st.info(inviter, null));
    }

    /** phone -> obj "1" when another account has that phone (the two may be merged), else "0". */
    Object whetherMerge(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        Member o = st.byPhone(r.get("phone", "").trim());
        return ok(o != null && o != m ? "1" : "0");
    }

    /**
     * phone -> obj {user: the merged account with a new appSessionId (MergeMemberBean.UserBean), userInvite: [{id, nickName}]
     * of who invited the phone, or null}. The phone's account keeps its id, phone and password; it takes this account's
     * third-party logins, and its partner, name, picture when it has none; this account and its sessions are gone.
     */
    Object merge(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return AccountActions.notLoggedIn();
        String phone = r.get("phone", "").trim();
        Member keep = st.byPhone(phone);
        if (keep == null || keep == m) return fail("1302", "该手机号没有可合并的账号");
        if (m.partnerId != null && keep.partnerId != null) return fail("1307", "两个账号都已绑定情侣，无法合并");
        if (st.codes.remove(phone) == null) return fail("1803", "请先获取验证码");
        if (keep.partnerId == null && m.partnerId != null) {
            Member p = st.members.get(m.partnerId);
            keep.partnerId = p.id;
            keep.bindTime = m.bindTime;
            p.partnerId = keep.id;
        }
        if (keep.nickName.isEmpty()) keep.nickName = m.nickName;
        if (keep.head.isEmpty()) keep.head = m.head;
        if (keep.sex.isEmpty()) keep.sex = m.sex;
        if (keep.birthday.isEmpty()) keep.birthday = m.birthday;
        st.thirdParty.replaceAll((k, id) -> id == m.id ? keep.id : id);
        for (Iterator<Integer> i = st.sessions.values().iterator(); i.hasNext(); ) {
            if (i.next() == m.id) i.remove();
        }
        st.members.remove(m.id);
        keep.updateTime = Store.now();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user", st.info(keep, st.newSession(keep)));
        Member inviter = inviter(keep, phone);
        List<Map<String, Object>> invites = null;
        if (inviter != null) {
            invites = new ArrayList<>();
            Map<String, Object> i = new LinkedHashMap<>();
            i.put("id", inviter.id);
            i.put("nickName", inviter.nickName);
            invites.add(i);
        }
        o.put("userInvite", invites);
        return ok(o);
    }

    /** Who invited this phone, while both are still free to bind. */
    private Member inviter(Member m, String phone) {
        Integer id = st.invitedBy.get(phone);
        Member i = id == null ? null : st.members.get(id);
        return i == null || i == m || i.partnerId != null || m.partnerId != null ? null : i;
    }
}
