/*
 * Background reader for a Session_ME. Each pass reads a command byte and a length, reads the body
 * into a growing buffer, decodes it once a key is set, and passes it to the message handler; type
 * -27 installs the key instead. Any read error ends the loop. If the session still counts as
 * connecting at that point, the reader reports success or failure by connection age and cleans up
 * the network.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;

final class SessionReader implements Runnable {
    private Session_ME session;

    SessionReader(Session_ME session) {
        this.session = session;
    }

    public final void run() {
        try {
            while(this.session.connecting) {
                byte cmd = this.session.dis.readByte();
                // Once keyReady is set, every header and body byte passes through decodeByte in
                // arrival order.
                if(this.session.keyReady) {
                    cmd = Session_ME.decodeByte(this.session, cmd);
                }

                int size;
                // -32 marks a long message: the real command follows, then a four-byte big-endian
                // size. Otherwise the size is two bytes, decoded when a key is set.
                if(cmd == -32) {
                    cmd = this.session.dis.readByte();
                    if(this.session.keyReady) {
                        cmd = Session_ME.decodeByte(this.session, cmd);
                    }

                    size = (Session_ME.decodeByte(this.session, this.session.dis.readByte()) & 255) << 24 | (Session_ME.decodeByte(this.session, this.session.dis.readByte()) & 255) << 16 | (Session_ME.decodeByte(this.session, this.session.dis.readByte()) & 255) << 8 | Session_ME.decodeByte(this.session, this.session.dis.readByte()) & 255;
                } else if(this.session.keyReady) {
                    byte high = this.session.dis.readByte();
                    byte low = this.session.dis.readByte();
                    size = (Session_ME.decodeByte(this.session, high) & 255) << 8 | Session_ME.decodeByte(this.session, low) & 255;
                } else {
                    size = this.session.dis.readUnsignedShort();
                }

                // A negative four-byte size throws, and the outer catch then ends the reader.
                if(size < 0) {
                    throw new IOException("Invalid message size: " + size);
                }

                // The buffer starts at no more than 4096 bytes and doubles up to size: for 10000
                // it grows 4096, 8192, then 10000.
                byte[] data = new byte[Math.min(size, 4096)];
                int count = 0;

                int offset = 0;
                // Stops at end of stream, when read returns -1, even if fewer than size bytes have
                // arrived.
                while(count != -1 && offset < size) {
                    if(offset == data.length) {
                        byte[] grown = new byte[(int)Math.min((long)size, (long)data.length * 2L)];
                        System.arraycopy(data, 0, grown, 0, offset);
                        data = grown;
                    }

                    if((count = this.session.dis.read(data, offset, data.length - offset)) > 0) {
                        offset += count;
                        int totalBytes = Session_ME.gI().recvByteCount + Session_ME.gI().sendByteCount;
                        (new StringBuffer(String.valueOf(totalBytes / 1024))).append(".").append(totalBytes % 1024 / 102).append("Kb");
                    }
                }
                // Counts the body plus 5 header bytes, whichever header form was used.
                this.session.recvByteCount += offset + 5;

                if(this.session.keyReady) {
                    for(int i = 0; i < data.length; ++i) {
                        data[i] = Session_ME.decodeByte(this.session, data[i]);
                    }
                }

                DataStream message = new DataStream(cmd, data);

                try {
                    // Handler errors are printed and the loop goes on, so one bad message does not
                    // end the reader.
                    if(message.type == -27) {
                        this.readKey(message);
                    } else {
                        this.session.messageHandler.onMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        if(this.session.connecting) {
            if(this.session.messageHandler != null) {
                // With a handler set, a drop more than 500 ms after connecting counts as a
                // completed load; an earlier drop counts as a failed connection.
                if(System.currentTimeMillis() - this.session.timeConnected > 500L) {
                    GameCanvas.instance.onLoadComplete();
                } else {
                    Controller.onConnectionFail();
                }
            }

            if(this.session.connection != null) {
                Session_ME.cleanNetwork(this.session);
            }
        }

    }

    // Reads the session key; each byte is chained with the one before it
    private void readKey(DataStream message) throws IOException {
        // A signed length byte: a value above 127 gives a negative array size, which throws and is
        // printed by the caller's catch.
        byte keyLength = message.dataIn.readByte();
        this.session.key = new byte[keyLength];

        int i;
        for(i = 0; i < keyLength; ++i) {
            this.session.key[i] = message.dataIn.readByte();
        }

        // Running XOR: each byte is XORed with the already-chained byte before it, so read bytes
        // 1, 2, 4 become 1, 3, 7.
        for(i = 0; i < this.session.key.length - 1; ++i) {
            this.session.key[i + 1] ^= this.session.key[i];
        }

        // Decoding starts only once the whole key is chained, and flushPending runs at that point.
        this.session.keyReady = true;
        this.session.flushPending();
    }
}
