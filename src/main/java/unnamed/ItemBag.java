/*
 * Holds an item-slot array whose length depends on type: 0 gives 8, 1 gives 18, 2 gives 10, 3
 * gives 2; any other type leaves slots null.
 */
package unnamed;

public final class ItemBag {
    public ItemSlot[] slots;

    public ItemBag(int type) {
        if (type == 0) {
            this.slots = new ItemSlot[8];
        }
        if (type == 1) {
            this.slots = new ItemSlot[18];
        }
        if (type == 2) {
            this.slots = new ItemSlot[10];
        }
        if (type == 3) {
            this.slots = new ItemSlot[2];
        }
    }
}
