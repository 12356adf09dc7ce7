/*
 * Lets fastjson write a springfox Json value as its raw JSON text instead of as an object with
 * fields.
 */
package app.json;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

public class JsonSwaggerSerializer implements ObjectSerializer {
    /**
     * The serializer holds no state, so one shared instance can be registered for the Json type.
     */
    public static final JsonSwaggerSerializer INSTANCE = new JsonSwaggerSerializer();

    // The Json value already holds serialized JSON text, so it is written out unchanged.
    @Override
    public void write(JSONSerializer jgen, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        // Any object that is not a Json makes this cast throw ClassCastException.
        Json json = (Json) object;
        SerializeWriter writer = jgen.getWriter();
        writer.write(json.value());
    }
}
