/*
 * Part of the replacement server (stand-in for the app's own HTTP server, see ApiServer): a
 * handler throws it to answer a non-200 code with a detail text the app shows.
 */
package stubserver;

public class ApiError extends RuntimeException {
    /** 400 wrong input, 401 not logged in, 403 not allowed, 404 no such item, 409 done already. */
    public final int code;

    public ApiError(int code, String detail) {
        super(detail);
        this.code = code;
    }
}
