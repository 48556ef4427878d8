package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Opens the session's socket ("socket://host:port") and then reads from it on the same thread
 * until the connection ends. A socket that cannot be opened ends in Controller.onConnectionFail.
 */
public class ConnectTask implements Runnable {
    private Session_ME session;
    private String uri;

    public ConnectTask(Session_ME session, String uri) {
        this.session = session;
        this.uri = uri;
    }

    public void run() {
        // Set before the open, which can block this thread for a while.
        session.connecting = true;
        try {
            session.connection = (StreamConnection) Connector.open(uri);
            session.dis = session.connection.openDataInputStream();
            session.dos = session.connection.openDataOutputStream();
        } catch (Exception e) {
            // On failure the error text is kept and the session is cleaned up before the fail
            // dialog shows.
            session.lastError = e.toString();
            Session_ME.cleanNetwork(session);
            Controller.onConnectionFail();
            return;
        }
        session.connected = true;
        session.timeConnected = System.currentTimeMillis();
        // The reader runs on this same thread, so run returns only when the connection ends.
        new SessionReader(session).run();
    }
}
