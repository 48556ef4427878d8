/*
 * A STAND-IN for the game server, for development and tests only. It is not the game server and
 * does not try to be: it speaks the client's wire (frames, the XOR key; see the client's
 * Session_ME/SessionReader), reads each request exactly as the client's Service.java writes
 * it, and answers from its own in-memory state (ServerState), nothing canned.
 *
 * Start (from the project root):
 *   javac --release 8 -d target/stubs stubs/standin/*.java && java -cp target/stubs -Dgame.port=14444 standin.StandInServer
 * The port is the system property game.port (default 14444, the client's default) or the first
 * argument; it listens on the loopback address only. Tests start it in-process: new
 * StandInServer(0).start(), getPort(), stop().
 *
 * To add a request: a case in dispatch(), a handler method, state in ServerState, and the reply
 * id in the table below (the client's Controller has the same table).
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StandInServer implements Runnable {

    // Reply ids, server to client: the same numbers as the table in the client's Controller.
    public static final byte KEY = -27;
    public static final byte TEXT = -101;
    public static final byte CHAR_LIST = -102;
    public static final byte ENTER_GAME = -103;
    public static final byte CHAT = -80;
    public static final byte NOTICE = -81;
    public static final byte NPC_MENU = -82;
    public static final byte PROMPT = -83;
    public static final byte MAP = -104;
    public static final byte CHAR_IN = -105;
    public static final byte CHAR_MOVE = -106;
    public static final byte CHAR_OUT = -107;
    public static final byte PART_DATA = -109;
    public static final byte ITEM_TEMPLATES = -60;
    public static final byte ITEM_LIST = -61;
    public static final byte ITEM_USE = -62;
    public static final byte ITEM_UNEQUIP = -63;
    public static final byte MOUNT_TO_BAG = -64;
    public static final byte BAG_TO_BOX = -65;
    public static final byte BOX_TO_BAG = -66;
    public static final byte ITEM_RECEIVE = -67;
    public static final byte MAP_ITEM = -68;

    public final ServerState state = new ServerState();
    private final ServerSocket server;
    private final List<Conn> conns = new ArrayList<Conn>();
    private final Random random = new Random();
    public final Combat combat = new Combat(this);

    public StandInServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("game.port", "14444"));
        StandInServer s = new StandInServer(port);
        System.out.println("stand-in game server on 127.0.0.1:" + s.getPort());
        s.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread t = new Thread(this, "stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Closes the listening socket and every open connection. */
    public void stop() {
        combat.stop();
        try {
            server.close();
        } catch (IOException e) {
        }
        synchronized (conns) {
            for (Conn c : conns)
                c.close();
            conns.clear();
        }
    }

    /** The open connections, as a copy. */
    List<Conn> connections() {
        synchronized (conns) {
            return new ArrayList<Conn>(conns);
        }
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                synchronized (conns) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "stand-in conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** The one dispatch switch: every request the client sends comes here. */
    void dispatch(Conn c, byte cmd, DataInputStream in) throws IOException {
        switch (cmd) {
            case 118:
                // a string and a short answer a prompt (888181); three strings register, also on a
                // logged-in session (the client's reset screen)
                in.mark(in.available());
                in.readUTF();
                boolean prompt = in.available() == 2;
                in.reset();
                if (!prompt)
                    register(c, in.readUTF(), in.readUTF(), in.readUTF());
                else
                    Talk.answer(this, c, cmd, 0, in);
                break;
            case -23:
                Talk.chat(this, c, in.readUTF());
                break;
            case 40:
                Talk.openMenu(c, in.readShort());
                break;
            case 29:
                Talk.menu(this, c, in.readByte(), in.readByte(), in.readByte());
                break;
            case -30:
                byte alt = in.readByte();
                if (!Talk.answer(this, c, cmd, alt, in))
                    log("unhandled -30/" + alt);
                break;
            case -29:
                byte sub = in.readByte();
                switch (sub) {
                    case -125:
                        clientInfo(c, in);
                        break;
                    case -127:
                        login(c, in);
                        break;
                    case -122:
                        forgotPassword(c, in.readUTF());
                        break;
                    default:
                        log("unhandled -29/" + sub);
                }
                break;
            case 1:
                World.move(this, c, in.readShort(), in.readShort());
                break;
            case -17:
                World.changeMap(this, c);
                break;
            case 60:
            case 61:
            case 4:
            case 73:
                combat.attack(c, cmd, in);
                break;
            case 41:
                combat.selectSkill(c, in.readShort());
                break;
            case 74:
                combat.buff(c);
                break;
            case 11:
                Items.use(this, c, in.readUnsignedByte());
                break;
            case 15:
                Items.unequip(this, c, in.readUnsignedByte());
                break;
            case 108:
                Items.unmount(this, c, in.readUnsignedByte());
                break;
            case 16:
            case 17:
                Items.move(this, c, in.readUnsignedByte(), cmd == 16);
                break;
            case -9:
                Items.sort(c.player.bag);
                break;
            case -10:
                Items.sort(c.player.box);
                break;
            case 19:
            case 20:
                Items.collect(this, c, in, cmd == 20);
                break;
            case -12:
                Items.drop(this, c, in.readUnsignedByte());
                break;
            case -14:
                Items.pickUp(this, c, in.readShort());
                break;
            case -28:
                sub = in.readByte();
                switch (sub) {
                    case -125:
                        createChar(c, in.readUTF(), in.readByte(), in.readByte());
                        break;
                    case -126:
                        selectChar(c, in.readUTF());
                        break;
                    case -108:
                        combat.templateImages(c, in.readUnsignedByte());
                        break;
                    case -69:
                        combat.revive(c);
                        break;
                    case -85:
                        Items.split(this, c, in.readUnsignedByte(), in.readInt());
                        break;
                    default:
                        if (!Talk.answer(this, c, cmd, sub, in))
                            log("unhandled -28/" + sub);
                }
                break;
            default:
                if (!Talk.answer(this, c, cmd, 0, in))
                    log("unhandled " + cmd);
        }
    }

    // ---- handlers ----

    private void clientInfo(Conn c, DataInputStream in) throws IOException {
        in.readByte(); // client type
        in.readByte(); // platform
        in.readBoolean();
        in.readInt(); // screen width
        in.readInt(); // screen height
        in.readBoolean();
        in.readBoolean(); // pointer
        c.platform = in.readUTF();
        in.readByte();
        in.readInt();
        in.readByte(); // resource version
        in.readInt(); // client id
        c.clientName = in.readUTF();
    }

    private void register(Conn c, String user, String pass, String email) throws IOException {
        String refusal = state.register(user, pass, email);
        text(c, refusal != null ? refusal : "Account " + user + " registered. You can log in now.");
    }

    private void login(Conn c, DataInputStream in) throws IOException {
        String user = in.readUTF();
        String pass = in.readUTF();
        in.readUTF(); // server name
        in.readUTF();
        in.readUTF();
        in.readUTF(); // the client's random id
        in.readByte(); // language
        ServerState.Account a = state.find(user);
        if (a == null) {
            text(c, "There is no account " + user + ".");
        } else if (!a.pass.equals(pass)) {
            text(c, "Wrong password for " + user + ".");
        } else {
            c.account = a;
            charList(c);
        }
    }

    private void forgotPassword(Conn c, String email) throws IOException {
        ServerState.Account a = state.findByEmail(email);
        text(c, a == null ? "No account uses " + email + "."
                : "The password of " + a.user + " was sent to " + email + ".");
    }

    private void createChar(Conn c, String name, int gender, int head) throws IOException {
        if (c.account == null)
            return;
        String refusal = state.create(c.account, name, gender, head);
        if (refusal != null)
            text(c, refusal);
        else
            charList(c);
    }

    void selectChar(Conn c, String name) throws IOException {
        ServerState.Player p = c.account == null ? null : state.findChar(c.account, name);
        if (p == null) {
            text(c, "No character " + name + ".");
            return;
        }
        // under the combat lock, so a mob's blow (Combat.tick) goes out after the map, not
        // before the client has the map's mobs
        synchronized (combat) {
            c.player = p;
            Msg out = new Msg();
            out.writeInt(p.id);
            out.writeUTF(p.name);
            out.writeByte(p.gender);
            out.writeShort(p.head);
            out.writeShort(p.body);
            out.writeShort(p.legs);
            out.writeShort(p.weapon);
            out.writeShort(p.level);
            Items.writeParam(out, p);
            out.writeByte(p.classId);
            Combat.Fighter f = combat.fighter(p);
            out.writeByte(p.pk);
            out.writeInt(f.hp);
            out.writeBoolean(f.dead);
            out.writeLong(f.exp);
            c.send(ENTER_GAME, out);
            combat.sendData(c);
            Items.sendAll(c);
            World.MapDef m = World.MAPS[p.map];
            World.enter(this, c, p.map, p.x == 0 ? m.startX : p.x, p.y == 0 ? m.startY : p.y);
        }
    }

    // ---- replies ----

    void text(Conn c, String s) throws IOException {
        Msg out = new Msg();
        out.writeUTF(s);
        c.send(TEXT, out);
    }

    private void charList(Conn c) throws IOException {
        Msg out = new Msg();
        List<ServerState.Player> chars = c.account.chars;
        out.writeByte(chars.size());
        for (ServerState.Player p : chars) {
            out.writeUTF(p.name);
            out.writeByte(p.gender);
            out.writeShort(p.head);
            out.writeShort(p.body);
            out.writeShort(p.legs);
            out.writeShort(p.weapon);
            out.writeInt(p.level);
            out.writeUTF("Level " + p.level);
        }
        c.send(CHAR_LIST, out);
    }

    /** A reply body: write the fields, then Conn.send(id, msg). */
    static class Msg extends DataOutputStream {
        Msg() {
            super(new ByteArrayOutputStream());
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    static void log(String s) {
        System.out.println("stand-in: " + s);
    }

    /** One client connection: the frame codec with its XOR key, and who is logged in on it. */
    class Conn implements Runnable {
        final Socket socket;
        final InputStream in;
        final OutputStream out;
        final byte[] key = new byte[8];
        int readCursor;
        int writeCursor;
        ServerState.Account account;
        ServerState.Player player;
        String platform;
        String clientName;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            in = socket.getInputStream();
            out = socket.getOutputStream();
            random.nextBytes(key);
        }

        public void run() {
            try {
                sendKey();
                while (true) {
                    byte cmd = (byte) readDecoded();
                    int size = readDecoded() << 8 | readDecoded();
                    byte[] data = new byte[size];
                    for (int i = 0; i < size; i++)
                        data[i] = (byte) readDecoded();
                    try {
                        dispatch(this, cmd, new DataInputStream(new ByteArrayInputStream(data)));
                    } catch (IOException e) {
                        log("bad request " + cmd + ": " + e);
                    }
                }
            } catch (IOException e) {
                // the client left or stop() closed the socket
            }
            close();
            synchronized (conns) {
                conns.remove(this);
            }
            try {
                World.leave(StandInServer.this, this);
            } catch (IOException e) {
            }
        }

        /** The key goes out plain, each byte chained with the one before it (the client un-chains). */
        private synchronized void sendKey() throws IOException {
            byte[] frame = new byte[3 + 1 + key.length];
            frame[0] = KEY;
            frame[2] = (byte) (1 + key.length);
            frame[3] = (byte) key.length;
            for (int i = 0; i < key.length; i++)
                frame[4 + i] = (byte) (i == 0 ? key[0] : key[i] ^ key[i - 1]);
            out.write(frame);
            out.flush();
        }

        private int readDecoded() throws IOException {
            int b = in.read();
            if (b < 0)
                throw new IOException("closed");
            b = (b ^ key[readCursor]) & 255;
            readCursor = (readCursor + 1) % key.length;
            return b;
        }

        /** Frames msg under id, XORed; a body past 65535 bytes takes the -32 form. */
        synchronized void send(byte id, Msg msg) throws IOException {
            byte[] data = msg.bytes();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(frame);
            if (data.length > 65535) {
                f.writeByte(-32);
                f.writeByte(id);
                f.writeInt(data.length);
            } else {
                f.writeByte(id);
                f.writeShort(data.length);
            }
            f.write(data);
            byte[] bytes = frame.toByteArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= key[writeCursor];
                writeCursor = (writeCursor + 1) % key.length;
            }
            out.write(bytes);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
