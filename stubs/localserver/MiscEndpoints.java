package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static localserver.LocalServer.str;

/**
 * A news item's share picture: its detail names the code image of its page (codeUrl), so the share
 * panel offers 图片分享 (SharePicActivity). The image is the item's own path under upload/qrcode/,
 * as its photos are under upload/. Registered after the endpoint it adds to.
 */
class MiscEndpoints {

    void register(Map<String, LocalServer.Endpoint> endpoints) {
        LocalServer.Endpoint detail = endpoints.get("fcV5/news/newsDetail.do");
        endpoints.put("fcV5/news/newsDetail.do", p -> {
            JsonElement answer = detail.answer(p);
            if (answer != null && answer.isJsonObject()) {
                JsonObject out = answer.getAsJsonObject();
                // the page news/9001.html has the code image upload/qrcode/news/9001.png
                out.addProperty("codeUrl", "upload/qrcode/" + str(out, "MUrl").replaceAll("\\.html?$", "") + ".png");
            }
            return answer;
        });
    }
}
