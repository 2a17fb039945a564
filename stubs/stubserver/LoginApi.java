/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): SMS
 * codes, sign-up and login by password, SMS code or one-click (LoginContract, CodeContract).
 * Answers LoginBean {token, expires, phone, is_register}.
 */
package stubserver;

import com.google.gson.JsonObject;

class LoginApi {

    static void register(ApiServer server) {
        server.route("base/sms/Send", LoginApi::smsSend);
        server.route("base/user/Login", LoginApi::login);
        server.route("base/user/SmsLogin", LoginApi::smsLogin);
        server.route("base/user/Reg", LoginApi::reg);
        server.route("base/user/QuickLogin", LoginApi::quickLogin);
        server.route("base/user/GeeTestPhone", LoginApi::oneLogin);
        server.route("base/user/GeeTestPhoneLoginInvite", LoginApi::oneLogin);
    }

    /**
     * {mobile, type}: type 1 login/sign-up, 2 a new mobile for the account (not registered yet),
     * 3 reset password; answers is_register 0 or 1.
     */
    static Object smsSend(Request req) {
        String mobile = mobile(req);
        int type = (int) req.number("type", 1);
        JsonObject user = req.store().find("users", "mobile", mobile);
        if (type == 3 && user == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        if (type == 2 && user != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        req.store().issueSms(mobile, type);
        JsonObject data = new JsonObject();
        data.addProperty("is_register", user == null ? 0 : 1);
        return new ApiServer.Reply("验证码已发送", data);
    }

    /** {mobile, password}; code 1 when the account has no password yet (the app asks for SMS login). */
    static Object login(Request req) {
        JsonObject user = registered(req);
        String password = req.require("password", "请输入密码");
        if (Store.str(user, "password") == null || Store.str(user, "password").isEmpty()) {
            throw new ApiError(1, "需要短信登录");
        }
        if (!password.equals(Store.str(user, "password"))) {
            throw new ApiError(400, "密码错误");
        }
        return session(req, user);
    }

    /** {mobile, code}: the code issued by base/sms/Send (type 1). */
    static Object smsLogin(Request req) {
        JsonObject user = registered(req);
        req.store().useSms(Store.str(user, "mobile"), 1, req.require("code", "请输入验证码"));
        return session(req, user);
    }

    /** {mobile, password, code, invite_code}: a new account, logged in. */
    static Object reg(Request req) {
        String mobile = mobile(req);
        if (req.store().find("users", "mobile", mobile) != null) {
            throw new ApiError(409, "该手机号已注册，请直接登录");
        }
        String password = req.require("password", "请输入密码");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(400, "密码长度为6-20位");
        }
        JsonObject inviter = inviter(req);
        req.store().useSms(mobile, 1, req.require("code", "请输入验证码"));
        return session(req, newUser(req.store(), mobile, password, inviter));
    }

    /** {mobile, code, invite_code, source}: logs in by SMS code, signing up a new mobile first. */
    static Object quickLogin(Request req) {
        String mobile = mobile(req);
        String code = req.require("code", "请输入验证码");
        JsonObject user = req.store().find("users", "mobile", mobile);
        JsonObject inviter = user == null ? inviter(req) : null;
        req.store().useSms(mobile, 1, code);
        return session(req, user != null ? user : newUser(req.store(), mobile, "", inviter));
    }

    /**
     * {token, ...} from the carrier's one-click sign-in: this machine has no carrier to verify
     * such a token with, so none is valid (the app then offers password login).
     */
    static Object oneLogin(Request req) {
        req.require("token", "缺少本机号码认证凭证");
        throw new ApiError(400, "本机号码认证失败，请使用其他方式登录");
    }

    private static String mobile(Request req) {
        String mobile = req.require("mobile", "请输入手机号").trim();
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        return mobile;
    }

    private static JsonObject registered(Request req) {
        JsonObject user = req.store().find("users", "mobile", mobile(req));
        if (user == null) {
            throw new ApiError(400, "该手机号未注册，请先注册");
        }
        return user;
    }

    /** The inviting user of invite_code (null without one); config decides if sign-up needs one. */
    private static JsonObject inviter(Request req) {
        if ("false".equals(req.store().config("awt.user.reg"))) {
            throw new ApiError(403, "暂未开放注册");
        }
        String code = req.param("invite_code");
        if (code == null && "true".equals(req.store().config("awt.user.reg.invite"))) {
            throw new ApiError(400, "请输入邀请码");
        }
        JsonObject inviter = req.store().find("users", "invite_code", code);
        if (code != null && inviter == null) {
            throw new ApiError(400, "邀请码无效");
        }
        return inviter;
    }

    private static JsonObject newUser(Store store, String mobile, String password, JsonObject inviter) {
        JsonObject user = new JsonObject();
        String id = store.newId();
        user.addProperty("_id", id);
        user.addProperty("mobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", "用户" + mobile.substring(7));
        user.addProperty("avatar", "");
        user.addProperty("audit_avatar", "");
        user.addProperty("is_avatar_audit", 0);
        user.addProperty("email", "");
        user.addProperty("realname", "");
        user.addProperty("is_verified", 0);
        JsonObject level = new JsonObject();
        level.addProperty("points", 0);
        user.add("level_info", level);
        user.addProperty("invite_code", "Y" + id);
        user.addProperty("inviter_id", inviter == null ? null : Store.str(inviter, "_id"));
        user.addProperty("create_time", Store.now());
        for (String balance : FundApi.BALANCES) {
            user.addProperty(balance, 0);
        }
        return store.add("users", user);
    }

    private static Object session(Request req, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", req.store().issueToken(user));
        data.addProperty("expires", Store.now() + Store.TOKEN_SECONDS);
        data.addProperty("phone", Store.str(user, "mobile"));
        data.addProperty("is_register", 1);
        return new ApiServer.Reply("登录成功", data);
    }
}
