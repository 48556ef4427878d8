/*
 * Part of the STAND-IN for the game server (development and tests only; see StandInServer).
 * Items: the templates, each character's bag, body, box and mount slots (ServerState.Player),
 * the items lying on each map, and the handlers of the item requests, each read exactly as the
 * client's Service.java writes it. The reply layouts are those of the client's Controller table.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Items {

    /** Sizes of the bag, the body (worn at the template type), the box and the mount slots. */
    static final int BAG = 20, BODY = 16, BOX = 20, MOUNTS = 5;

    /** Item templates; the id is the index. Type 1 weapon, 2 armour, 3 ring, 6 hat, 16 HP and
     * 17 MP potions, 18 a potion that gives a buff (Combat.potion), 29 a mount. */
    static final String[] NAMES = {"Wooden Sword", "Cloth Armor", "Straw Hat", "HP Potion", "MP Potion", "Pony", "Iron Ring",
            "Big HP Potion", "Elixir"};
    /** Per template: type, part, level, stackable (1), and what it adds worn: speed, max HP, max MP. */
    static final int[][] TEMPLATES = {
            {1, 4, 1, 0, 0, 0, 0},
            {2, 13, 1, 0, 0, 40, 0},
            {6, 12, 1, 0, 0, 10, 10},
            {16, 0, 1, 1, 0, 0, 0},
            {17, 0, 1, 1, 0, 0, 0},
            {29, 0, 1, 0, 2, 0, 0},
            {3, 0, 1, 0, 1, 0, 20},
            {16, 0, 20, 1, 0, 0, 0},
            {18, 0, 10, 1, 0, 0, 0}};
    /** Item option templates (patterns with "#" for the value): category, amount. */
    static final String[] OPTIONS = {"Attack +#", "Max HP +#"};

    public static class Item {
        public int template;
        public int quantity = 1;
        public boolean locked;
        public int upgrade;

        public Item(int template, int quantity) {
            this.template = template;
            this.quantity = quantity;
        }

        boolean stackable() {
            return TEMPLATES[template][3] == 1;
        }
    }

    /** An item on the ground of a map. */
    public static class MapItem {
        public int id, map, x, y;
        Item item;
    }

    public static final List<MapItem> ground = new ArrayList<MapItem>();
    static int nextMapItemId = 1;

    /** A new character's things: a sword, armour and a hat, two stacks of HP potions and one of
     * MP potions, a ring and a pony in the bag; the box starts empty. */
    static void give(ServerState.Player p) {
        p.bag = new Item[BAG];
        p.worn = new Item[BODY];
        p.box = new Item[BOX];
        p.mounts = new Item[MOUNTS];
        int[][] start = {{0, 1}, {1, 1}, {2, 1}, {3, 5}, {4, 4}, {3, 3}, {6, 1}, {5, 1}};
        for (int i = 0; i < start.length; i++)
            p.bag[i] = new Item(start[i][0], start[i][1]);
        p.bag[1].upgrade = 2;
    }

    /** A gift (Talk's healer): quantity of a template onto a stack of its kind or into the first
     * free bag slot, and a notice of it. */
    static void gift(StandInServer s, StandInServer.Conn c, int template, int quantity) throws IOException {
        ServerState.Player p = c.player;
        Item it = new Item(template, quantity);
        int to = place(p.bag, it);
        if (to < 0) {
            s.text(c, "The bag is full.");
            return;
        }
        put(p.bag, to, it);
        sendList(c, 0);
        Talk.notice(c, 0, "You got " + NAMES[template] + " x" + quantity + ".");
    }

    /** On entering the game: the templates, then the four item arrays. */
    static void sendAll(StandInServer.Conn c) throws IOException {
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeShort(OPTIONS.length);
        for (String o : OPTIONS) {
            out.writeUTF(o);
            out.writeByte(2);
            out.writeByte(2);
        }
        out.writeShort(NAMES.length);
        for (int i = 0; i < NAMES.length; i++) {
            out.writeShort(i);
            out.writeByte(TEMPLATES[i][0]);
            out.writeUTF(NAMES[i]);
            out.writeShort(TEMPLATES[i][1]);
            out.writeByte(TEMPLATES[i][2]);
            out.writeBoolean(TEMPLATES[i][3] == 1);
        }
        c.send(StandInServer.ITEM_TEMPLATES, out);
        for (int kind = 0; kind < 4; kind++)
            sendList(c, kind);
    }

    /** One item array: kind 0 bag, 1 body, 2 box, 3 mounts. */
    static void sendList(StandInServer.Conn c, int kind) throws IOException {
        ServerState.Player p = c.player;
        Item[] items = kind == 0 ? p.bag : kind == 1 ? p.worn : kind == 2 ? p.box : p.mounts;
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(kind);
        out.writeByte(items.length);
        for (Item it : items) {
            if (it == null) {
                out.writeShort(-1);
                continue;
            }
            out.writeShort(it.template);
            out.writeInt(it.quantity);
            out.writeBoolean(it.locked);
            out.writeByte(it.upgrade);
            // an upgraded item carries one option, worth 10 per upgrade level
            out.writeByte(it.upgrade > 0 ? 1 : 0);
            if (it.upgrade > 0) {
                out.writeShort(1);
                out.writeShort(10 * it.upgrade);
            }
        }
        c.send(StandInServer.ITEM_LIST, out);
    }

    /** Speed, max HP and max MP from the base values and what is worn. */
    static void writeParam(StandInServer.Msg out, ServerState.Player p) throws IOException {
        out.writeByte(p.speed + worn(p, 4));
        out.writeInt(maxHp(p));
        out.writeInt(p.maxMp + worn(p, 6));
    }

    /** The max HP with what is worn: the cap of healing and revive (Combat). */
    static int maxHp(ServerState.Player p) {
        return p.maxHp + worn(p, 5);
    }

    /** What the worn items and mounts add up to in column k of TEMPLATES. */
    private static int worn(ServerState.Player p, int k) {
        int sum = 0;
        for (Item[] worn : new Item[][]{p.worn, p.mounts})
            for (Item it : worn)
                if (it != null)
                    sum += TEMPLATES[it.template][k];
        return sum;
    }

    private static int free(Item[] items) {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null)
                return i;
        return -1;
    }

    /** Where an item goes in items: onto a stack of its kind if it stacks, else the first free slot. */
    private static int place(Item[] items, Item it) {
        if (it.stackable())
            for (int i = 0; i < items.length; i++)
                if (items[i] != null && items[i].template == it.template && items[i].locked == it.locked)
                    return i;
        return free(items);
    }

    /** Puts it at slot dest that place gave: into the free slot, or onto the stack there. */
    private static void put(Item[] items, int dest, Item it) {
        if (items[dest] == null)
            items[dest] = it;
        else
            items[dest].quantity += it.quantity;
    }

    private static Item at(Item[] items, int i) {
        return i >= 0 && i < items.length ? items[i] : null;
    }

    // ---- handlers ----

    /** 11, byte bag index: a body item is worn at its type, a mount in its slot (the worn one
     * goes to the bag slot), a potion is drunk (one less in the stack). */
    static void use(StandInServer s, StandInServer.Conn c, int index) throws IOException {
        ServerState.Player p = c.player;
        Item it = at(p.bag, index);
        if (it == null)
            return;
        int type = TEMPLATES[it.template][0];
        Item[] worn = type < 16 ? p.worn : type >= 29 && type <= 33 ? p.mounts : null;
        if (worn == null) {
            if (--it.quantity <= 0)
                p.bag[index] = null;
            sendList(c, 0);
            s.combat.potion(c, type);
            return;
        }
        int slot = worn == p.worn ? type : type - 29;
        p.bag[index] = worn[slot];
        worn[slot] = it;
        it.locked = true;
        // the drawn parts follow what is worn, as the client's Char.useItem sets them
        if (type == 1)
            p.weapon = TEMPLATES[it.template][1];
        else if (type == 2)
            p.legs = TEMPLATES[it.template][1];
        else if (type == 6)
            p.body = TEMPLATES[it.template][1];
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(index);
        writeParam(out, p);
        c.send(StandInServer.ITEM_USE, out);
    }

    /** 15, byte body slot: the worn item goes to the first free bag slot. */
    static void unequip(StandInServer s, StandInServer.Conn c, int slot) throws IOException {
        ServerState.Player p = c.player;
        int to = free(p.bag);
        if (at(p.worn, slot) == null || to < 0) {
            s.text(c, to < 0 ? "The bag is full." : "Nothing is worn there.");
            return;
        }
        p.bag[to] = p.worn[slot];
        p.worn[slot] = null;
        // the bare parts the client's Char.unequipBodyItem puts back
        if (slot == 1)
            p.weapon = 15;
        else if (slot == 2)
            p.legs = ServerState.LEG_PARTS[p.gender];
        else if (slot == 6)
            p.body = ServerState.BODY_PARTS[p.gender];
        StandInServer.Msg out = new StandInServer.Msg();
        writeParam(out, p);
        out.writeShort(0); // HP regeneration
        out.writeShort(0); // MP regeneration
        out.writeByte(slot);
        out.writeByte(to);
        out.writeShort(p.head);
        c.send(StandInServer.ITEM_UNEQUIP, out);
    }

    /** 108, byte mount slot: the mount goes to the first free bag slot. */
    static void unmount(StandInServer s, StandInServer.Conn c, int slot) throws IOException {
        ServerState.Player p = c.player;
        int to = free(p.bag);
        if (at(p.mounts, slot) == null || to < 0) {
            s.text(c, to < 0 ? "The bag is full." : "No mount there.");
            return;
        }
        p.bag[to] = p.mounts[slot];
        p.mounts[slot] = null;
        StandInServer.Msg out = new StandInServer.Msg();
        writeParam(out, p);
        out.writeShort(0); // HP regeneration
        out.writeShort(0); // MP regeneration
        out.writeByte(slot);
        out.writeByte(to);
        c.send(StandInServer.MOUNT_TO_BAG, out);
    }

    /** 16 (bag to box, byte bag index) and 17 (box to bag, byte box index): a stack joins a stack
     * of its kind there, anything else takes the first free slot. */
    static void move(StandInServer s, StandInServer.Conn c, int index, boolean toBox) throws IOException {
        ServerState.Player p = c.player;
        Item[] from = toBox ? p.bag : p.box, to = toBox ? p.box : p.bag;
        Item it = at(from, index);
        if (it == null)
            return;
        int dest = place(to, it);
        if (dest < 0) {
            s.text(c, toBox ? "The box is full." : "The bag is full.");
            return;
        }
        from[index] = null;
        put(to, dest, it);
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(index);
        out.writeByte(dest);
        c.send(toBox ? StandInServer.BAG_TO_BOX : StandInServer.BOX_TO_BAG, out);
    }

    /** -9 (bag) and -10 (box): the client's sort rule, so both sides keep the same slots: stacks of
     * one kind and lock state join the first of them, then every item moves down into the first
     * free slots in order. */
    static void sort(Item[] items) {
        for (int i = 0; i < items.length; i++)
            for (int j = i + 1; j < items.length && items[i] != null && items[i].stackable(); j++)
                if (items[j] != null && items[j].template == items[i].template && items[j].locked == items[i].locked) {
                    items[i].quantity += items[j].quantity;
                    items[j] = null;
                }
        int n = 0;
        for (int i = 0; i < items.length; i++)
            if (items[i] != null) {
                Item it = items[i];
                items[i] = null;
                items[n++] = it;
            }
    }

    /** -28/-85, byte bag index, int quantity: that many leave the stack for the first free slot. */
    static void split(StandInServer s, StandInServer.Conn c, int index, int quantity) throws IOException {
        ServerState.Player p = c.player;
        Item it = at(p.bag, index);
        int to = free(p.bag);
        if (it == null || quantity <= 0 || quantity >= it.quantity || to < 0) {
            s.text(c, to < 0 ? "The bag is full." : "That stack cannot be split so.");
            return;
        }
        it.quantity -= quantity;
        p.bag[to] = new Item(it.template, quantity);
        p.bag[to].locked = it.locked;
        sendList(c, 0);
    }

    /** 19 (gather into the first listed stack) and 20 (into the box), then bag index bytes to the
     * end of the message. The client keeps its dialog open for the answer; a text tells what was
     * moved, and whether a full box stopped it. */
    static void collect(StandInServer s, StandInServer.Conn c, DataInputStream in, boolean toBox) throws IOException {
        ServerState.Player p = c.player;
        Item first = null;
        int moved = 0;
        boolean full = false;
        while (in.available() > 0) {
            int i = in.readUnsignedByte();
            Item it = at(p.bag, i);
            if (it == null)
                continue;
            if (toBox) {
                int dest = place(p.box, it);
                full = dest < 0;
                if (full)
                    break;
                put(p.box, dest, it);
                p.bag[i] = null;
                moved += it.quantity;
            } else if (first == null) {
                first = it;
            } else if (it != first && it.template == first.template && it.stackable()) {
                first.quantity += it.quantity;
                p.bag[i] = null;
                moved += it.quantity;
            }
        }
        sendList(c, 0);
        if (toBox)
            sendList(c, 2);
        s.text(c, toBox ? "Put " + moved + " into the box." + (full ? " The box is full." : "") : "Gathered " + moved + " into one stack.");
    }

    /** -12, byte bag index: the whole stack falls to the ground at the player's feet. */
    static void drop(StandInServer s, StandInServer.Conn c, int index) throws IOException {
        ServerState.Player p = c.player;
        Item it = at(p.bag, index);
        if (it == null)
            return;
        p.bag[index] = null;
        MapItem m = new MapItem();
        m.id = nextMapItemId++;
        m.map = p.map;
        m.x = p.x;
        m.y = p.y;
        m.item = it;
        ground.add(m);
        sendList(c, 0);
        for (StandInServer.Conn o : s.connections())
            if (o.player != null && o.player.map == p.map) {
                StandInServer.Msg out = new StandInServer.Msg();
                out.writeByte(0);
                out.writeShort(m.id);
                out.writeShort(it.template);
                out.writeShort(p.x);
                out.writeShort(p.y - 24);
                out.writeShort(p.x);
                out.writeShort(p.y);
                o.send(StandInServer.MAP_ITEM, out);
            }
    }

    /** -14, short map item id: the item goes into the bag, flies to the player on every screen on
     * that map, and the player is told what it got. */
    static void pickUp(StandInServer s, StandInServer.Conn c, int id) throws IOException {
        ServerState.Player p = c.player;
        MapItem m = null;
        for (MapItem g : ground)
            if (g.id == id && g.map == p.map)
                m = g;
        if (m == null)
            return;
        int to = place(p.bag, m.item);
        if (to < 0) {
            s.text(c, "The bag is full.");
            return;
        }
        ground.remove(m);
        put(p.bag, to, m.item);
        for (StandInServer.Conn o : s.connections())
            if (o.player != null && o.player.map == p.map) {
                StandInServer.Msg out = new StandInServer.Msg();
                out.writeByte(2);
                out.writeShort(m.id);
                out.writeInt(p.id);
                o.send(StandInServer.MAP_ITEM, out);
            }
        sendList(c, 0);
        StandInServer.Msg out = new StandInServer.Msg();
        out.writeByte(1); // shown as "received <name>"
        out.writeByte(to);
        out.writeShort(m.item.template);
        out.writeBoolean(m.item.locked);
        out.writeBoolean(false);
        out.writeInt(0); // the player's money (the stand-in keeps none)
        c.send(StandInServer.ITEM_RECEIVE, out);
    }

    /** The items on the map the player just entered. */
    static void sendGround(StandInServer.Conn c) throws IOException {
        for (MapItem m : ground)
            if (m.map == c.player.map) {
                StandInServer.Msg out = new StandInServer.Msg();
                out.writeByte(1);
                out.writeShort(m.id);
                out.writeShort(m.item.template);
                out.writeShort(m.x);
                out.writeShort(m.y);
                c.send(StandInServer.MAP_ITEM, out);
            }
    }
}
