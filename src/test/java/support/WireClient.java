// A second player for tests that need two clients: it speaks the wire (the key, XORed frames) to the
// stand-in directly. enter(...) registers, logs in, creates a character and enters the map;
// send(...) writes a request as Service writes it; read(id) returns the body of the next reply with
// that id (other replies are skipped).
package support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class WireClient {
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private byte[] key;
    private int readCursor;
    private int writeCursor;
    public int charId;

    public WireClient(int port) throws IOException {
        socket = new Socket("127.0.0.1", port);
        // A reply that never comes then fails read() with an IOException after 10 s, instead of
        // blocking the test forever.
        socket.setSoTimeout(10000);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        DataInputStream d = new DataInputStream(in);
        d.readByte(); // -27
        // The first byte and the short are read only to reach the key that follows.
        d.readUnsignedShort();
        key = new byte[d.readByte()];
        d.readFully(key);
        // Each key byte is chained onto the one before it, so received {a, b, c} becomes {a, a^b,
        // a^b^c}.
        for (int i = 0; i < key.length - 1; i++)
            key[i + 1] ^= key[i];
    }

    /** A request body: write the fields, then send(cmd, body). */
    public static final class Body extends DataOutputStream {
        public Body() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    public synchronized void send(int cmd, Body body) throws IOException {
        byte[] data = body.bytes();
        // Each frame is the cmd, a two-byte big-endian length, then the body. A body must stay
        // under 65536 bytes.
        byte[] frame = new byte[3 + data.length];
        frame[0] = (byte) cmd;
        frame[1] = (byte) (data.length >> 8);
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        // Header bytes are XORed too. The write cursor carries on from frame to frame, so frames
        // must go out whole and in order; that is why send is synchronized. With a 4-byte key and
        // a cursor at 0, a 6-byte frame leaves the cursor at 2.
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[writeCursor];
            writeCursor = (writeCursor + 1) % key.length;
        }
        out.write(frame);
        out.flush();
    }

    public DataInputStream read(int id) throws IOException {
        while (true) {
            int cmd = (byte) next();
            int size;
            // A -32 frame carries its real cmd next, then a four-byte length.
            if (cmd == -32) {
                cmd = (byte) next();
                size = next() << 24 | next() << 16 | next() << 8 | next();
            } else {
                size = next() << 8 | next();
            }
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++)
                data[i] = (byte) next();
            // The comparison is made on signed bytes, so an id such as 200 matches the cmd -56.
            if (cmd == (byte) id)
                return new DataInputStream(new ByteArrayInputStream(data));
        }
    }

    private int next() throws IOException {
        int b = in.read();
        if (b < 0)
            throw new IOException("closed");
        // The mask keeps each value in 0..255, so the shifts above build the size unsigned.
        b = (b ^ key[readCursor]) & 255;
        readCursor = (readCursor + 1) % key.length;
        return b;
    }

    /** Registers user, logs in, creates the character name and enters the map with it. */
    public void enter(String user, String name) throws IOException {
        Body b = new Body();
        b.writeUTF(user);
        b.writeUTF("secret");
        b.writeUTF("");
        send(118, b);
        b = new Body();
        b.writeByte(-127);
        b.writeUTF(user);
        b.writeUTF("secret");
        b.writeUTF("");
        b.writeUTF("");
        b.writeUTF("");
        b.writeUTF("r");
        b.writeByte(0);
        send(-29, b);
        b = new Body();
        b.writeByte(-125);
        b.writeUTF(name);
        b.writeByte(0);
        b.writeByte(11); // the first head the create screen offers
        send(-28, b);
        b = new Body();
        b.writeByte(-126);
        b.writeUTF(name);
        send(-28, b);
        // The body of the ENTER_GAME reply starts with the new character's id.
        charId = read(standin.StandInServer.ENTER_GAME).readInt();
    }

    public void close() throws IOException {
        socket.close();
    }
}
