package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

/**
 * The frame and XOR codec, both ways, through Session_ME and SessionReader on in-memory streams:
 * the key arrives chained, a request sent before it waits and goes out after it, and the key
 * cursors wrap and run on across messages.
 */
public class SessionCodecTest {
    /**
     * Three key bytes are shorter than every frame, so the cursors wrap inside a message.
     */
    private static final byte[] KEY = {5, -7, 100};

    private final Session_ME session = new Session_ME();
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final Vector received = new Vector();
    private int serverCursor;

    @Test
    public void keyChainingCursorWrapAndEarlyRequest() throws Exception {
        session.dos = new DataOutputStream(sent);
        session.send(request((byte) -29, new byte[]{1, 2, 3, 4}));
        // The request is held back until the key has been read.
        assertEquals("nothing goes out before the key", 0, sent.size());

        // the key frame (plain, chained), then two XORed frames; the reader stops after the second
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Type -27, size 4, a count of 3, then the key chained. Each key byte after the first is
        // sent XORed with the plain byte before it, for example KEY[1] goes out as -7 ^ 5.
        wire.write(new byte[]{-27, 0, 4, 3, KEY[0], (byte) (KEY[1] ^ KEY[0]), (byte) (KEY[2] ^ KEY[1])});
        wire.write(serverFrame((byte) 40, new byte[]{9, 8, 7, 6, 5}));
        wire.write(serverFrame((byte) 41, new byte[]{1}));
        session.dis = new DataInputStream(new ByteArrayInputStream(wire.toByteArray()));
        session.connecting = true;
        session.messageHandler = new Controller() {
            public void onMessage(DataStream msg) {
                received.addElement(msg);
                // Clearing connecting ends the reader's loop after the second message.
                if (received.size() == 2)
                    session.connecting = false;
            }
        };
        new SessionReader(session).run();

        assertArrayEquals(KEY, session.key);
        assertEquals(2, received.size());
        assertMessage(40, new byte[]{9, 8, 7, 6, 5}, (DataStream) received.elementAt(0));
        assertMessage(41, new byte[]{1}, (DataStream) received.elementAt(1));

        // the early request went out once the key was read; a later one continues the write cursor
        session.send(request((byte) 118, new byte[]{-1}));
        byte[] out = sent.toByteArray();
        // The bytes are decoded from cursor 0 straight through both frames. The second frame
        // starts at cursor 7 (7 % 3 = 1), which shows the write cursor is not reset per message.
        for (int i = 0; i < out.length; i++)
            out[i] ^= KEY[i % KEY.length];
        assertArrayEquals(new byte[]{-29, 0, 4, 1, 2, 3, 4, 118, 0, 1, -1}, out);
    }

    private static void assertMessage(int type, byte[] body, DataStream msg) throws Exception {
        assertEquals(type, msg.type);
        byte[] read = new byte[msg.dataIn.available()];
        msg.dataIn.readFully(read);
        assertArrayEquals(body, read);
    }

    private static DataStream request(byte type, byte[] body) throws Exception {
        DataStream m = new DataStream(type);
        m.dataOut.write(body);
        return m;
    }

    /** A server frame as the reader expects it after the key: type, two size bytes, body, all XORed. */
    private byte[] serverFrame(byte type, byte[] body) {
        byte[] f = new byte[body.length + 3];
        f[0] = type;
        f[1] = (byte) (body.length >> 8);
        f[2] = (byte) body.length;
        System.arraycopy(body, 0, f, 3, body.length);
        for (int i = 0; i < f.length; i++)
            f[i] ^= KEY[serverCursor++ % KEY.length];
        return f;
    }
}
