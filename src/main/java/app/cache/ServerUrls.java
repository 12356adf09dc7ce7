/*
 * Exposes one static accessor that returns a constant HTTP base address.
 */
package app.cache;

public class ServerUrls {
    /**
     * 接口基地址
     */
    public static String getBaseUrl() {
        return "http://m.estate.example/";
    }
}
