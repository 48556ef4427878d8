package unnamed;

public final class ItemInstance {
    public int posX;
    public int posY;
    public int targetX;
    public int targetY;
    public int stepX;
    public int stepY;
    public int typeId;
    public ItemTemplate template;
    public byte state;
    public CharacterRef owner;

    public ItemInstance(short typeId, short templateId, int startX, int startY, int destX, int destY) {
        this.typeId = typeId;
        this.template = ItemTemplates.get(templateId);
        this.posX = destX;
        this.posY = startY;
        this.targetX = destX;
        this.targetY = destY;
        this.stepX = destX - startX >> 2;
        this.stepY = 5;
    }

    public ItemInstance(short typeId, short templateId, int x, int y) {
        this.typeId = typeId;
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
        this.stepX = destX - this.posX >> 2;
        this.stepY = destY - this.posY >> 2;
        this.state = 2;
    }
}
