/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): the
 * logged-in user's profile, its mobile and the password reset (UserContract). Answers UserBean,
 * the "users" row without its password.
 */
package stubserver;

import com.google.gson.JsonObject;

class UserApi {

    static void register(ApiServer server) {
        server.route("base/user/GetProfile", UserApi::profile);
        server.route("base/user/Update", UserApi::update);
        server.route("base/user/UpdateMobile", UserApi::updateMobile);
        server.route("base/user/ResetPassword", UserApi::resetPassword);
    }

    /** token. */
    static Object profile(Request req) {
        return shown(req.user());
    }

    /** token, nickname, avatar, email, realname: sets those given; a real name verifies the user. */
    static Object update(Request req) {
        JsonObject user = req.user();
        String nickname = req.param("nickname");
        String email = req.param("email");
        if (nickname != null && nickname.trim().length() > 16) {
            throw new ApiError(400, "昵称最多16个字");
        }
        if (email != null && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new ApiError(400, "邮箱格式不正确");
        }
        String realname = req.param("realname");
        if (realname != null && realname.trim().isEmpty()) {
            throw new ApiError(400, "请输入真实姓名");
        }
        if (realname != null) {
            user.addProperty("is_verified", 1);
        }
        int changed = 0;
        for (String field : new String[] {"nickname", "avatar", "email", "realname"}) {
            if (req.param(field) != null) {
                user.addProperty(field, req.param(field).trim());
                changed++;
            }
        }
        if (changed == 0) {
            throw new ApiError(400, "没有要修改的资料");
        }
        return new ApiServer.Reply("修改成功", shown(user));
    }

    /** token, mobile, code: the code base/sms/Send issued to that new mobile for type 2. */
    static Object updateMobile(Request req) {
        JsonObject user = req.user();
        String mobile = req.require("mobile", "请输入手机号").trim();
        if (req.store().find("users", "mobile", mobile) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        req.store().useSms(mobile, 2, req.require("code", "请输入验证码"));
        user.addProperty("mobile", mobile);
        return new ApiServer.Reply("手机号已修改", shown(user));
    }

    /** {mobile, code, password}: the code base/sms/Send issued for type 3. */
    static Object resetPassword(Request req) {
        String mobile = req.require("mobile", "请输入手机号").trim();
        JsonObject user = req.store().find("users", "mobile", mobile);
        if (user == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        String password = req.require("password", "请输入新密码");
        if (password.length() < 6 || password.length() > 20) {
            throw new ApiError(400, "密码长度为6-20位");
        }
        req.store().useSms(mobile, 3, req.require("code", "请输入验证码"));
        user.addProperty("password", password);
        return new ApiServer.Reply("密码已重置", null);
    }

    private static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
