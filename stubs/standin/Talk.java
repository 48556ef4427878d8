/*
 * Part of the STAND-IN for the game server (development and tests only; see StandInServer).
 * Talk: chat lines relayed to the other players on the map, notices, the menu every NPC but the
 * healer gives, the healer's own menu, and the prompts (the client's dialogs whose answers come
 * back) that the entries trigger. Every answer is kept in ServerState.answers as "command:
 * fields". The message layouts are those of the client's Controller table (CHAT, NOTICE, NPC_MENU,
 * PROMPT). Each menu's last entry turns PK mode on or off (Combat.togglePk).
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;

public class Talk {

    /** The NPC's first-level entries: News (blinks), four sub-menus of prompts, Ask, Wave. */
    static final String[] MENU = {"News", "Prompts 1", "Prompts 2", "Prompts 3", "Prompts 4", "Ask", "Wave"};
    /** The client action each sub-menu entry prompts for (the client's GameCanvas ids). */
    public static final int[][] PROMPTS = {null,
            {8887, 8889, 8890, 88810, 88812, 88815, 88816},
            {88818, 888181, 88829, 88830, 88832, 88833, 88834},
            {88836, 88837, 88838, 88839, 88840, 88842, 88843},
            {1608, 1700, 8881, 8883, 88823, 88824, 88825, 88826, 88827, 88828}};
    /** The command the Wave entry carries (the client sends it back with command 34). */
    static final short WAVE = 77;
    /** The healer (the NPC template at the east of the first map) gives the potions the auto
     * features use (Items: a type 16 of level 20, a type 18 of level 10, three each) and teaches
     * class 6, whose skills revive others (Combat.SKILLS). */
    static final int HEALER = 1;
    static final String[] HEALER_MENU = {"Big HP Potion", "Elixir", "Learn to revive"};

    /** -23: a chat line, to the others on the map. */
    static void chat(StandInServer s, StandInServer.Conn c, String text) throws IOException {
        if (c.player == null)
            return;
        for (StandInServer.Conn o : World.othersOn(s, c, c.player.map)) {
            StandInServer.Msg out = new StandInServer.Msg();
            out.writeInt(c.player.id);
            out.writeUTF(text);
            o.send(StandInServer.CHAT, out);
        }
    }

    static void notice(StandInServer.Conn c, int kind, String text) throws IOException {
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(kind);
        out.writeUTF(text);
        c.send(StandInServer.NOTICE, out);
    }

    /** 40: the menu of NPC npcId. */
    static void openMenu(StandInServer.Conn c, int npcId) throws IOException {
        StandInServer.Msg out = new StandInServer.Msg();
        boolean healer = npcId == HEALER;
        out.writeUTF(healer ? "I heal. What do you need?" : "Hello! What do you need?");
        out.writeByte((healer ? HEALER_MENU.length : MENU.length) + 1);
        for (int i = 0; healer && i < HEALER_MENU.length; i++) {
            out.writeUTF(HEALER_MENU[i]);
            out.writeBoolean(false);
            out.writeByte(0);
        }
        for (int i = 0; !healer && i < MENU.length; i++) {
            out.writeUTF(MENU[i]);
            out.writeBoolean(i == 0);
            if (i > 0 && i < PROMPTS.length) {
                out.writeByte(1);
                out.writeByte(PROMPTS[i].length);
                for (int id : PROMPTS[i])
                    out.writeUTF(String.valueOf(id));
            } else if (i == MENU.length - 1) {
                out.writeByte(3);
                out.writeShort(WAVE);
            } else {
                out.writeByte(i == 0 ? 0 : 2);
            }
        }
        out.writeUTF(c.player.pk == 3 ? "PK off" : "PK on");
        out.writeBoolean(false);
        out.writeByte(0);
        c.send(StandInServer.NPC_MENU, out);
    }

    /** 29: the entry (and sub-entry) chosen in an NPC's menu. */
    static void menu(StandInServer s, StandInServer.Conn c, int npcId, int entry, int sub) throws IOException {
        s.state.answer("29: " + npcId + " " + entry + " " + sub);
        if (entry == (npcId == HEALER ? HEALER_MENU.length : MENU.length)) {
            s.combat.togglePk(c);
        } else if (npcId == HEALER) {
            if (entry < 2) {
                Items.gift(s, c, entry == 0 ? 7 : 8, 3);
            } else {
                // the client reads the class and its skills as it enters the game with the character
                c.player.classId = 6;
                s.selectChar(c, c.player.name);
            }
        } else if (entry == 0) {
            notice(c, 0, "News: the market opens at noon.");
            notice(c, 1, "Welcome to the stand-in server. Be kind to each other and have fun.");
        } else if (entry < PROMPTS.length && sub < PROMPTS[entry].length) {
            prompt(s, c, PROMPTS[entry][sub]);
        } else {
            StandInServer.Msg out = new StandInServer.Msg();
            out.writeUTF("You asked about entry " + entry + ".");
            c.send(StandInServer.TEXT, out);
        }
    }

    /** Asks for the answer that client action id sends; the value, s1 and s2 are what it needs. */
    static void prompt(StandInServer s, StandInServer.Conn c, int id) throws IOException {
        int value = 0;
        String s1 = "";
        String s2 = "";
        switch (id) {
            case 8887:
            case 8890:
            case 88810:
            case 88829:
            case 88830:
                value = 7;
                break;
            case 88812:
            case 88840:
                // another player on the map, else myself
                value = c.player.id;
                for (StandInServer.Conn o : World.othersOn(s, c, c.player.map))
                    value = o.player.id;
                break;
            case 88818:
            case 888181:
            case 8883:
                value = 12;
                s1 = "code";
                break;
            case 8889:
            case 8881:
                s1 = "code";
                break;
            case 88816:
            case 1608:
                s1 = "Name";
                s2 = "Text";
                break;
            case 88838:
                value = 1;
                s1 = "Amount";
                s2 = "Interest";
                break;
            case 88833:
            case 88834:
            case 88837:
            case 88839:
                value = 1;
                break;
        }
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeInt(id);
        out.writeUTF("Prompt " + id);
        out.writeInt(value);
        out.writeUTF(s1);
        out.writeUTF(s2);
        c.send(StandInServer.PROMPT, out);
    }

    /** The answers to the prompts, each read as the client's Service writes it. */
    static boolean answer(StandInServer s, StandInServer.Conn c, int cmd, int sub, DataInputStream in) throws IOException {
        String a;
        switch (cmd << 8 | sub & 255) {
            case 80 << 8:
            case 81 << 8:
            case 44 << 8:
            case 66 << 8:
            case 99 << 8:
            case 106 << 8:
                a = "" + in.readInt();
                break;
            case 24 << 8:
                a = in.readUTF();
                break;
            case 107 << 8:
                a = "" + in.readByte();
                break;
            case 47 << 8:
                a = in.readByte() + " " + in.readByte();
                break;
            case 56 << 8:
            case -28 << 8 | -68 & 255:
                a = "";
                break;
            case -22 << 8:
                a = in.readUTF() + " | " + in.readUTF();
                break;
            case -21 << 8:
                a = in.readUTF() + " | " + in.readByte();
                break;
            case 34 << 8:
                a = "" + in.readShort();
                break;
            case 92 << 8:
                a = in.readShort() + " " + in.readUTF() + (in.available() > 0 ? " " + in.readByte() : "");
                break;
            case 118 << 8:
                a = in.readUTF() + " " + in.readShort();
                break;
            case -28 << 8 | -97 & 255:
                a = in.readInt() + " " + in.readUTF();
                break;
            case -28 << 8 | -61 & 255:
                a = in.readByte() + " " + in.readUTF();
                break;
            case -28 << 8 | -95 & 255:
                a = in.readUTF();
                break;
            case -28 << 8 | -104 & 255:
                a = in.readInt() + " " + in.readInt();
                break;
            case -28 << 8 | -90 & 255:
            case -28 << 8 | -89 & 255:
            case -28 << 8 | -105 & 255:
            case -28 << 8 | -103 & 255:
            case -28 << 8 | -102 & 255:
            case -30 << 8 | -62 & 255:
            case -30 << 8 | -60 & 255:
                a = "" + in.readInt();
                break;
            default:
                return false;
        }
        s.state.answer(cmd + (sub != 0 ? "/" + sub : "") + ": " + a);
        // these three leave the client's prompt (or its wait) open until the server answers
        if (cmd == -28 && sub == -97)
            s.text(c, "Answer " + s.state.answers.size() + " received: " + a + ".");
        if (cmd == 47)
            s.text(c, "Your task: bring three flowers to the elder.");
        if (cmd == -28 && sub == -68)
            s.text(c, "Your request is on its way.");
        return true;
    }
}
