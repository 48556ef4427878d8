package unnamed;

/**
 * A map item. State 0 falls, state 1 rests, and state 2 flies to a picker and is then removed.
 */
public final class ItemInstance {
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public int stepX;
    public int stepY;
    public int id;
    public ItemTemplate template;
    public byte state;
    public CharacterRef owner;

    /**
     * A dropped item sits at x destX and falls 5 pixels per frame from startY until it reaches
     * destY.
     */
    public ItemInstance(short id, short templateId, int startX, int startY, int destX, int destY) {
        this.id = id;
        this.template = ItemTemplates.get(templateId);
        this.posX = destX;
        this.posY = startY;
        this.targetX = destX;
        this.targetY = destY;
        // The >> 2 is a floor quarter: a travel of -10 gives -3.
        this.stepX = destX - startX >> 2;
        this.stepY = 5;
    }

    public ItemInstance(short id, short templateId, int x, int y) {
        this.id = id;
        this.template = ItemTemplates.get(templateId);
        this.targetX = x;
        this.posX = x;
        this.targetY = y;
        this.posY = y;
        this.state = 1;
    }

    public final void setTarget(int destX, int destY) {
        this.targetX = destX;
        this.targetY = destY;
        // Steps are a quarter of the distance at call time, so the item arrives in about four
        // frames. The < 4 test absorbs rounding; for example, a distance of 30 gives steps of 7,
        // and after four steps 2 pixels remain.
        this.stepX = destX - this.posX >> 2;
        this.stepY = destY - this.posY >> 2;
        this.state = 2;
    }
    /**
     * One frame: a dropped item falls stepY a frame until it lands (state 1); a picked one
     * (state 2) flies a quarter of the way a frame and leaves GameScr.itemDrops on arrival.
     */
    public final void update() {
        if (this.state == 0) {
            this.posY += this.stepY;
            if (this.posY >= this.targetY) {
                this.posY = this.targetY;
                this.state = 1;
            }
        } else if (this.state == 2) {
            this.posX += this.stepX;
            this.posY += this.stepY;
            if (Math.abs(this.targetX - this.posX) < 4 && Math.abs(this.targetY - this.posY) < 4) {
                remove();
            }
        }
    }

    /**
     * Takes the item off the map, and out of my focus.
     */
    private void remove() {
        GameScr.itemDrops.removeElement(this);
        if (Char.getMyChar().itemFocus == this) {
            Char.getMyChar().itemFocus = null;
        }
    }

    /**
     * The item's art is a blank placeholder: a small box standing on the ground point.
     */
    public final void paint(GameGraphics g) {
        g.setColor(0xffffff);
        g.drawRect(this.posX - 4, this.posY - 8, 8, 8);
    }

    /**
     * Map item messages: 0 drops an item (id, template, start x, y, ground x, y as shorts),
     * 1 lays one on the ground (id, template, x, y), 2 lets the character with the given int id
     * pick the item with the given id up.
     */
    public static void read(DataStream msg) throws java.io.IOException {
        int kind = msg.dataIn.readByte();
        short id = msg.dataIn.readShort();
        if (kind == 0) {
            GameScr.itemDrops.addElement(new ItemInstance(id, msg.dataIn.readShort(), msg.dataIn.readShort(), msg.dataIn.readShort(), msg.dataIn.readShort(), msg.dataIn.readShort()));
        } else if (kind == 1) {
            GameScr.itemDrops.addElement(new ItemInstance(id, msg.dataIn.readShort(), msg.dataIn.readShort(), msg.dataIn.readShort()));
        } else {
            // A pick-up by an unknown character removes the item at once. An unknown item id is
            // ignored.
            int charId = msg.dataIn.readInt();
            Char c = charId == Char.getMyChar().charID ? Char.getMyChar() : GameScr.findCharById(charId);
            for (int i = 0; i < GameScr.itemDrops.size(); i++) {
                ItemInstance item = (ItemInstance) GameScr.itemDrops.elementAt(i);
                if (item.id == id) {
                    if (c == null) {
                        item.remove();
                    } else {
                        item.setTarget(c.cx, c.cy - 10);
                    }
                    return;
                }
            }
        }
    }
}
