package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static localserver.LocalServer.flag;
import static localserver.LocalServer.required;
import static localserver.LocalServer.str;
import static localserver.LocalServer.text;

/**
 * The server's side of the chat around the IM: the relation between the user (named by the IM token
 * the app keeps, URL-encoded) and the broker or adviser they chat with ("chatRelations", one row a
 * pair), and the SMS notice queued for the other side when a sent message waits for a reply
 * ("chatSmsNotices").
 */
class ChatEndpoints {

    private final DataStore store;

    ChatEndpoints(DataStore store) {
        this.store = store;
    }

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        endpoints.put("chat/buildRelation.do", this::buildRelation);
        endpoints.put("chat/sendSmsWithoutChatReply.do", this::smsWithoutReply);
    }

    /** The user of the token; the app sends the token URL-encoded once more than the form does. */
    private String tokenUser(Map<String, String> p) {
        String token = required(p, "chatToken", "请先登录");
        String userId = store.userOfChatToken(token);
        if (userId == null) {
            userId = store.userOfChatToken(URLDecoder.decode(token, StandardCharsets.UTF_8));
        }
        if (userId == null) {
            throw new LocalServer.Refusal("聊天未登录，请重新登录");
        }
        return userId;
    }

    /** Keeps the relation (once a pair) and answers the other side's card (BuildRelation). */
    private JsonElement buildRelation(Map<String, String> p) {
        String userId = tokenUser(p);
        String toUserId = required(p, "toUserId", "缺少咨询对象");
        String toUserType = text(p, "toUserType");
        JsonObject relation = null;
        for (JsonObject r : store.list("chatRelations")) {
            if (userId.equals(str(r, "userId")) && toUserId.equals(str(r, "toUserId"))) {
                relation = r;
            }
        }
        if (relation == null) {
            relation = new JsonObject();
            relation.addProperty("userId", userId);
            relation.addProperty("toUserId", toUserId);
            relation.addProperty("toUserType", toUserType);
            relation.addProperty("time", System.currentTimeMillis());
            store.add("chatRelations", relation);
        }
        JsonObject card = new JsonObject();
        card.addProperty("userId", toUserId);
        card.addProperty("userType", toUserType);
        JsonObject user = store.find("users", "userId", toUserId);
        JsonObject adviser = store.find("advisers", "adviserId", toUserId);
        if (user != null) {
            card.addProperty("username", str(user, "userName"));
            card.addProperty("name", str(user, "userName"));
            card.addProperty("mobile", str(user, "mobile"));
            card.addProperty("myFace", str(user, "headImg"));
        } else if (adviser != null) {
            card.addProperty("name", str(adviser, "trueName"));
            card.addProperty("myFace", str(adviser, "headPic"));
        }
        card.addProperty("isBlack", 0);
        card.addProperty("isMuted", 0);
        card.addProperty("isTop", 0);
        return card;
    }

    /** Queues the SMS notice to the other side of the user's sent message. */
    private JsonElement smsWithoutReply(Map<String, String> p) {
        JsonObject notice = new JsonObject();
        notice.addProperty("userId", tokenUser(p));
        notice.addProperty("toUserId", required(p, "toUserId", "缺少聊天对象"));
        notice.addProperty("time", System.currentTimeMillis());
        store.add("chatSmsNotices", notice);
        return flag(1, "已提醒对方回复");
    }
}
