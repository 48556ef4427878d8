/*
 * Builds requests and sends them through the shared Session_ME session, one method per request,
 * all on a single lazily created instance. Each method creates a DataStream with a command byte.
 * It does so either directly or through one of three helpers, which put a sub-command byte first
 * in the payload under command -29, -28 or -30. It then writes its fields in a fixed order and
 * passes the stream to session.send. Field width is set by the write call, not the Java parameter
 * type, so an int passed to writeByte keeps only its low 8 bits. Besides the session, the only
 * state kept is the last position charMove sent.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class Service {

	/**
	 * Assigned once when the instance is constructed, so every method of that instance sends
	 * through the Session_ME that Session_ME.gI() returned at that moment.
	 */
	public Session_ME session = Session_ME.gI();

	/**
	 * Stays null until the first gI() call; after that the same object is reused.
	 */
	private static Service instance;

	// last position sent by charMove
	private int posX;
	private int posY;

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * the session and the stored charMove position are shared by all callers.
	 */
	public static Service gI() {
		if (instance == null) {
			instance = new Service();
		}
		return instance;
	}

	// sub-command wrapped in command -29
	static DataStream newPacket(byte commandId) throws IOException {
		DataStream ms = new DataStream((byte) -29);
		// The sub-command is the first payload byte, so every field a caller writes comes after
		// it. The same sub-command under a different wrapper is a different packet: -122 here is
		// requestPasswordReset, while -122 under -28 is sendEmptyRequestI.
		ms.dataOut.writeByte(commandId);
		return ms;
	}

	// sub-command wrapped in command -28
	public static DataStream newPacketOpen(byte opCode) throws IOException {
		// Public, unlike newPacket and newPacketAlt. sendByteShort and sendByteOp4 also use it
		// with sub-command 122, so the byte written right after 122 tells those two layouts apart.
		DataStream ms = new DataStream((byte) -28);
		ms.dataOut.writeByte(opCode);
		return ms;
	}

	// sub-command wrapped in command -30
	static DataStream newPacketAlt(byte commandId) throws IOException {
		// Sub-command -108 under this wrapper is sendShortByte, while -108 under -28 is
		// requestMobImages. Only the outer command byte separates them.
		DataStream ms = new DataStream((byte) -30);
		ms.dataOut.writeByte(commandId);
		return ms;
	}

    /**
     * Sent on its own and also as the first step of sendLogin, so this packet goes out before the
     * login packet. The field order is fixed: inserting, removing or reordering any write shifts
     * every field after it.
     */
    public final void sendClientInfo() {
        try {
            DataStream ms = newPacket((byte)-125);
            // The client type goes out as one byte, so only its low 8 bits are kept. The platform
            // and flags written next follow the same one-byte or one-boolean width.
            ms.dataOut.writeByte(GameMidlet.clientType);
            ms.dataOut.writeByte(DeviceInfo.platform);
            ms.dataOut.writeBoolean(GameCanvas.deviceSideConnect);
            // Screen width and height are full 4-byte ints, unlike the one-byte fields around
            // them.
            ms.dataOut.writeInt(GameCanvas.screenWidth);
            ms.dataOut.writeInt(GameCanvas.screenHeight);
            ms.dataOut.writeBoolean(ChatField.chatOpen);
            ms.dataOut.writeBoolean(GameCanvas.hasPointer);
            // writeUTF writes a 2-byte length followed by the encoded text, so the platform string
            // carries its own length.
            ms.dataOut.writeUTF(System.getProperty("microedition.platform"));
            // A zero byte and a zero int are written as fixed values in these two slots, between
            // the platform string and the version byte.
            ms.dataOut.writeByte(0);
            ms.dataOut.writeInt(0);
            // Only the low 8 bits of mResources.version are sent.
            ms.dataOut.writeByte(mResources.version);
            ms.dataOut.writeInt(GameMidlet.clientId);
            ms.dataOut.writeUTF(GameMidlet.clientName);
            session.send(ms);
            // close sits inside the try after send, so it runs only when every earlier step
            // completed without throwing.
            ms.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two packets leave in order: first the client info, then the login fields. sendClientInfo
     * handles its own IOException, so the login packet is still built and sent when the client
     * info step failed.
     */
    public final void sendLogin(String user, String pass, String server) {
        Service.gI().sendClientInfo();
        try {
            DataStream ms = newPacket((byte)-127);
            ms.dataOut.writeUTF(user);
            ms.dataOut.writeUTF(pass);
            ms.dataOut.writeUTF(server);
            // The fourth and fifth fields are empty strings. writeUTF still writes a 2-byte zero
            // length for each, so the field count and positions stay fixed.
            ms.dataOut.writeUTF("");
            ms.dataOut.writeUTF("");
            // The sixth field is the value TaskOrder.getKey returns for the key "random", written
            // as a string.
            ms.dataOut.writeUTF(TaskOrder.getKey("random"));
            // The language goes as a single byte, after all six strings.
            ms.dataOut.writeByte(GameMidlet.language);
            session.send(ms);
            ms.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain command 118 with three strings. sendShortStringB also uses command 118 but writes one
     * string followed by a short, so the two layouts share a command byte.
     */
    public final void sendRegister(String user, String pass, String email) {
        try {
            DataStream ms = new DataStream((byte) 118);
            ms.dataOut.writeUTF(user);
            ms.dataOut.writeUTF(pass);
            ms.dataOut.writeUTF(email);
            session.send(ms);
            ms.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-command -122 under -29, carrying the email as its only field.
     */
    public final void requestPasswordReset(String email) {
        try {
            DataStream ms = newPacket((byte)-122);
            ms.dataOut.writeUTF(email);
            session.send(ms);
            ms.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command -17 with no payload. There is no try block, so any runtime exception from send or
     * close goes to the caller.
     */
    public final void requestChangeMap() {
        DataStream ms = new DataStream((byte)-17);
        session.send(ms);
        ms.close();
    }

    /**
     * Both arguments go as single bytes, so a value above 127 arrives as negative when read back
     * signed: 200 reads as -56. The empty catch drops any failure without printing, and close is
     * skipped in that case because it sits inside the try.
     */
    public final void requestChangeZone(int a, int b) {
        DataStream ms = new DataStream((byte)28);
        try {
            ms.dataOut.writeByte(a);
            ms.dataOut.writeByte(b);
            session.send(ms);
            ms.close();
        }
        catch (Exception err) {
        }
    }

    // only sends when the position changed since the last call
    public final void charMove(int x, int y) {
        try {
            // Both stored fields start at 0, so a first call with (0, 0) sends nothing. Any other
            // first position differs and is sent.
            int dx = x - this.posX;
            int dy = y - this.posY;
            if (dx != 0 || dy != 0) {
                DataStream ms = new DataStream((byte)1);
                // writeShort keeps the low 16 bits of each coordinate, so x = 70000 goes out as
                // 4464.
                ms.dataOut.writeShort(x);
                ms.dataOut.writeShort(y);
                // The stored position is updated before send. If send throws, the new position
                // still counts as sent, and a repeat call with the same coordinates sends nothing.
                this.posX = x;
                this.posY = y;
                session.send(ms);
                ms.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the -28 wrapper by hand with sub-command -126. These are the same two leading bytes
     * that newPacketOpen((byte)-126) would produce, and the name string follows them.
     */
    public final void selectChar(String name) {
        DataStream ms = new DataStream((byte)-28);
        try {
            ms.dataOut.writeByte(-126);
            ms.dataOut.writeUTF(name);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // send runs outside the try, so it also runs after a write has thrown, carrying whatever
        // bytes were written before the failure.
        session.send(ms);
    }

    /**
     * Same hand-built -28 layout as selectChar, with sub-command -125: the name, then gender and
     * partId as one byte each. As in selectChar, send sits after the try.
     */
    public final void createChar(String name, int gender, int partId) {
        DataStream ms = new DataStream((byte)-28);
        try {
            ms.dataOut.writeByte(-125);
            ms.dataOut.writeUTF(name);
            ms.dataOut.writeByte(gender);
            ms.dataOut.writeByte(partId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        session.send(ms);
    }

    /**
     * Uses the shape most methods below share. ms starts as null, the try builds and sends, the
     * catch prints any exception, and finally calls close whether or not send threw.
     */
    public final void requestMobImages(int templateId) {
        DataStream ms = null;
        try {
            ms = newPacketOpen((byte)-108);
            ms.dataOut.writeByte(templateId);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.close();
        }
    }

    /**
     * Command 42 with two single bytes. Each int keeps its low 8 bits, so a = 300 goes out as 44.
     */
    public final void sendTwoBytes(int a, int b) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)42);
            ms.dataOut.writeByte(a);
            ms.dataOut.writeByte(b);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }finally {
            ms.close();
        }
    }

    /**
     * A full 4-byte value followed by one mode byte, 5 payload bytes in all.
     */
    public final void sendIntByte(int value, int mode) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)94);
            ms.dataOut.writeInt(value);
            ms.dataOut.writeByte(mode);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.close();
        }
    }

    /**
     * Under -30 with sub-command -109: one type byte, then value as a 2-byte short, so value -1 is
     * sent as the two bytes 0xFF 0xFF.
     */
    public final void sendByteShortPair(int type, int value) {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-109);
            ms.dataOut.writeByte(type);
            ms.dataOut.writeShort(value);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The same two field widths as sendByteShortPair in the opposite order, short first and then
     * byte, under sub-command -108.
     */
    public final void sendShortByte(int value, int mode) {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-108);
            ms.dataOut.writeShort(value);
            ms.dataOut.writeByte(mode);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 15 with one index byte. The four methods from here through boxToBag share this
     * one-byte layout and differ only in command byte: 15, 108, 16 and 17.
     */
    public final void unequipItem(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)15);
            ms.dataOut.writeByte(index);
            session.send(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void unmount(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)108);
            ms.dataOut.writeByte(index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void bagToBox(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)16);
            ms.dataOut.writeByte(index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Identical to bagToBox except for command byte 17 instead of 16.
     */
    public final void boxToBag(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)17);
            ms.dataOut.writeByte(index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            ms.close();
        }
    }

    /**
     * Command 11 with the index byte. After the send attempt, the method inspects the local bag
     * slot.
     */
    public final void useItem(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)11);
            ms.dataOut.writeByte(index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
        // runs after the send attempt, whether or not it succeeded. The packet carries only the
        // low 8 bits of index, but the lookup uses the full int, and an index outside arrItemBag
        // throws here, outside any catch.
        if (Char.getMyChar().arrItemBag[index] != null && Char.getMyChar().arrItemBag[index].template.type == 24) {
            // For an item whose template type is 24, the screen focus is reset and
            // Waypoint.activate is called with an empty string. Other types, or an empty slot,
            // cause no local change.
            GameScr.gI().resetFocus();
            Waypoint.activate("");
        }
    }

    /**
     * Calls GameCanvas.dialog.switchToMe before building anything. Every item-list method below
     * that takes Item arguments does the same.
     */
    public final void sendItemQuantity(int index, int quantity) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)14);
            ms.dataOut.writeByte(index);
            // The quantity int is present only when quantity exceeds 1. The payload is 1 byte for
            // a quantity of 1, 0 or below, and 5 bytes otherwise: (3, 1) sends one byte and (3,
            // 10) sends five.
            if (quantity > 1) {
                ms.dataOut.writeInt(quantity);
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void buyItem(int flag, int id, int quantity) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)13);
            ms.dataOut.writeByte(flag);
            ms.dataOut.writeByte(id);
            // Same conditional field as sendItemQuantity, but as a short. Quantity 5 makes a
            // 4-byte payload, and 40000 goes out as a bit pattern that a signed reader sees as
            // -25536.
            if (quantity > 1) {
                ms.dataOut.writeShort(quantity);
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 41 with the skill id as a short.
     */
    public final void selectSkill(int skillId) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)41);
            ms.dataOut.writeShort(skillId);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sends only the -30 wrapper and sub-command -77, with no payload fields.
     */
    public final void sendEmptyRequestA() {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-77);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 36 with an empty payload.
     */
    public final void openUIZone() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)36);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Same two-byte layout as sendTwoBytes, under command 12 instead of 42.
     */
    public final void sendTwoBytesB(int a, int b) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)12);
            ms.dataOut.writeByte(a);
            ms.dataOut.writeByte(b);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * npcId goes as a short here, but menu writes its npcId as one byte. An id of 200 fits this
     * field, yet reads as -56 from the menu byte.
     */
    public final void openMenu(int npcId) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)40);
            ms.dataOut.writeShort(npcId);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Three single bytes under command 29, in the order npcId, selected, subSelected.
     */
    public final void menu(int npcId, int selected, int subSelected) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)29);
            ms.dataOut.writeByte(npcId);
            ms.dataOut.writeByte(selected);
            ms.dataOut.writeByte(subSelected);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 34 with one short.
     */
    public final void sendShortCommand(short id) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)34);
            ms.dataOut.writeShort(id);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 92 with a short and then a string. sendShortStringByte shares command 92 and appends
     * one more byte.
     */
    public final void sendShortString(short code, String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)92);
            ms.dataOut.writeShort(code);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -103 under -30 with one type byte. The same sub-command under -28 is
     * sendIntRequestV, which carries an int.
     */
    public final void requestItem(int type) {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-103);
            ms.dataOut.writeByte(type);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * This method and the next send only the -30 wrapper with sub-command -107 or -106.
     */
    public final void sendEmptyRequestB() {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-107);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestC() {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-106);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * This method and the next carry one int under -30, with sub-commands -105 and -104.
     */
    public final void sendIntRequestA(int a) {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-105);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestB(int a) {
        DataStream ms = null;
        try {
            ms = newPacketAlt((byte)-104);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 19 followed by one index byte per item.
     */
    public final void collectItems(Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)19);
            // Null slots are skipped and no count is written, so the payload length equals the
            // number of non-null items: [a, null, b] gives 2 bytes. A null array throws inside the
            // try; the catch prints it and finally still closes the stream.
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The accept flag comes first, then the main item index, then the non-null list indices with
     * no count. A null mainItem throws before the list is written, so nothing is sent.
     */
    public final void sendItemListWithFlag(Item mainItem, Item[] items, boolean accept) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)21);
            ms.dataOut.writeBoolean(accept);
            ms.dataOut.writeByte(mainItem.index);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Same layout as collectItems, under command 20 instead of 19.
     */
    public final void collectItemsToBox(Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)20);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 22 with the single item's index byte. A null item throws and nothing is sent.
     */
    public final void sendItem(Item item) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)22);
            ms.dataOut.writeByte(item.index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Commands 44, 99, 106 and 66 in the methods from here on each carry one int and differ only
     * in command byte.
     */
    public final void sendIntRequestC(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)44);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestD(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)99);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestE(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)106);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * One byte under command 107, next to sendIntRequestE's 4-byte int under command 106.
     */
    public final void sendByteRequestE(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)107);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestF(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)66);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Empty payload under command 56. The next two methods do the same under commands 57 and 46.
     */
    public final void sendEmptyRequestD() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)56);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestE() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)57);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestF() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)46);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendItemIdList(int mode, Item[] items) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)45);
            ms.dataOut.writeInt(mode);
            // The first pass counts non-null items so that the count byte written next matches the
            // indices the second pass writes. With 5 slots holding 3 items, the payload is mode (4
            // bytes) + count (1) + 3 indices = 8 bytes. A count above 255 keeps only its low 8
            // bits.
            int count = 0;
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ++count;
                }
            }
            ms.dataOut.writeByte(count);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

	/**
	 * targetKind == 0 returns before anything is built, so no packet goes out. targetKind is read
	 * only when both vectors are non-empty: 1 picks command 4 and 2 picks command 73. Any
	 * exception, such as a null vector or an element of the wrong class, is dropped without
	 * printing.
	 */
	public final void sendAttack(MyVector mobs, MyVector chars, int targetKind) {
		DataStream ms = null;
		if (targetKind == 0)
			return;
		try {
			// when either vector is empty, the packet carries only the other one and has no count
			// byte: monster ids under command 60, or char ids under command 61. When both are
			// empty ms stays null and the check below returns without sending.
			if (mobs.size() <= 0 || chars.size() <= 0) {
				if (mobs.size() > 0) {
					ms = new DataStream((byte) 60);
					for (int i = 0; i < mobs.size(); ++i) {
						Monster monster = (Monster) mobs.elementAt(i);
						ms.dataOut.writeByte(monster.mobId);
					}
				} else if (chars.size() > 0) {
					ms = new DataStream((byte) 61);
					for (int i = 0; i < chars.size(); ++i) {
						Char c = (Char) chars.elementAt(i);
						ms.dataOut.writeInt(c.charID);
					}
				}
			} else {
				// for a targetKind other than 1 or 2, ms stays null here, so the next write throws
				// and the empty catch drops it; nothing is sent.
				if (targetKind == 1)
					ms = new DataStream((byte) 4);
				else if (targetKind == 2)
					ms = new DataStream((byte) 73);
				// mixed layout is a monster count byte, one id byte per monster, then one int
				// per char with no count. For example, 2 monsters and 1 char give 1 + 2 + 4 = 7
				// payload bytes.
				ms.dataOut.writeByte(mobs.size());
				for (int i = 0; i < mobs.size(); ++i) {
					Monster monster = (Monster) mobs.elementAt(i);
					ms.dataOut.writeByte(monster.mobId);
				}
				Char c;
				// A null entry is written as -1 rather than skipped, so the number of ints always
				// equals chars.size().
				for (int i = 0; i < chars.size(); ++i) {
					c = (Char) chars.elementAt(i);
					if (c != null)
						ms.dataOut.writeInt(c.charID);
					else
						ms.dataOut.writeInt(-1);
				}
			}
			if (ms == null)
				return;
			session.send(ms);
		} catch (Exception ex) {
		}
	}

    public final void pickUpItem(int id) {
        DataStream ms = null;
        for (int i = 0; i < GameScr.itemDrops.size(); ++i) {
            GameScr.itemDrops.elementAt(i);
        }
        // Command -14 with the id as a short, so an id above 32767 is sent as its low 16 bits.
        try {
            ms = new DataStream((byte)-14);
            ms.dataOut.writeShort(id);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command -12 with the bag index as one byte.
     */
    public final void dropItem(int index) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-12);
            ms.dataOut.writeByte(index);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Empty payload under command -9; sortBox below is the same under -10.
     */
    public final void sortBag() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-9);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sortBox() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-10);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 47 with taskId and type as one byte each.
     */
    public final void getTask(int taskId, int type) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)47);
            ms.dataOut.writeByte(taskId);
            ms.dataOut.writeByte(type);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The text is a single writeUTF field. writeUTF throws UTFDataFormatException when the encoded
     * text exceeds 65535 bytes; the catch prints it, and nothing is sent.
     */
    public final void chat(String text) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-23);
            ms.dataOut.writeUTF(text);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -78 under -28 with one string.
     */
    public final void sendStringRequestC(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-78);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -122, -121, -120, -119 and -101 under -28, in this method and the four after
     * it, each send no payload.
     */
    public final void sendEmptyRequestI() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-122);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestJ() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-121);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestK() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-120);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestL() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-119);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestM() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-101);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Commands 43, 80, 81, 65 and 68 in this run each carry one int. Between them,
     * sendStringRequestD and sendStringRequestE carry one string under commands 59 and 79.
     */
    public final void sendIntRequestG(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)43);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringRequestD(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)59);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestH(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)80);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestI(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)81);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestJ(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)65);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestK(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)68);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -79 under -30 with one int. The same sub-command under -28 is
     * sendEmptyRequestAB, which has no payload.
     */
    public final void sendIntRequestL(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-79);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringRequestE(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)79);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -109 under -28 with one byte. Under -30 the same sub-command is
     * sendByteShortPair.
     */
    public final void sendByteRequestG(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-109);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -93, -87 and -86 under -30, in this method and the next two, each carry one
     * byte. Under -28, -93 and -87 are string packets instead.
     */
    public final void sendByteRequestH(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-93);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendByteRequestI(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-87);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendByteRequestJ(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-86);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Takes no argument. It reads the own character's direction at call time and sends its low 8
     * bits under command 74.
     */
    public final void castSelfSkill() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)74);
            ms.dataOut.writeByte(Char.getMyChar().direction);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -88 under -30 with no payload. Under -28, -88 is sendThreeBytes.
     */
    public final void sendEmptyRequestN() {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-88);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * writeBoolean sends one byte, 1 for true and 0 for false.
     */
    public final void sendBooleanRequest(boolean flag) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-76);
            ms.dataOut.writeBoolean(flag);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 83 with an empty payload.
     */
    public final void sendEmptyRequestO() {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)83);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Private, with no payload under -30/-85. sendEmptyRequestQ below is the same with sub-command
     * -84.
     */
    private void sendEmptyRequestP() {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-85);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 100 with one byte.
     */
    public final void sendByteRequestK(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)100);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Writes a count byte, then one int per element. Unlike sendAttack, a null element is not
     * replaced by -1; it throws on c.charID, the catch prints the exception, and nothing is sent.
     * A vector of 300 chars writes a count byte of 44.
     */
    public final void sendCharIds(MyVector vcChar) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)25);
            ms.dataOut.writeByte(vcChar.size());
            for (int i = 0; i < vcChar.size(); ++i) {
                Char c = (Char)vcChar.elementAt(i);
                ms.dataOut.writeInt(c.charID);
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    private void sendEmptyRequestQ() {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-84);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -83 under -30 with one string.
     */
    public final void sendStringRequestF(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-83);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Commands 23 and 24, here and in the next method, each carry one string.
     */
    public final void sendStringRequestG(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)23);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringRequestH(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)24);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * A constant zero byte follows the string under command 93.
     */
    public final void sendStringWithZero(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)93);
            ms.dataOut.writeUTF(s);
            ms.dataOut.writeByte(0);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The private string senders use commands -20, -21 and -19, and sendStringPair uses -22.
     * sendStringRequestJ shares -21 with sendStringPairWithByte, which appends a byte after its
     * string.
     */
    private void sendStringRequestI(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-20);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    private void sendStringRequestJ(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-21);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Two strings back to back. Each carries its own writeUTF length, so the second can be found
     * without a separator.
     */
    public void sendStringPair(String s1, String s2) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-22);
            ms.dataOut.writeUTF(s1);
            ms.dataOut.writeUTF(s2);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    private void sendStringRequestK(String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)-19);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Same two-string layout as sendStringPair, under -28/-99 instead of plain command -22.
     */
    public final void sendStringPairB(String s1, String s2) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-99);
            ms.dataOut.writeUTF(s1);
            ms.dataOut.writeUTF(s2);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendBytesPacket(String s, byte[] d, byte a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-67);
            ms.dataOut.writeUTF(s);
            // The int length prefix marks where the raw bytes end. An empty array sends length 0
            // and no bytes, then the trailing byte.
            ms.dataOut.writeInt(d.length);
            ms.dataOut.write(d);
            // write(int) emits only the low 8 bits, so widening the byte a to int still emits
            // exactly one byte equal to a.
            ms.dataOut.write((int)a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -65 under -30 with one string.
     */
    public final void sendStringRequestL(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-65);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -70 under -30 with one byte. Under -28, -70 is sendStringRequestP, a string
     * packet.
     */
    public final void sendByteRequestL(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-70);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringInt(String s, int idx) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-97);
            // idx is written before s, the reverse of the parameter order.
            ms.dataOut.writeInt(idx);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -115 under -28 with one int.
     */
    public final void sendIntRequestM(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-115);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -113, -112, -111 and -114 under -28, in this method and the next three, send no
     * payload.
     */
    public final void sendEmptyRequestR() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-113);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestS() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-112);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestT() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-111);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestU() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-114);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -63, -61, -62 and -60 under -30, in this method and the next three, each carry
     * one int. The methods are not in numeric order of sub-command.
     */
    public final void sendIntRequestN(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-63);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestO(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-61);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestP(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-62);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestQ(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketAlt((byte)-60);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -95 under -28 with one string.
     */
    public final void sendStringRequestM(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-95);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * A string followed by one byte under -28/-94.
     */
    public final void sendStringByte(String s, int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-94);
            ms.dataOut.writeUTF(s);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -93 under -28 with one string. Under -30, -93 is sendByteRequestH.
     */
    public final void sendStringRequestN(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-93);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -92 and, in sendEmptyRequestW below, -91 under -28 send no payload.
     */
    public final void sendEmptyRequestV() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-92);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -90 and -89 under -28, here and in the next method, each carry one int.
     */
    public final void sendIntRequestR(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-90);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestS(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-89);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendEmptyRequestW() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-91);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Three single bytes under -28/-88.
     */
    public final void sendThreeBytes(int a, int b, int c) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-88);
            ms.dataOut.writeByte(a);
            ms.dataOut.writeByte(b);
            ms.dataOut.writeByte(c);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -87 and -70 under -28, here and in the next method, each carry one string.
     * Under -30 the same values are one-byte packets.
     */
    public final void sendStringRequestO(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-87);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringRequestP(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-70);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -68 under -28 with no payload.
     */
    public final void sendEmptyRequestX() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-68);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -69 under -28 with no payload.
     */
    public final void requestRevive() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-69);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-command -62 under -28 with no payload. Under -30, -62 is sendIntRequestP.
     */
    public final void sendEmptyRequestZ() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-62);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * One index byte, then quantity as a full 4-byte int, so no quantity is narrowed here, unlike
     * buyItem's short.
     */
    public final void splitItem(int index, int quantity) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-85);
            ms.dataOut.writeByte(index);
            ms.dataOut.writeInt(quantity);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Sub-commands -105, -102 and -103 under -28, in this method, sendIntRequestU and
     * sendIntRequestV, each carry one int.
     */
    public final void sendIntRequestT(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-105);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestU(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-102);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Two ints under -28/-104, 8 payload bytes.
     */
    public final void sendIntPair(int a, int b) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-104);
            ms.dataOut.writeInt(a);
            ms.dataOut.writeInt(b);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestV(int a) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-103);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

	/**
	 * Sub-command -82 under -28 with no payload.
	 */
	public final void sendEmptyRequestAA() {
		DataStream ms = null;
		try {
			ms = Service.newPacketOpen((byte) -82);
			session.send(ms);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ms.close();
		}
	}

    /**
     * Sub-command -79 under -28 with no payload.
     */
    public final void sendEmptyRequestAB() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-79);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The item's index as one byte, then a as an int. A null item throws before anything is sent.
     */
    public final void sendItemInt(Item item, int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)102);
            ms.dataOut.writeByte(item.index);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Commands 104 and 105, here and in the next method, each carry one int.
     */
    public final void sendIntRequestW(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)104);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendIntRequestX(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)105);
            ms.dataOut.writeInt(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Takes no argument and reads GameScr.selectedSlot at call time. sendStringRequestQ and
     * sendEmptyRequestAC below start their payload with the same value.
     */
    public final void sendCurrentScrByte() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-72);
            ms.dataOut.writeByte(GameScr.selectedSlot);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringRequestQ(String s) {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-61);
            // The slot byte comes first, then the string.
            ms.dataOut.writeByte(GameScr.selectedSlot);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Carries one byte, the current GameScr.selectedSlot, under -28/-60.
     */
    public final void sendEmptyRequestAC() {
        DataStream ms = null;
        try {
            ms = Service.newPacketOpen((byte)-60);
            ms.dataOut.writeByte(GameScr.selectedSlot);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    // first item of template 10 or 11, then all items of template 455 or 456
    private void sendItemsByTemplate(Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)110);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
                    ms.dataOut.writeByte(items[i].index);
                    // The break stops after the first template 10 or 11 match, so a second such
                    // item is not sent. When none is present, the packet starts directly with the
                    // 455 or 456 indices, and no count or marker separates the two groups.
                    break;
                }
            }
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Writes the mainItem index, then every non-null item whose template id is 455, 456 or 457.
     * Items with other templates are left out of the packet.
     */
    public final void sendItemWithList(Item mainItem, Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)111);
            ms.dataOut.writeByte(mainItem.index);
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
                    ms.dataOut.writeByte(items[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    // sent only when at least 20 items of template 454 are given
    public final void sendItemWithMinCount(Item mainItem, Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)112);
            ms.dataOut.writeByte(mainItem.index);
            int count = 0;
            // Indices are written during counting, so the stream is already filled before the
            // count check.
            for (int i = 0; i < items.length; ++i) {
                if (items[i] != null && items[i].template.id == 454) {
                    ms.dataOut.writeByte(items[i].index);
                    ++count;
                }
            }
            // With 19 matching items, the dialog is shown and the method returns without sending.
            // The return still passes through finally, which closes the stream. Items of other
            // templates neither count nor get written.
            if (count < 20) {
                GameCanvas.showDialog(mResources.needMoreItems);
                return;
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 113 with one short.
     */
    public final void sendShortRequestA(int a) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)113);
            ms.dataOut.writeShort(a);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendStringPairWithByte(String s1, String s2, byte a) {
        DataStream ms = null;
        // Joins the two strings with one space, so ("ab", "cd") sends "ab cd". A null s1 becomes
        // the text "null" through String.valueOf, and append writes a null s2 as "null" too.
        String s = new StringBuffer(String.valueOf(s1)).append(" ").append(s2).toString();
        try {
            ms = new DataStream((byte)-21);
            ms.dataOut.writeUTF(s);
            ms.dataOut.writeByte(a);
            session.send(ms);
        }
        catch (Exception e) {
        }
        finally {
            ms.close();
        }
    }

    /**
     * Writes the string before the short, the reverse of the parameter order.
     */
    public final void sendShortStringB(short id, String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)118);
            ms.dataOut.writeUTF(s);
            ms.dataOut.writeShort(id);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Takes a short but writes one byte, so 260 goes out as 4.
     */
    private void sendShortByteB(short mid) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)119);
            ms.dataOut.writeByte((int)mid);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * One byte, then a string, under command 121.
     */
    public final void sendByteString(byte mid, String s) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)121);
            ms.dataOut.writeByte((int)mid);
            ms.dataOut.writeUTF(s);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Under -28 with sub-command 122. mid2 is declared as a short but written as a byte. With mid
     * = 4, the bytes are identical to what sendByteOp4 sends, since that method fixes the first
     * byte at 4.
     */
    public final void sendByteShort(byte mid, short mid2) {
        DataStream ms = null;
        try {
            ms = (newPacketOpen((byte)122));
            ms.dataOut.writeByte((int)mid);
            ms.dataOut.writeByte((int)mid2);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Same layout as sendShortString under command 92, with one extra byte after the string.
     */
    public final void sendShortStringByte(short id, String s, byte mid) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)92);
            ms.dataOut.writeShort(id);
            ms.dataOut.writeUTF(s);
            ms.dataOut.writeByte((int)mid);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Seven strings in order under command 123. As in sendClientInfo, close sits inside the try,
     * so it runs only when every write and the send complete.
     */
    private void sendSevenStrings(String s0, String s1, String s2, String s3, String s4, String s5, String s6) {
        try {
            DataStream ms = new DataStream((byte)123);
            ms.dataOut.writeUTF(s0);
            ms.dataOut.writeUTF(s1);
            ms.dataOut.writeUTF(s2);
            ms.dataOut.writeUTF(s3);
            ms.dataOut.writeUTF(s4);
            ms.dataOut.writeUTF(s5);
            ms.dataOut.writeUTF(s6);
            session.send(ms);
            ms.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The byte 4 is fixed as the first field after sub-command 122, and b follows.
     */
    public final void sendByteOp4(byte b) {
        DataStream ms = null;
        try {
            ms = (newPacketOpen((byte)122));
            ms.dataOut.writeByte(4);
            ms.dataOut.writeByte((int)b);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * The mode byte selects the layout. Mode 0 sends it1, it2 and then every non-null list entry.
     * Mode 1 drops it1 and sends it2 and the list. Mode 2 or 3 sends only it2. Any other mode
     * sends the mode byte alone. Mode 0 with two list items gives 1 + 1 + 1 + 2 = 5 bytes. Mode 2
     * never touches it1 or items, so those may be null.
     */
    public final void sendItemsByMode(byte mode, Item it1, Item it2, Item[] items) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)124);
            ms.dataOut.writeByte((int)mode);
            if (mode == 0) {
                ms.dataOut.writeByte(it1.index);
                ms.dataOut.writeByte(it2.index);
                for (int i = 0; i < items.length; ++i) {
                    if (items[i] != null) {
                        ms.dataOut.writeByte(items[i].index);
                    }
                }
            }
            else if (mode == 1) {
                ms.dataOut.writeByte(it2.index);
                for (int i = 0; i < items.length; ++i) {
                    if (items[i] != null) {
                        ms.dataOut.writeByte(items[i].index);
                    }
                }
            }
            else if (mode == 2 || mode == 3) {
                ms.dataOut.writeByte(it2.index);
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 126 with one index byte per non-null entry and no count.
     */
    public final void sendItemsArray(Item[] vitem) {
        GameCanvas.dialog.switchToMe();
        DataStream ms = null;
        try {
            ms = new DataStream((byte)126);
            for (int i = 0; i < vitem.length; ++i) {
                if (vitem[i] != null) {
                    ms.dataOut.writeByte(vitem[i].index);
                }
            }
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Command 125 with a leading byte of 1, then the id as a short. sendShortRequestB writes 2 in
     * that first byte instead.
     */
    private void sendShortOp(short id) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)125);
            ms.dataOut.writeByte(1);
            ms.dataOut.writeShort(id);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    public final void sendShortRequestB(int id) {
        DataStream ms = null;
        try {
            ms = new DataStream((byte)125);
            ms.dataOut.writeByte(2);
            ms.dataOut.writeShort(id);
            session.send(ms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            ms.close();
        }
    }

    /**
     * Reads GameMidlet.username and GameMidlet.password at call time and sends them as two strings
     * under -28/-59.
     */
    private void sendServerInfo() {
		try {
			DataStream ms = Service.newPacketOpen((byte) -59);
			ms.dataOut.writeUTF(GameMidlet.username);
			ms.dataOut.writeUTF(GameMidlet.password);
			session.send(ms);
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
    
}
