package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static localserver.LocalServer.flag;
import static localserver.LocalServer.phone;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;
import static localserver.LocalServer.user;

/**
 * The server's side of the member's own settings: changing the bound mobile by SMS code (old number
 * checked first, then the new one bound), changing the password, the app feedback and the listing complaints, both kept in
 * DataStore ("feedbacks", "complaints").
 */
class MemberEndpoints {

    private final DataStore store;

    MemberEndpoints(DataStore store) {
        this.store = store;
    }

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("fcV5/member/sendMobileMsgForModifyMobile.do", this::sendCode);
        endpoints.put("fcV5/member/smsCodeVerify.do", this::verifyCode);
        endpoints.put("fcV5/member/modifyMobile.do", this::modifyMobile);
        endpoints.put("system/feedback/submit.do", this::feedback);
        endpoints.put("fcV5/public/saveComplaints.do", this::complaint);
        endpoints.put("fcV5/member/modifyPwd.do", this::modifyPassword);
    }

    /** Sets the account's new password once its old one checks. */
    private JsonElement modifyPassword(Map<String, String> p) {
        JsonObject user = store.checkPassword(required(p, "userName", "请先登录"), required(p, "oldPwd", "请输入原密码"));
        if (user == null) {
            return flag(0, "原密码错误");
        }
        String password = required(p, "newPwd", "请输入新密码");
        if (password.length() < 6) {
            return flag(0, "密码长度不能小于6位");
        }
        store.setUserPassword(str(user, "userId"), password);
        return flag(1, "密码修改成功");
    }

    /** Issues a code to the number (the SMS itself is not sent). */
    private JsonElement sendCode(Map<String, String> p) {
        store.issueSmsCode(phone(p, "mobile"));
        return flag(1, "验证码已发送，请注意查收");
    }

    /** Flag 1 when the code is the one issued to the number (it is used up), else flag 0. */
    private JsonElement verifyCode(Map<String, String> p) {
        String mobile = phone(p, "mobile");
        if (!store.useSmsCode(mobile, required(p, "smsCode", "请输入验证码"))) {
            return flag(0, "验证码错误或已失效");
        }
        return flag(1, "验证成功");
    }

    /** Binds the new number to the user once its code checks; a number of another account is refused. */
    private JsonElement modifyMobile(Map<String, String> p) {
        String userId = user(p);
        String mobile = phone(p, "mobile");
        for (JsonObject u : store.usersByMobile(mobile)) {
            if (!userId.equals(str(u, "userId"))) {
                return flag(0, "该手机号已绑定其他账号");
            }
        }
        if (!store.useSmsCode(mobile, required(p, "smsCode", "请输入验证码"))) {
            return flag(0, "验证码错误或已失效");
        }
        if (!store.verifyMobile(userId, mobile)) {
            throw new LocalServer.Refusal("用户不存在");
        }
        return flag(1, "手机号修改成功");
    }

    /** Keeps the feedback; a signed-out sender must leave a contact. */
    private JsonElement feedback(Map<String, String> p) {
        required(p, "feedback", "请输入您的意见或建议");
        String userId = text(p, "userId");
        if ((userId == null || "0".equals(userId)) && text(p, "contact") == null) {
            throw new LocalServer.Refusal("请输入您的联系方式");
        }
        store.add("feedbacks", record(p));
        return flag(1, "提交成功，感谢您的反馈");
    }

    /** Keeps the complaint about a listing of the site (type 1 sale, 2 rent). */
    private JsonElement complaint(Map<String, String> p) {
        String site = required(p, "site", "缺少站点参数");
        site = store.site(site) == null ? site : store.site(site).get("site").getAsString();
        JsonObject row = store.collectTarget(required(p, "type", "缺少房源类型"), required(p, "recordId", "缺少房源编号"));
        if (row == null || !site.equals(str(row, "site"))) {
            throw new LocalServer.Refusal("房源不存在或已下架");
        }
        String reason = required(p, "complaintsType", "请选择原因");
        if ("5".equals(reason)) {
            required(p, "content", "请输入补充说明");
        }
        required(p, "name", "请输入姓名");
        phone(p, "phone");
        store.add("complaints", record(p));
        return flag(1, "提交成功，我们会尽快核实处理");
    }

    private static JsonObject record(Map<String, String> p) {
        JsonObject record = new JsonObject();
        p.forEach(record::addProperty);
        return record;
    }
}
