package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.StreamConnection;

/**
 * The one network session. ConnectTask opens the socket and runs SessionReader on it; send frames
 * each request as the reader expects the server's: command byte, two size bytes, body, every byte
 * XORed with the key once it has arrived. Requests sent before the key wait in pending and go out,
 * in order, as soon as the key is read.
 */
public class Session_ME {
    /**
     * Created on the first gI() and shared from then on.
     */
    private static Session_ME instance;

    public boolean connected;
    public boolean connecting;
    public StreamConnection connection;
    public DataInputStream dis;
    public DataOutputStream dos;
    public byte[] key;
    public boolean keyReady;
    public String lastError;
    public Controller messageHandler = new Controller();
    public int recvByteCount;
    public int sendByteCount;
    public boolean stopped;
    public Thread thread;
    public long timeConnected;
    // read and write positions in the key; each wraps and runs on across messages
    private int readCursor;
    private int writeCursor;
    private Vector pending = new Vector();

    public static Session_ME gI() {
        if (instance == null) {
            instance = new Session_ME();
        }
        return instance;
    }

    /**
     * Closes the socket and forgets the key and every waiting request, so the next connect starts
     * clean.
     */
    public static void cleanNetwork(Session_ME session) {
        // Holds the same lock as send, so no send can interleave with the reset.
        synchronized (session) {
            session.connecting = false;
            session.connected = false;
            session.keyReady = false;
            session.key = null;
            // Both cursors restart at 0 so the next key lines up with the server's byte count from
            // the start.
            session.readCursor = 0;
            session.writeCursor = 0;
            // Requests queued for the old connection are dropped and never sent on a new one.
            session.pending.removeAllElements();
            try {
                if (session.dis != null) session.dis.close();
                if (session.dos != null) session.dos.close();
                if (session.connection != null) session.connection.close();
            } catch (IOException e) {
            }
            session.dis = null;
            session.dos = null;
            session.connection = null;
        }
    }

    /**
     * Called once per received byte, in order, after the key has arrived.
     */
    public static byte decodeByte(Session_ME session, byte b) {
        // The key must already be set; without it this throws a NullPointerException.
        byte decoded = (byte) (b ^ session.key[session.readCursor]);
        // Wraps round, e.g. with a 4-byte key the cursor runs 0, 1, 2, 3, 0 without restarting at
        // each message.
        session.readCursor = (session.readCursor + 1) % session.key.length;
        return decoded;
    }

    /**
     * Leaves on purpose: connecting is cleared first, so the reader ends without reporting a lost
     * connection.
     */
    public void disconnect() {
        stopped = true;
        cleanNetwork(this);
    }

    public synchronized void send(DataStream message) {
        // Once anything is queued, later requests queue too, so none can overtake an earlier one.
        if (!keyReady || dos == null || !pending.isEmpty()) {
            pending.addElement(message);
            return;
        }
        write(message);
    }

    /**
     * Sends the requests that waited for the key; SessionReader calls it once the key is read.
     */
    synchronized void flushPending() {
        // Stops when the stream is gone; anything left stays queued.
        while (dos != null && !pending.isEmpty()) {
            write((DataStream) pending.elementAt(0));
            pending.removeElementAt(0);
        }
    }

    private void write(DataStream message) {
        byte[] body = message.toBytes();
        byte[] frame = new byte[body.length + 3];
        frame[0] = message.type;
        // The length as two bytes, high byte first: a 300-byte body gives 0x01, 0x2C.
        frame[1] = (byte) (body.length >> 8);
        frame[2] = (byte) body.length;
        System.arraycopy(body, 0, frame, 3, body.length);
        for (int i = 0; i < frame.length; i++) {
            // The header is XORed too, with the same running cursor as the body.
            frame[i] ^= key[writeCursor];
            writeCursor = (writeCursor + 1) % key.length;
        }
        try {
            dos.write(frame);
            dos.flush();
            // Counts the framed bytes, 3 more than the body.
            sendByteCount += frame.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
