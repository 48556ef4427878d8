package unnamed;

/**
 * Speech bubble over an NPC or a character. The owner keeps it in its chatPopup field; a bubble
 * whose owner dropped it (Char.clearNpcFocus) is no longer drawn.
 */
public final class ChatPopup {

    /** The bubbles on screen, painted by paintAll in map coordinates. */
    private static MyVector popups = new MyVector();

    private String[] lines;
    private int width;
    /** Frames left; a type 1 bubble of an NPC stays until it is replaced or dropped. */
    private int timer;
    private Npc npc;
    private Char owner;

    /**
     * An empty text only takes the NPC's bubble away.
     */
    public static void show(String text, int type, Npc npc) {
        if (npc == null) {
            return;
        }
        // Any bubble the NPC had is dropped first, so an NPC has at most one.
        popups.removeElement(npc.chatPopup);
        npc.chatPopup = null;
        // text must not be null; only an empty text hides the bubble.
        if (text.equals("")) {
            return;
        }
        ChatPopup p = create(text);
        if (type == 1) {
            // paintAll counts down only positive timers, so -1 never reaches 0.
            p.timer = -1;
        }
        p.npc = npc;
        npc.chatPopup = p;
    }

    /**
     * A chat line over a character, mine or another player's.
     */
    public static void show(String text, Char c) {
        if (c == null) {
            return;
        }
        // Unlike the NPC form, an empty text still makes a bubble here.
        popups.removeElement(c.chatPopup);
        ChatPopup p = create(text);
        p.owner = c;
        c.chatPopup = p;
    }

    private static ChatPopup create(String text) {
        ChatPopup p = new ChatPopup();
        // Lines wrap at 120 pixels; the box is the widest line plus 8.
        p.lines = mFont.shadowFont.splitLines(text, 120);
        for (int i = 0; i < p.lines.length; i++) {
            if (mFont.shadowFont.stringWidth(p.lines[i]) > p.width) {
                p.width = mFont.shadowFont.stringWidth(p.lines[i]);
            }
        }
        p.width += 8;
        // The bubble lasts 100 calls of paintAll.
        p.timer = 100;
        popups.addElement(p);
        return p;
    }

    public static void paintAll(GameGraphics g) {
        // Walks backwards so removing an entry keeps the remaining indices valid.
        for (int i = popups.size() - 1; i >= 0; i--) {
            ChatPopup p = (ChatPopup) popups.elementAt(i);
            if (p.timer > 0) {
                p.timer--;
            }
            if (p.timer == 0 || p.npc != null && p.npc.chatPopup != p
                    || p.owner != null && p.owner.chatPopup != p) {
                // The owner's field is cleared only while it still points here; a newer bubble is
                // kept.
                if (p.owner != null && p.owner.chatPopup == p) {
                    p.owner.chatPopup = null;
                }
                popups.removeElementAt(i);
                continue;
            }
            int x = p.npc != null ? p.npc.cx : p.owner.cx;
            int y = p.npc != null ? p.npc.cy : p.owner.cy;
            int boxHeight = p.lines.length * mFont.shadowFont.lineHeight + 4;
            // The box sits 60 pixels above the owner: 3 lines of height 12 make a 40-pixel box
            // whose top is 100 above cy.
            y -= 60 + boxHeight;
            g.setColor(0xFFFFFF);
            g.fillRect(x - p.width / 2, y, p.width, boxHeight);
            g.setColor(0);
            g.drawRect(x - p.width / 2, y, p.width, boxHeight);
            for (int j = 0; j < p.lines.length; j++) {
                mFont.shadowFont.drawString(g, p.lines[j], x, y + 2 + j * mFont.shadowFont.lineHeight, 2);
            }
        }
    }
}
