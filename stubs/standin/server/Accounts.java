// Stand-in for the app server's account part: users, verification codes (printed to the log, no SMS is sent), tokens, terminals.
package standin.server;

import static standin.server.AppServer.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Accounts {
    static final long ACCESS_LIFE = 7L * 24 * 3600 * 1000, REFRESH_LIFE = 60L * 24 * 3600 * 1000, CODE_LIFE = 10 * 60 * 1000;

    final AppServer s;
    final List<Map<String, Object>> users = new ArrayList<>(), terminals = new ArrayList<>();
    /** token → {userId, deadline}; codes and checked accounts by account name; user QR tokens. */
    final Map<String, Map<String, Object>> access = new HashMap<>(), refresh = new HashMap<>(), codes = new HashMap<>(), qr = new HashMap<>();
    final Map<String, Long> checked = new HashMap<>();

    Accounts(AppServer s) {
        this.s = s;
        s.onOpen("/service/user/account/exist", r -> find(r.need("username")) != null);
        s.onOpen("/service/authentication/vaildCode/send", r -> send(r.need("username"), r.s("businessCode")));
        s.on("/service/authentication/vaildCode/send/by_token", r -> send(r.need("email"), r.s("businessCode")));
        s.onOpen("/service/authentication/vaildCode/vaild", r -> {
            check(r.need("username"), r.need("vaildCode"), false);
            checked.put(key(r.need("username")), now());
            return null;
        });
        s.onOpen("/service/authentication/register/mobile", this::register);
        s.onOpen("/service/authentication/register/default", this::register);
        Route password = r -> {
            Map<String, Object> u = find(r.need("username"));
            if (u == null) throw new Fail(NO_ACCOUNT, "no such account");
            String given = r.s("passwd") != null ? r.s("passwd") : r.need("password");
            if (u.get("passwd") == null || !u.get("passwd").equals(given)) throw new Fail(BAD_PASSWORD, "wrong password");
            return login(u, r);
        };
        s.onOpen("/service/authentication/login/password", password);
        s.onOpen("/service/authentication/login/password/test", password);
        s.onOpen("/service/authentication/login/verify_code", r -> {
            Map<String, Object> u = find(r.need("username"));
            if (u == null) throw new Fail(NO_ACCOUNT, "no such account");
            check(r.need("username"), r.need("verifyCode"), true);
            return login(u, r);
        });
        s.onOpen("/service/authentication/login/social", r -> {
            String platform = r.need("platform").toLowerCase(), id = r.s("openid") != null ? r.s("openid") : r.need("token");
            Map<String, Object> u = social(platform, id);
            if (u == null) {
                u = newUser(null);
                social(u).put(platform, id);
            }
            return login(u, r);
        });
        s.onOpen("/service/authentication/password/reset", r -> {
            Map<String, Object> u = find(r.need("username"));
            if (u == null) throw new Fail(NO_ACCOUNT, "no such account");
            check(r.need("username"), r.need("vaildCode"), true);
            u.put("passwd", r.need("password"));
            return null;
        });
        s.onOpen("/service/authentication/token/refresh", r -> {
            Map<String, Object> t = refresh.remove(r.need("x-refresh-token"));
            if (t == null || (long) t.get("deadline") < now() || user(t.get("userId")) == null) throw new Fail(BAD_TOKEN, "refresh token invalid");
            access.remove(r.s("x-auth-token"));
            return tokens(user(t.get("userId")));
        });
        s.on("/service/authentication/logout", r -> {
            refresh.remove(access.remove(r.token).get("refresh"));
            return null;
        });
        s.on("/service/authentication/password/update", r -> {
            if (!String.valueOf(r.user.get("passwd")).equals(r.need("oldPasswd"))) throw new Fail(BAD_PASSWORD, "wrong password");
            r.user.put("passwd", r.need("newPasswd"));
            return null;
        });
        s.on("/service/user/authUserInfo/get", r -> info(r.user));
        s.on("/updateBasicInfo", r -> {
            if (r.s("nickname") != null) r.user.put("nickname", r.s("nickname"));
            if (r.s("sex") != null) r.user.put("sex", r.s("sex").equals("true") ? "MALE" : "WOMAN");
            if (r.s("birth") != null) r.user.put("birth", r.n("birth", 0));
            if (r.s("photoUrl") != null) r.user.put("pic", r.s("photoUrl").startsWith("http") ? r.s("photoUrl") : s.saveBase64(r.s("photoUrl")));
            return null;
        });
        s.on("/service/user/basicUser/info/set", r -> {
            for (String k : new String[] {"lang", "timeZone", "vsaasToken", "vsaasTokenDeadline"}) if (r.s(k) != null) r.user.put(k, r.s(k));
            return null;
        });
        s.on("/service/authentication/push_info/set", r -> {
            r.user.put("pushID", r.s("pushID"));
            r.user.put("pushAlias", r.s("pushAlias"));
            return null;
        });
        s.on("/service/api/usermessage/query", r -> m("messageType", r.user.get("messageType")));
        s.on("/service/api/usermessage/setting", r -> {
            r.user.put("messageType", !"false".equals(r.s("type")) && !"0".equals(r.s("type")));
            return null;
        });
        s.on("/service/user/qr/url/get", r -> {
            String token = s.code(8);
            qr.put(token, m("userId", r.user.get("userID"), "deadline", now() + CODE_LIFE));
            return s.qrImage(token);
        });
        s.on("/service/authentication/relation/info", r -> auth(r.user));
        s.on("/service/authentication/relation/mobile", r -> {
            String mobile = r.need("mobile");
            taken(mobile, r.user);
            check(mobile, r.need("code"), true);
            r.user.put("mobile", mobile);
            r.user.put("areaCode", r.s("areaCode"));
            if (r.s("pwd") != null) r.user.put("passwd", r.s("pwd"));
            return auth(r.user);
        });
        s.on("/service/authentication/relation/email", r -> {
            String email = r.need("email");
            taken(email, r.user);
            check(email, r.need("code"), true);
            r.user.put("email", email);
            if (r.s("pwd") != null) r.user.put("passwd", r.s("pwd"));
            return auth(r.user);
        });
        s.on("/service/authentication/relation/social", r -> {
            String platform = r.need("platform").toLowerCase(), id = r.s("openid") != null ? r.s("openid") : r.need("token");
            Map<String, Object> other = social(platform, id);
            if (other != null && other != r.user) throw new Fail(SOCIAL_TAKEN, "bound to another account");
            social(r.user).put(platform, id);
            return null;
        });
        s.on("/service/authentication/terminal/info", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> t : terminals) if (t.get("userId").equals(r.user.get("userID"))) mine.add(t);
            return m("authorizeSecurity", Boolean.TRUE.equals(r.user.get("authorizeSecurity")), "modelList", mine);
        });
        s.on("/service/authentication/terminal/security/enable", r -> {
            r.user.put("authorizeSecurity", "true".equals(r.s("enable")));
            return null;
        });
        s.on("/service/authentication/terminal/remove", r -> {
            terminals.removeIf(t -> t.get("userId").equals(r.user.get("userID")) && String.valueOf(t.get("terminalId")).equals(r.need("terminalId")));
            return null;
        });
        s.on("/service/authentication/terminal/authorize", r -> {
            for (Map<String, Object> t : terminals)
                if (String.valueOf(t.get("terminalId")).equals(r.need("authorizeId"))) t.put("authorized", "true".equals(r.s("agree")));
            return null;
        });
        s.on("/inputTerminalInfo", r -> {
            Map<String, Object> t = new LinkedHashMap<>(r.p);
            t.put("terminalId", s.id());
            t.put("userId", r.user.get("userID"));
            t.put("terminalModel", r.s("manufacturer") + " " + r.s("deviceModel"));
            t.put("terminalType", r.s("os"));
            t.put("time", now());
            terminals.removeIf(o -> o.get("userId").equals(r.user.get("userID")) && t.get("terminalModel").equals(o.get("terminalModel")));
            terminals.add(t);
            return m("accessToken", r.token);
        });
        s.on("/service/authentication/oauth/code", r -> m("code", UUID.randomUUID().toString()));
        s.on("/service/authentication/account/delete/reasons", r -> List.of(m("id", 1, "reasonText", "I no longer use the devices"),
                m("id", 2, "reasonText", "I have another account"), m("id", 3, "reasonText", "Other")));
        s.on("/service/authentication/account/delete/verify", r -> {
            proveOwner(r, false);
            return null;
        });
        s.on("/service/authentication/account/delete", r -> {
            proveOwner(r, true);
            Object id = r.user.get("userID");
            users.remove(r.user);
            access.values().removeIf(t -> t.get("userId").equals(id));
            refresh.values().removeIf(t -> t.get("userId").equals(id));
            terminals.removeIf(t -> t.get("userId").equals(id));
            s.devices.forget(id);
            s.pets.forget(id);
            return null;
        });
    }

    static String key(String account) {
        return account.trim().toLowerCase().replaceFirst("^\\+", "");
    }

    Map<String, Object> find(String account) {
        String k = key(account);
        for (Map<String, Object> u : users)
            for (String f : new String[] {"account", "mobile", "email"}) if (u.get(f) != null && key((String) u.get(f)).equals(k)) return u;
        return null;
    }

    Map<String, Object> user(Object userId) {
        for (Map<String, Object> u : users) if (u.get("userID").equals(userId)) return u;
        return null;
    }

    Map<String, Object> byToken(String token) {
        Map<String, Object> t = token == null ? null : access.get(token);
        return t == null || (long) t.get("deadline") < now() ? null : user(t.get("userId"));
    }

    Map<String, Object> byQr(String token) {
        Map<String, Object> t = token == null ? null : qr.get(token);
        if (t == null || (long) t.get("deadline") < now()) throw new Fail(QR_EXPIRED, "code expired");
        return user(t.get("userId"));
    }

    Object send(String account, String business) {
        String c = s.code(6);
        codes.put(key(account), m("code", c, "deadline", now() + CODE_LIFE));
        s.log("verification code for " + account + " (" + business + "): " + c);
        return m("username", account);
    }

    void check(String account, String code, boolean use) {
        Map<String, Object> c = codes.get(key(account));
        if (c == null || (long) c.get("deadline") < now() || !c.get("code").equals(code)) throw new Fail(BAD_CODE, "wrong verification code");
        if (use) codes.remove(key(account));
    }

    /** Registration follows a code check of the same account (the register calls send no code). */
    Object register(Req r) {
        String account = r.need("username");
        Long at = checked.remove(key(account));
        if (at == null || at + CODE_LIFE < now()) throw new Fail(BAD_CODE, "verify the account first");
        if (find(account) != null) throw new Fail(ACCOUNT_EXISTS, "account exists");
        codes.remove(key(account));
        Map<String, Object> u = newUser(account);
        u.put(account.contains("@") ? "email" : "mobile", account);
        u.put("areaCode", r.s("areaCode"));
        u.put("passwd", r.need("password"));
        u.put("timeZone", r.s("timeZone"));
        return null;
    }

    Map<String, Object> newUser(String account) {
        long id = s.id();
        Map<String, Object> u = m("userID", id, "account", account != null ? account : "user" + id, "nickname", account != null ? account : "user" + id,
                "birth", 0L, "messageType", true, "createTime", now());
        users.add(u);
        s.log("new account " + u.get("account"));
        return u;
    }

    Object login(Map<String, Object> u, Req r) {
        if (r.s("pushId") != null) u.put("pushID", r.s("pushId"));
        if (r.s("timeZone") != null) u.put("timeZone", r.s("timeZone"));
        Object last = u.get("lastLoginTime");
        u.put("lastLoginTime", now());
        Map<String, Object> t = tokens(u);
        t.put("lastLoginTime", last == null ? now() : last);
        return t;
    }

    Map<String, Object> tokens(Map<String, Object> u) {
        String a = UUID.randomUUID().toString().replace("-", ""), f = UUID.randomUUID().toString().replace("-", "");
        long ad = now() + ACCESS_LIFE, fd = now() + REFRESH_LIFE;
        access.put(a, m("userId", u.get("userID"), "deadline", ad, "refresh", f));
        refresh.put(f, m("userId", u.get("userID"), "deadline", fd));
        return m("accessToken", a, "refreshToken", f, "accessTokenDeadline", ad, "refreshTokenDeadline", fd, "lastLoginTime", now(),
                "userinfoCompleted", u.get("nickname") != null, "pushEnable", u.get("messageType"));
    }

    static Map<String, Object> info(Map<String, Object> u) {
        return m("userID", u.get("userID"), "account", u.get("account"), "nickname", u.get("nickname"), "pic", u.get("pic"),
                "sex", u.get("sex"), "birth", u.get("birth"), "mobile", u.get("mobile"), "email", u.get("email"), "areaCode", u.get("areaCode"));
    }

    /** The bind state of an account. */
    Map<String, Object> auth(Map<String, Object> u) {
        Map<String, Object> a = new LinkedHashMap<>();
        Map<String, Object> soc = social(u);
        a.put("isMobile", u.get("mobile") != null);
        a.put("isEmail", u.get("email") != null);
        a.put("isPwd", u.get("passwd") != null);
        a.put("isQq", soc.containsKey("qq"));
        a.put("isWechat", soc.containsKey("wechat") || soc.containsKey("weixin"));
        a.put("isFacebook", soc.containsKey("facebook"));
        a.put("isTwitter", soc.containsKey("twitter"));
        a.put("nicknameMap", m("mobile", u.get("mobile"), "email", u.get("email"), "areaCode", u.get("areaCode")));
        return a;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> social(Map<String, Object> u) {
        return (Map<String, Object>) u.computeIfAbsent("social", k -> new LinkedHashMap<String, Object>());
    }

    Map<String, Object> social(String platform, String id) {
        for (Map<String, Object> u : users) if (id.equals(social(u).get(platform))) return u;
        return null;
    }

    void taken(String account, Map<String, Object> me) {
        Map<String, Object> other = find(account);
        if (other != null && other != me) throw new Fail(ACCOUNT_EXISTS, "bound to another account");
    }

    /** Account removal is proved by the password or by a code sent to the account's phone or e-mail. */
    void proveOwner(Req r, boolean use) {
        if (r.s("password") != null && r.s("password").equals(r.user.get("passwd"))) return;
        String code = r.s("vaildCode");
        for (String f : new String[] {"account", "mobile", "email"}) {
            Object a = r.user.get(f);
            Map<String, Object> c = a == null ? null : codes.get(key((String) a));
            if (code != null && c != null && c.get("code").equals(code) && (long) c.get("deadline") >= now()) {
                if (use) codes.remove(key((String) a));
                return;
            }
        }
        throw new Fail(r.s("vaildCode") != null ? BAD_CODE : BAD_PASSWORD, "account not proved");
    }
}
