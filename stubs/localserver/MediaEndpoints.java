package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static localserver.LocalServer.str;
import static localserver.LocalServer.text;

/**
 * The listings' videos (media.json "videos": the listing's type, 1 for sale and 2 for rent, its id,
 * and the fields the detail galleries read: orderVideo/houseVideo, the cover videoImgUrl, the agency
 * jjrCompany, and either orderSaas with the file's address videoAlIYunUrl, answered on this server,
 * or the video service's videoKeyId). The sale and rent detail answers carry them.
 */
class MediaEndpoints {

    private final LocalServer server;
    private final JsonArray videos;

    MediaEndpoints(LocalServer server) {
        this.server = server;
        try (InputStream in = MediaEndpoints.class.getResourceAsStream("media.json")) {
            videos = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("videos");
        } catch (java.io.IOException | RuntimeException e) {
            throw new IllegalStateException("localserver/media.json is not readable", e);
        }
    }

    /** After the detail endpoints: their answers get the listing's video. */
    void register(Map<String, LocalServer.Endpoint> endpoints) {
        withVideo(endpoints, "fcV5/second/secondDetail.do", "1", "saleId");
        withVideo(endpoints, "fcV5/rent/rentDetail.do", "2", "leaseId");
    }

    private void withVideo(Map<String, LocalServer.Endpoint> endpoints, String path, String type, String idParam) {
        LocalServer.Endpoint detail = endpoints.get(path);
        endpoints.put(path, p -> {
            JsonElement answer = detail.answer(p);
            for (JsonElement e : videos) {
                JsonObject video = e.getAsJsonObject();
                if (type.equals(str(video, "type")) && str(video, "id").equals(text(p, idParam))) {
                    JsonObject fields = video.getAsJsonObject("detail").deepCopy();
                    if (fields.has("videoAlIYunUrl")) {
                        fields.addProperty("videoAlIYunUrl", server.baseUrl() + str(fields, "videoAlIYunUrl"));
                    }
                    fields.entrySet().forEach(f -> answer.getAsJsonObject().add(f.getKey(), f.getValue()));
                }
            }
            return answer;
        });
    }
}
