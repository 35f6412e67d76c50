// Stand-in for the app's backend server: account and session actions (codes, register, login, member info, third-party login, IM token, position, OSS token).
package standin.backend;

import standin.backend.BackendServer.Req;
import standin.backend.Store.Member;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static standin.backend.BackendServer.fail;
import static standin.backend.BackendServer.ok;

/**
 * Every action takes appSessionId (query or body) where it needs the logged-in member; without a live one it
 * answers {"success":"0","errorCode":"9900","message":"未登录"}. Member info ("info") is the UserInfo shape:
 * {id, phone, email, nickName, sex, birthday, head, homeImg, chatImg, remarks, screenPwd, prov, city, registerTime,
 * updateTime, lastLoginTime, status, awake, appSessionId, loginCount, bindMem (partner as BindMemInfo, or null),
 * bindMemId, bindTime}.
 */
public class AccountActions {
    /** The key and IV the app's HYDES uses (DESede/CBC) for the phone it sends to yzmJMGet.open. */
    private static final String APP_DES_KEY = "KEY_PLACEHOLDER_24_BYTES", APP_DES_IV = "IV_VALUE";
    private static final String[] EDITABLE = {"nickName", "sex", "birthday", "head", "remarks", "homeImg", "chatImg",
            "screenPwd", "prov", "city", "email"};

    private final Store st;

    private AccountActions(Store st) { this.st = st; }

    static void register(BackendServer s) {
        AccountActions a = new AccountActions(s.store);
        s.actions.put("yzmJMGet.open", a::code);
        s.actions.put("yzmGet.open", a::code);
        s.actions.put("register.open", a::register);
        s.actions.put("login.open", a::login);
        s.actions.put("memberInfo.open", a::memberInfo);
        s.actions.put("getMemberInfo.open", a::memberInfo);
        s.actions.put("editMemberInfo.open", a::editMemberInfo);
        s.actions.put("resetPwdApply.open", a::resetPwd);
        s.actions.put("autoToken.open", a::autoToken);
        s.actions.put("autoLogin.open", a::autoLogin);
        s.actions.put("getNeteaseIm.open", a::neteaseIm);
        s.actions.put("uploadPos.open", a::uploadPos);
        s.actions.put("stsToken.open", a::stsToken);
        s.admin.put("couple", a::couple);
    }

    /** Admin: binds the members with phones phoneA and phoneB as a couple (bindTime optional), for tries and tests. */
    Object couple(Req r) {
        Store.Member a = st.byPhone(r.get("phoneA")), b = st.byPhone(r.get("phoneB"));
        if (a == null || b == null || a == b) return fail("1301", "账号不存在");
        a.partnerId = b.id;
        b.partnerId = a.id;
        a.bindTime = b.bindTime = r.get("bindTime", Store.now());
        return ok(st.info(a, null));
    }

    static Map<String, Object> notLoggedIn() { return fail("9900", "未登录"); }

    /** phone (yzmJMGet: DESede-encrypted, Base64) -> obj [code]; the code is printed, as an SMS would carry it. */
    Object code(Req r) {
        String phone = plainPhone(r.get("phone", "").trim());
        if (!phone.matches("\\d{5,20}")) return fail("1000", "手机号码不合规");
        String code = st.code6();
        st.codes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return ok(Collections.singletonList(code));
    }

    private static String plainPhone(String p) {
        if (p.matches("\\d*")) return p;
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(APP_DES_KEY.getBytes())),
                    new IvParameterSpec(APP_DES_IV.getBytes()));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(p)), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return p;
        }
    }

    /** A code sent with the request (code or yzm) must be the last one sent to that phone. */
    private boolean badCode(Req r, String phone) {
        String code = r.has("code") ? r.get("code") : r.get("yzm");
        return code != null && !code.isEmpty() && !code.equals(st.codes.get(phone));
    }

    /** phone, pwd, email [, code] -> obj: the inviter (TuijianRenBean: phone, nickName, ...) or null. */
    Object register(Req r) {
        String phone = r.get("phone", "").trim(), pwd = r.get("pwd", "");
        if (phone.isEmpty() || pwd.isEmpty()) return fail("1100", "手机号或密码不能为空");
        if (st.byPhone(phone) != null) return fail("1005", "手机号已被注册");
        if (badCode(r, phone)) return fail("1803", "验证码错误");
        Member m = st.newMember();
        m.phone = phone;
        m.pwd = pwd;
        String email = r.get("email", "");
        m.email = email.isEmpty() ? null : email;
        st.codes.remove(phone);
        Integer inviter = st.invitedBy.get(phone);
        Member i = inviter == null ? null : st.members.get(inviter);
        Map<String, Object> t = null;
        if (i != null) {
            t = new LinkedHashMap<>();
            t.put("phone", i.phone);
            t.put("nickName", i.nickName);
            t.put("awake", i.awake);
            t.put("loginCount", String.valueOf(i.loginCount));
            t.put("lastLoginTime", i.lastLoginTime);
            t.put("registerTime", i.registerTime);
        }
        return ok(t);
    }

    /** loginName (phone or email), pwd, device, memberVersion -> obj: info with a new appSessionId. */
    Object login(Req r) {
        String name = r.get("loginName", "").trim(), pwd = r.get("pwd", "");
        if (name.isEmpty() || pwd.isEmpty()) return fail("1100", "手机号或密码不能为空");
        Member m = st.byPhone(name);
        if (m == null) return fail("1101", "该手机号未注册");
        if (!pwd.equals(m.pwd)) return fail("1101", "密码错误");
        if (!r.get("memberVersion", "").isEmpty()) m.version = r.get("memberVersion");
        return ok(st.info(m, st.newSession(m)));
    }

    /** appSessionId [, memberId: another member] -> obj: info. */
    Object memberInfo(Req r) {
        String session = r.get("appSessionId");
        Member me = st.bySession(session);
        if (me == null) return notLoggedIn();
        String other = r.get("memberId");
        if (other != null && !other.isEmpty() && !other.equals(String.valueOf(me.id))) {
            Member o = st.members.get(Integer.valueOf(other));
            return o == null ? fail("1319", "当前用户不存在") : ok(st.info(o, null));
        }
        return ok(st.info(me, session));
    }

    /** appSessionId, any of nickName sex birthday head remarks homeImg chatImg screenPwd prov city email (empty: unchanged) -> obj: info. */
    Object editMemberInfo(Req r) {
        String session = r.get("appSessionId");
        Member m = st.bySession(session);
        if (m == null) return notLoggedIn();
        for (String f : EDITABLE) {
            if (!r.has(f)) continue;
            String v = r.get(f);
            if (v != null && v.isEmpty()) continue; // the app sends the fields it did not change empty
            if (v != null && v.equals("null")) v = null;
            switch (f) {
                case "nickName": m.nickName = v == null ? "" : v; break;
                case "sex": m.sex = v == null ? "" : v; break;
                case "birthday": m.birthday = v == null ? "" : v; break;
                case "head": m.head = v == null ? "" : v; break;
                case "remarks": m.remarks = v; break;
                case "homeImg": m.homeImg = v; break;
                case "chatImg": m.chatImg = v; break;
                case "screenPwd": m.screenPwd = v; break;
                case "prov": m.prov = v; break;
                case "city": m.city = v; break;
                default: m.email = v;
            }
        }
        m.updateTime = Store.now();
        return ok(st.info(m, session));
    }

    /** phone, pwd [, code] -> obj null; the new password logs in from now on. */
    Object resetPwd(Req r) {
        String phone = r.get("phone", "").trim(), pwd = r.get("pwd", "");
        if (phone.isEmpty() || pwd.isEmpty()) return fail("1100", "手机号或密码不能为空");
        Member m = st.byPhone(phone);
        if (m == null) return fail("1302", "手机号还没注册");
        if (badCode(r, phone)) return fail("1803", "验证码错误");
        m.pwd = pwd;
        m.updateTime = Store.now();
        st.codes.remove(phone);
        return ok(null);
    }

    /** (no params) -> obj {autoKey, autoToken}, to be sent on to autoLogin.open. */
    Object autoToken(Req r) {
        String key = st.randomToken(), token = st.randomToken();
        st.autoTokens.put(key, token);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("autoKey", key);
        o.put("autoToken", token);
        return ok(o);
    }

    /**
     * Third-party login: uid, type (1 Weibo, 2 WeChat, 3 QQ), autoKey, autoToken, nickname, profileImage, gender,
     * device, memberVersion -> obj: info with a new appSessionId; the account is made on first use.
     * Without uid it is the community login: appSessionId, moduleId, userName, userHead, userSex ->
     * obj {id, memberId, moduleId, userName, userHead, userSex, userAge, userSorce, userType, createTime, updateTime}.
     */
    Object autoLogin(Req r) {
        String uid = r.get("uid", "");
        if (uid.isEmpty() || uid.equals("null")) return communityLogin(r);
        String key = r.get("autoKey", "");
        if (!key.isEmpty() && !r.get("autoToken", "").equals(st.autoTokens.get(key))) return fail("", "授权失败");
        st.autoTokens.remove(key);
        String tp = r.get("type", "1") + ":" + uid;
        Integer id = st.thirdParty.get(tp);
        Member m = id == null ? null : st.members.get(id);
        if (m == null) {
            m = st.newMember();
            m.nickName = r.get("nickname", "");
            m.head = r.get("profileImage", "");
            String g = r.get("gender", "");
            m.sex = g.equals("1") || g.equals("2") ? g : "";
            st.thirdParty.put(tp, m.id);
        }
        if (!r.get("memberVersion", "").isEmpty()) m.version = r.get("memberVersion");
        return ok(st.info(m, st.newSession(m)));
    }

    private Object communityLogin(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return notLoggedIn();
        String module = r.get("moduleId", "1");
        Map<String, Object> u = st.communityUsers.get(m.id + ":" + module);
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("id", st.nextId());
            u.put("memberId", m.id);
            u.put("moduleId", module);
            u.put("userAge", "");
            u.put("userSorce", "0");
            u.put("userType", "1"); // 1: may post and comment (the app sets "0" when the community login fails)
            u.put("createTime", Store.now());
            st.communityUsers.put(m.id + ":" + module, u);
        }
        u.put("userName", r.get("userName", m.nickName));
        u.put("userHead", r.get("userHead", m.head));
        u.put("userSex", r.get("userSex", m.sex));
        u.put("updateTime", Store.now());
        return ok(u);
    }

    /** appSessionId -> obj {accid (the member id), token}; the same token each time (IM login checks it). */
    Object neteaseIm(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return notLoggedIn();
        if (m.imToken == null) m.imToken = st.randomToken();
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("accid", String.valueOf(m.id));
        o.put("token", m.imToken);
        return ok(o);
    }

    /**
     * appSessionId, type (0 own position, 1 also sent to toMemId), toMemId, prov, city, detail, lng, lat
     * -> obj: the stored position {memId, prov, city, detail, lng, lat, time}.
     */
    Object uploadPos(Req r) {
        Member m = st.bySession(r.get("appSessionId"));
        if (m == null) return notLoggedIn();
        if (!r.has("lng") || !r.has("lat")) return fail("1200", "位置参数异常");
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("memId", m.id);
        for (String f : new String[]{"prov", "city", "detail", "lng", "lat"}) p.put(f, r.get(f));
        p.put("time", Store.now());
        m.position = p;
        if (r.get("prov") != null) m.prov = r.get("prov");
        if (r.get("city") != null) m.city = r.get("city");
        if ("1".equals(r.get("type"))) {
            Member to = st.members.get(parseId(r.get("toMemId")));
            if (to == null) return fail("1202", "传入参数错误");
            st.receivedPositions.computeIfAbsent(to.id, k -> new ArrayList<>()).add(p);
        }
        return ok(p);
    }

    static Integer parseId(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** appSessionId -> obj {AccessKeyId, AccessKeySecret, SecurityToken, Expiration (ISO, one hour on)}. */
    Object stsToken(Req r) {
        if (st.bySession(r.get("appSessionId")) == null) return notLoggedIn();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("AccessKeyId", "STS." + st.randomToken().substring(0, 16));
        o.put("AccessKeySecret", st.randomToken());
        o.put("SecurityToken", st.randomToken() + st.randomToken());
        o.put("Expiration", f.format(new Date(System.currentTimeMillis() + 3600_000L)));
        return ok(o);
    }
}
