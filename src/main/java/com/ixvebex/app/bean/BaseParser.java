package com.ixvebex.app.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The server's answer envelope: ret (1 = success), msg, and data kept as its JSON text.
 */
public class BaseParser {
    private int ret;
    private String msg;
    /**
     * data stays text whatever JSON form it has. The object {"a":1} gives "{\"a\":1}", the number
     * 5 gives "5", and the string "x" gives x.
     */
    @JsonAdapter(JsonText.class)
    private String data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    /** Reads any JSON value as its text (a string as its value). */
    static class JsonText extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writing puts data back as a JSON string, not as the raw JSON it was read from.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            // A JSON null gives null, not the text "null".
            if (element.isJsonNull()) {
                return null;
            }
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
    }
}
