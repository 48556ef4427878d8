package unnamed;

import java.io.IOException;

/**
 * One item held by a character: in the bag, worn (bodyItems), in the box or in a mount slot
 * (equipItems). index is its position in the array that holds it.
 */
public class Item {
    public int bodyType;
    public boolean bound;
    public int index;
    public boolean isExpires;
    public boolean isLocked;
    public MyVector options;
    public int quantity;
    public int state;
    public ItemTemplate template;
    public int typeUI;
    public int upgrade;

    /**
     * Template types 0 to 15 are worn in bodyItems at their type.
     */
    public boolean isTypeBody() {
        // Types 0 to 15 give sixteen body slots, one per type.
        return this.template.type >= 0 && this.template.type < 16;
    }

    /**
     * Template types 29 to 33 are mounts, kept in equipItems at the type minus 29.
     */
    public boolean isTypeMount() {
        // Types 29 to 33 fill five mount slots, 0 to 4.
        return this.template.type >= 29 && this.template.type <= 33;
    }

    /**
     * Reads a whole item array: its size as a byte, then per slot the template id as a short
     * (-1 for an empty slot) and, for a filled slot, the quantity (int), the lock flag, the
     * upgrade (byte) and the options (a count byte, then per option its template index and value
     * as shorts). state and typeUI are set to the given values.
     */
    public static Item[] readItems(DataStream msg, int state) throws IOException {
        // The size is an unsigned byte, so from 0 to 255 slots.
        Item[] items = new Item[msg.dataIn.readUnsignedByte()];
        for (int i = 0; i < items.length; i++) {
            short id = msg.dataIn.readShort();
            // An empty slot has no further bytes and stays null.
            if (id < 0) {
                continue;
            }
            Item item = new Item();
            item.index = i;
            item.state = state;
            // The UI type always equals the state.
            item.typeUI = state;
            item.template = ItemTemplates.get(id);
            item.quantity = msg.dataIn.readInt();
            item.isLocked = msg.dataIn.readBoolean();
            item.upgrade = msg.dataIn.readByte();
            int count = msg.dataIn.readUnsignedByte();
            // With no options, options stays null rather than empty.
            if (count > 0) {
                item.options = new MyVector();
                for (int k = 0; k < count; k++) {
                    // The template index is read before the value, since arguments are read left
                    // to right.
                    item.options.addElement(new LevelEntry(msg.dataIn.readShort(), msg.dataIn.readShort()));
                }
            }
            items[i] = item;
        }
        return items;
    }
    /**
     * One of my item arrays: a kind byte (0 bag, 1 body, 2 box, 3 mounts), then readItems.
     */
    public static void readList(DataStream msg) throws IOException {
        Char me = Char.getMyChar();
        int kind = msg.dataIn.readByte();
        if (kind == 0) {
            // States are 3 for the bag, 5 for the body, 4 for the box and 41 for mounts.
            me.arrItemBag = readItems(msg, 3);
        } else if (kind == 1) {
            me.bodyItems = readItems(msg, 5);
            // Item sets are only recounted when the worn items change.
            me.updateItemSets();
        } else if (kind == 2) {
            me.boxItems = readItems(msg, 4);
        } else {
            // Any other kind byte, not just 3, replaces the mounts.
            me.equipItems = readItems(msg, 41);
        }
    }
}
