package stubserver;

import com.google.gson.JsonObject;

/** Test-only access to the backend stand-in's data: what a test sets up before a job runs. */
public final class ServerData {
    private ServerData() {
    }

    /** Gives a member coins (fen); no request path of the stand-in can do this. */
    public static void credit(StubServer server, int memberId, int fen) throws Fail {
        synchronized (server.store) {
            WalletApi.change(server.store, memberId, fen, "测试充值");
        }
    }

    /** Adds a row to a table of the data, e.g. a newer version. */
    public static void add(StubServer server, String table, JsonObject row) {
        synchronized (server.store) {
            server.store.t(table).add(row);
        }
    }

    /** Takes out the rows of a table whose field holds the value. */
    public static void remove(StubServer server, String table, String field, int value) {
        synchronized (server.store) {
            server.store.t(table).remove(server.store.get(table, field, value));
        }
    }

    /** The first row of a table whose field holds the value. */
    public static JsonObject find(StubServer server, String table, String field, int value) {
        synchronized (server.store) {
            return server.store.get(table, field, value);
        }
    }
}
