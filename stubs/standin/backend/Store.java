// Stand-in for the app's backend server: its in-memory state (accounts, sessions, codes, ads, OSS objects).
package standin.backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Everything the server knows; guarded by synchronizing on the Store instance. */
public class Store {
    /** One account; info() gives it in the shape of the app's UserInfo / BindMemInfo. */
    public static class Member {
        public int id;
        public String phone, email, pwd;
        public String nickName = "", sex = "", birthday = "", head = "";
        public String homeImg, chatImg, remarks, screenPwd, prov, city;
        public String registerTime, updateTime, lastLoginTime;
        public int status = 1, awake, loginCount;
        /** The partner's id once a couple is bound (bind actions, later), and the bind date. */
        public Integer partnerId;
        public String bindTime;
        /** Last uploaded position: prov, city, detail, lng, lat, time. */
        public Map<String, Object> position;
        /** IM account token, made by getNeteaseIm.open. */
        public String imToken;
        /** The app version of the member's last login (memberVersion); the partner's chat tab needs it. */
        public String version;
    }

    public final Map<Integer, Member> members = new LinkedHashMap<>();
    /** appSessionId -> member id (a member may hold several sessions). */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** phone -> last verification code sent. */
    public final Map<String, String> codes = new HashMap<>();
    /** autoKey -> autoToken handed out by autoToken.open. */
    public final Map<String, String> autoTokens = new HashMap<>();
    /** "type:uid" of a third-party account -> member id. */
    public final Map<String, Integer> thirdParty = new HashMap<>();
    /** "memberId:moduleId" -> community user (AutoLoginBean.ObjBean shape). */
    public final Map<String, Map<String, Object>> communityUsers = new HashMap<>();
    /** phone -> member id of who invited that phone (TuijianRenBean on register). */
    public final Map<String, Integer> invitedBy = new HashMap<>();
    /** Positions sent to a member (uploadPos.open with type 1): member id -> list. */
    public final Map<Integer, List<Map<String, Object>>> receivedPositions = new HashMap<>();
    public final List<Map<String, Object>> bootAds = new ArrayList<>();
    public final List<Map<String, Object>> simpleAds = new ArrayList<>();
    public final List<Map<String, Object>> homePops = new ArrayList<>();
    public final List<Map<String, Object>> feeds = new ArrayList<>(); // complaint-circle posts (FeedActions; TopicActions lists them by topic)
    /** OSS objects: "bucket/key" -> bytes. */
    public final Map<String, byte[]> objects = new HashMap<>();

    private int nextMemberId = 1;
    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public int nextId() { return nextId++; }

    public String randomToken() { return UUID.randomUUID().toString().replace("-", ""); }

    public String code6() { return String.format("%06d", random.nextInt(1000000)); }

    public Member newMember() {
        Member m = new Member();
        m.id = nextMemberId++;
        m.registerTime = m.updateTime = now();
        members.put(m.id, m);
        return m;
    }

    public Member byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Member m : members.values()) {
            if (phone.equals(m.phone) || phone.equals(m.email)) return m;
        }
        return null;
    }

    public Member bySession(String session) {
        Integer id = session == null ? null : sessions.get(session);
        return id == null ? null : members.get(id);
    }

    public String newSession(Member m) {
        String s = randomToken();
        sessions.put(s, m.id);
        m.loginCount++;
        m.lastLoginTime = now();
        return s;
    }

    /** The member as UserInfo reads it (with appSessionId and the partner as a BindMemInfo in bindMem, or null). */
    public Map<String, Object> info(Member m, String session) {
        Map<String, Object> o = base(m);
        o.put("appSessionId", session == null ? "" : session);
        o.put("loginCount", m.loginCount);
        Member p = m.partnerId == null ? null : members.get(m.partnerId);
        if (p != null) {
            Map<String, Object> pi = base(p);
            pi.put("loginCount", String.valueOf(p.loginCount));
            pi.put("bindMem", String.valueOf(m.id));
            pi.put("bindMemId", String.valueOf(m.id));
            pi.put("bindTime", p.bindTime);
            o.put("bindMem", pi);
            o.put("bindMemId", String.valueOf(p.id));
            o.put("bindTime", m.bindTime);
        } else {
            o.put("bindMem", null);
            o.put("bindMemId", null);
            o.put("bindTime", null);
        }
        return o;
    }

    private static Map<String, Object> base(Member m) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", m.id);
        o.put("phone", m.phone);
        o.put("email", m.email);
        o.put("nickName", m.nickName);
        o.put("sex", m.sex);
        o.put("birthday", m.birthday);
        o.put("head", m.head);
        o.put("homeImg", m.homeImg);
        o.put("chatImg", m.chatImg);
        o.put("remarks", m.remarks);
        o.put("screenPwd", m.screenPwd);
        o.put("prov", m.prov);
        o.put("city", m.city);
        o.put("registerTime", m.registerTime);
        o.put("updateTime", m.updateTime);
        o.put("lastLoginTime", m.lastLoginTime);
        o.put("status", m.status);
        o.put("awake", m.awake);
        o.put("version", m.version);
        return o;
    }
}
