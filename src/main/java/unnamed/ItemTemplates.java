package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The item templates the server sent, by id.
 */
public class ItemTemplates {
    /**
     * Keyed by a Short id, so lookups must box the id as a Short too; an Integer key of the same
     * value never matches.
     */
    private static Hashtable templates = new Hashtable();

    public static ItemTemplate get(short id) {
        // Null when the server has sent no template with this id.
        return (ItemTemplate) templates.get(new Short(id));
    }

    /**
     * Reads the option templates (a count short, then per option its pattern, category and
     * amount) into GameScr.templates, then the item templates (a count short, then per item its
     * id short, type byte, name, part short, level byte and stackable flag).
     */
    public static void read(DataStream msg) throws IOException {
        // The option table is replaced outright, while the item table below is only added to: an
        // id sent again replaces its template, and items not sent again stay from an earlier read.
        GameScr.templates = new ItemTemplate[msg.dataIn.readShort()];
        for (int i = 0; i < GameScr.templates.length; i++) {
            ItemTemplate t = new ItemTemplate();
            t.pattern = msg.dataIn.readUTF();
            t.category = msg.dataIn.readByte();
            t.amount = msg.dataIn.readByte();
            GameScr.templates[i] = t;
        }
        int count = msg.dataIn.readShort();
        for (int i = 0; i < count; i++) {
            ItemTemplate t = new ItemTemplate();
            t.id = msg.dataIn.readShort();
            t.type = msg.dataIn.readByte();
            t.name = msg.dataIn.readUTF();
            t.part = msg.dataIn.readShort();
            t.level = msg.dataIn.readByte();
            t.isUpToUp = msg.dataIn.readBoolean();
            templates.put(new Short(t.id), t);
        }
    }
}
