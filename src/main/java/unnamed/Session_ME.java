package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class Session_ME {
    public boolean connected;
    public boolean connecting;
    public StreamConnection connection;
    public DataInputStream dis;
    public byte[] key;
    public boolean keyReady;
    public String lastError;
    public Controller messageHandler;
    public int recvByteCount;
    public int sendByteCount;
    public boolean stopped;
    public Thread thread;
    public long timeConnected;
    public static void cleanNetwork(Session_ME p0) {
    }
    public static byte decodeByte(Session_ME p0, byte p1) {
        return 0;
    }
    public void disconnect() {
    }
    public static Session_ME gI() {
        return null;
    }
    public void send(DataStream p0) {
    }
    public void sendMessage(DataStream p0) {
    }
    public void sendPacket(DataStream p0) {
    }
}
