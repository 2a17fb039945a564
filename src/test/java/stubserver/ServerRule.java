/*
 * Keeps one ApiServer alive for a whole test class and publishes its origin in a system property
 * until the class ends; store() and tokenFor() let tests seed or inspect data and act as a
 * logged-in user.
 */
package stubserver;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

/**
 * Runs the replacement server (stubs/stubserver) for one test class, on a free port of
 * 127.0.0.1, freshly seeded from seed.json, and points the app at it through the system property
 * xapi.base.url, which XApi reads when the Application starts:
 *
 *     @ClassRule public static final ServerRule SERVER = new ServerRule();
 */
public class ServerRule extends ExternalResource {
    private ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiServer(0);
        // The trailing slash is appended to the origin to form the base URL.
        System.setProperty("xapi.base.url", server.origin() + "/");
    }

    @Override
    protected void after() {
        server.stop();
        // Cleared after stopping, so later test classes don't reach the stopped server.
        System.clearProperty("xapi.base.url");
    }

    public ApiServer server() {
        return server;
    }

    /** The server's data, to set up a case or check what a job changed. */
    public Store store() {
        return server.store();
    }

    /** A session token for the seeded user of that mobile, as a login would give it. */
    public String tokenFor(String mobile) {
        // Looks up the seeded user by mobile in users and issues a token for it.
        JsonObject user = store().find("users", "mobile", mobile);
        return store().issueToken(user);
    }
}
