package stubserver;

/**
 * Stand-in for the app's backend: one route of the stand-in server.
 * The returned value is the answer: a JsonElement, Map, List or bean is sent as JSON,
 * a String as JSON text, a byte[] as a file (application/octet-stream).
 */
public interface Handler {
    Object handle(Req r) throws Exception;
}
