/*
 * Shows three character slots side by side, lets the player pick one with the left and right keys
 * or by touching it, and then either logs in with that character or opens the creation screen. The
 * per-slot arrays (names, part ids, levels, infos, genders) are filled from outside and read by
 * slot index 0 to 2, and paint builds each named slot's figure from part templates. update handles
 * input and calls tick, which scrolls the shared GameScr.cameraX and runs a short countdown after
 * a touch release before confirmSelection fires. performAction receives the soft-key commands
 * built in the constructor.
 */
package unnamed;

import main.GameCanvas;

public final class CharSelectScreen extends BaseScreen implements CommandListener2 {

    /**
     * Shared screen, created lazily by getInstance; the public constructor can still build others.
     */
    private static CharSelectScreen instance;

    private int slotWidth;

    private int slotHeight;

    private int slotGap;

    private int slotX;

    private int slotY;

    /**
     * Slot under selection, 0 to 2, or -1 after a touch release outside the slots, which leaves no
     * slot highlighted and blocks the delayed confirm in tick.
     */
    public int selectedIndex;

    /**
     * Part ids index GameScr.partTemplates; these and the other per-slot arrays are read at
     * indexes 0 to 2, so each needs at least three entries before paint runs.
     */
    public int[] headPartIds;

    public int[] legPartIds;

    public int[] armPartIds;

    public int[] weaponPartIds;

    public int[] levels;

    /**
     * A null name marks an empty slot: paint skips it, and confirmSelection opens character
     * creation for it instead of logging in.
     */
    public String[] playerNames;

    public String[] infos;

    public byte[] genders;

    private MenuButton selectButton;

    /**
     * Ticks left before a touch-release confirm; 0 means none is pending.
     */
    private int countdown;

    /**
     * Starts true and is only ever set false, in switchToMe, when some slot has a name.
     */
    public boolean allEmpty = true;

    private int screenHeightCache;

    private int screenWidthCache;

    public static CharSelectScreen getInstance() {
        if (instance == null) {
            instance = new CharSelectScreen();
        }
        return instance;
    }

    public CharSelectScreen() {
        int _height = GameCanvas.screenHeight;
        int _width = GameCanvas.screenHeight;

        // Default slots are 48 by 85, narrowed to 32 on screens under 160 pixels. slotX centres
        // three slot widths without the gaps, then shifts 5 left; e.g. width 176 gives ((176 -
        // 144) >> 1) - 5 = 11.
        slotWidth = 48;
        slotHeight = 85;
        if (GameCanvas.screenWidth < 160) {
            slotWidth = 32;
        }
        slotGap = 7;
        slotX = ((GameCanvas.screenWidth - slotWidth * 3) >> 1) - 5;
        slotY = GameCanvas.centerY - (slotHeight >> 1) + 10;
        // Wide touch screens get 74 by 110 slots with 25-pixel gaps; e.g. width 360 gives slotX =
        // ((360 - 222) >> 1) - 20 = 49. Below 320 the gap shrinks to 6 so three slots fit; e.g.
        // width 240 gives slotX = 9 - 6 = 3.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth > 200) {
            slotWidth = 74;
            slotGap = 25;
            slotHeight = 110;
            slotX = ((GameCanvas.screenWidth - slotWidth * 3) >> 1) - 20;
            slotY = GameCanvas.centerY - (slotHeight >> 1);
            if (GameCanvas.screenWidth < 320) {
                slotGap = 6;
                slotX = ((GameCanvas.screenWidth - slotWidth * 3) >> 1) - 6;
            }
        }
        leftCommand = null;
        // Command ids 1000 and 1001 come back through performAction as confirm and back.
        selectButton = new MenuButton(mResources.selectLabel, this, 1000, null);
        centerCommand = new MenuButton("", this, 1000, null);
        rightCommand = new MenuButton(mResources.backLabel, this, 1001, null);
        leftCommand = selectButton;
        // On touch devices only the back command stays, because slots are picked by tapping.
        if (GameCanvas.hasPointer) {
            centerCommand = null;
            leftCommand = null;
        }
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= 320) {
            // On wide touch screens the back button sits 88 pixels right of centre and 26 pixels
            // above the bottom edge.
            rightCommand.posX = GameCanvas.screenWidth / 2 + 88;
            rightCommand.posY = GameCanvas.screenHeight - 26;
        }
    }

    /**
     * Needs selectedIndex in 0 to 2. A named slot sends its name to the server and shows a wait
     * dialog with isLoading set; an empty slot switches to the creation screen.
     */
    private void confirmSelection() {
        if (playerNames[selectedIndex] != null) {
            Service.gI().selectChar(playerNames[selectedIndex]);
            GameCanvas.showWaitDialog(mResources.LinhSuSu);
            GameCanvas.isLoading = true;
        } else {
            CreateCharScreen.getInstance().switchToMe();
        }
    }

    public final void update() {
        super.update();
        tick();
        // Key 6 moves right and key 4 moves left, each wrapping within 0 to 2.
        if (GameCanvas.keyPressed[6]) {
            selectedIndex++;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
        }
        if (GameCanvas.keyPressed[4]) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
        // While pressed inside the strip, the slot is the distance from slotX divided by one
        // slot-plus-gap step, clamped to 0..2; e.g. slotX 49 and step 99 put pointerX 200 in slot
        // 151 / 99 = 1. The strip is three steps wide, so a point in the trailing gap gives 3 and
        // clamps to 2.
        if (GameCanvas.pointerDown && GameCanvas.isPointerInBox(slotX, slotY, (slotWidth + slotGap) * 3, slotHeight)) {
            int index;
            if ((index = (GameCanvas.pointerX - slotX) / (slotWidth + slotGap)) > 2) {
                index = 2;
            }
            if (index < 0) {
                index = 0;
            }
            selectedIndex = index;
        }
        // A release inside the strip arms a five-tick countdown so the highlight shows before tick
        // confirms; a release elsewhere clears the selection.
        if (GameCanvas.pointerReleased) {
            if (GameCanvas.isPointerInBox(slotX, slotY, (slotWidth + slotGap) * 3, slotHeight)) {
                countdown = 5;
            } else {
                selectedIndex = -1;
            }
        }
        // Clearing held and pressed keys makes each key press act in one update only.
        GameCanvas.clearKeyHeld();
        GameCanvas.clearKeyPressed();
    }

    public final void tick() {
        // Moves the shared camera one pixel per tick and wraps it back to 100 once it passes three
        // screen widths plus 100.
        GameScr.cameraX++;
        if (GameScr.cameraX > GameCanvas.screenWidth * 3 + 100) {
            GameScr.cameraX = 100;
        }
        // Confirm runs on the tick the countdown reaches 0, and only if a slot is still selected.
        if (countdown > 0) {
            countdown--;
            if (countdown == 0 && selectedIndex >= 0) {
                confirmSelection();
            }
        }
    }

    public final void switchToMe() {
        // Drops loaded map tiles and requests garbage collection before the screen becomes active.
        TileMap.clearTiles();
        System.gc();
        super.switchToMe();
        // If no slot holds a name, the player goes straight to character creation.
        for (int i = 0; i < playerNames.length; i++) {
            if (playerNames[i] != null) {
                allEmpty = false;
                break;
            }
        }
        if (allEmpty) {
            CreateCharScreen.getInstance().switchToMe();
        }
    }

    public final void paint(GameGraphics g) {
        GameCanvas.paintBackground(g);
        int i = 0;
        // First pass draws all three frames: drawSelection for the selected slot and drawHighlight
        // for the others, then drawBoxPlain outlines each one.
        while (i < 3) {
            if (selectedIndex == i) {
                MenuRenderer.drawSelection(slotX + i * (slotWidth + slotGap), slotY, slotWidth, slotHeight, g);
            } else {
                MenuRenderer.drawHighlight(slotX + i * (slotWidth + slotGap), slotY, slotWidth, slotHeight, g);
            }
            MenuRenderer.drawBoxPlain(slotX + i * (slotWidth + slotGap), slotY, slotWidth, slotHeight, g);
            i++;
        }
        // Second pass draws only named slots; part ids pick templates whose slots supply frame ids
        // and per-part offsets.
        for (i = 0; i < 3; i++) {
            if (playerNames[i] != null) {
                ItemBag headBag = GameScr.partTemplates[headPartIds[i]];
                ItemBag legBag = GameScr.partTemplates[legPartIds[i]];
                ItemBag armBag = GameScr.partTemplates[armPartIds[i]];
                ItemBag weaponBag = GameScr.partTemplates[weaponPartIds[i]];
                // Falls back to the gender's default head when the template has fewer than 8 slots,
                // a null slot, or a sprite that is not loaded yet.
                if (headBag.slots == null || headBag.slots.length < 8) {
                    Char.getMyChar();
                    headBag = Char.getBuffTemplate(genders[i]);
                } else {
                    for (int j = 0; j < headBag.slots.length; j++) {
                        if (headBag.slots[j] == null || !SpriteDrawer.isLoaded(headBag.slots[j].frameId)) {
                            Char.getMyChar();
                            headBag = Char.getBuffTemplate(genders[i]);
                            break;
                        }
                    }
                }
                // Each poseOffsets[0][k] row gives the bag slot index, the x offset and the upward
                // y offset. Weapon, legs, arm and head are drawn in that order, so the head lands on
                // top.
                int targetX = slotX + i * (slotWidth + slotGap) + (slotWidth >> 1);
                // Key devices stand the figure 16 below the slot centre and show name, level and
                // info for the selected slot only, in rows 45, 28 and 16 above the slots at screen
                // centre.
                if (!GameCanvas.hasPointer) {
                    int targetY = slotY + (slotHeight >> 1) + 16;
                    SpriteDrawer.draw(g, weaponBag.slots[Char.poseOffsets[0][3][0]].frameId, targetX + Char.poseOffsets[0][3][1] + weaponBag.slots[Char.poseOffsets[0][3][0]].offsetX, targetY - Char.poseOffsets[0][3][2] + weaponBag.slots[Char.poseOffsets[0][3][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, legBag.slots[Char.poseOffsets[0][1][0]].frameId, targetX + Char.poseOffsets[0][1][1] + legBag.slots[Char.poseOffsets[0][1][0]].offsetX, targetY - Char.poseOffsets[0][1][2] + legBag.slots[Char.poseOffsets[0][1][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, armBag.slots[Char.poseOffsets[0][2][0]].frameId, targetX + Char.poseOffsets[0][2][1] + armBag.slots[Char.poseOffsets[0][2][0]].offsetX, targetY - Char.poseOffsets[0][2][2] + armBag.slots[Char.poseOffsets[0][2][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, headBag.slots[Char.poseOffsets[0][0][0]].frameId, targetX + Char.poseOffsets[0][0][1] + headBag.slots[Char.poseOffsets[0][0][0]].offsetX, targetY - Char.poseOffsets[0][0][2] + headBag.slots[Char.poseOffsets[0][0][0]].offsetY, 0, 0);
                    if (selectedIndex == i) {
                        mFont.bigFont.drawString(g, (new StringBuffer().append(mResources.infoLabels[0]).append(": ")).append(playerNames[i]).toString(), GameCanvas.centerX, slotY - 45, 2);
                        mFont.normalFont.drawString(g, (new StringBuffer().append(mResources.infoLabels[1]).append(": ")).append(levels[i]).toString(), GameCanvas.centerX, slotY - 28, 2, mFont.shadowFont);
                        mFont.normalFont.drawString(g, infos[i], GameCanvas.centerX, slotY - 16, 2, mFont.shadowFont);
                    }
                } else {
                    // Touch devices stand the figure 5 above the slot centre and print name and
                    // level below it in every named slot; info is added only on screens wider than
                    // 200.
                    int targetY = slotY + (slotHeight >> 1) - 5;
                    SpriteDrawer.draw(g, weaponBag.slots[Char.poseOffsets[0][3][0]].frameId, targetX + Char.poseOffsets[0][3][1] + weaponBag.slots[Char.poseOffsets[0][3][0]].offsetX, targetY - Char.poseOffsets[0][3][2] + weaponBag.slots[Char.poseOffsets[0][3][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, legBag.slots[Char.poseOffsets[0][1][0]].frameId, targetX + Char.poseOffsets[0][1][1] + legBag.slots[Char.poseOffsets[0][1][0]].offsetX, targetY - Char.poseOffsets[0][1][2] + legBag.slots[Char.poseOffsets[0][1][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, armBag.slots[Char.poseOffsets[0][2][0]].frameId, targetX + Char.poseOffsets[0][2][1] + armBag.slots[Char.poseOffsets[0][2][0]].offsetX, targetY - Char.poseOffsets[0][2][2] + armBag.slots[Char.poseOffsets[0][2][0]].offsetY, 0, 0);
                    SpriteDrawer.draw(g, headBag.slots[Char.poseOffsets[0][0][0]].frameId, targetX + Char.poseOffsets[0][0][1] + headBag.slots[Char.poseOffsets[0][0][0]].offsetX, targetY - Char.poseOffsets[0][0][2] + headBag.slots[Char.poseOffsets[0][0][0]].offsetY, 0, 0);
                    mFont.bigFont.drawString(g, playerNames[i], targetX, slotY + (slotHeight >> 1) + 5, 2);
                    mFont.normalFont.drawString(g, (new StringBuffer().append(mResources.infoLabels[1]).append(": ")).append(levels[i]).toString(), targetX, slotY + (slotHeight >> 1) + 22, 2);
                    if (GameCanvas.screenWidth > 200) {
                        mFont.normalFont.drawString(g, infos[i], targetX, slotY + (slotHeight >> 1) + 34, 2);
                    }
                }
            }
        }
        // Superclass paint runs last, so the commands draw over the slots.
        super.paint(g);
    }

    /**
     * 1000 confirms the selection; 1001 disconnects the session and hands control to the canvas's
     * onLoadComplete.
     */
    public final void performAction(int action, Object data) {
        switch (action) {
            case 1000:
                confirmSelection();
                break;

            case 1001:
                Session_ME.gI().disconnect();
                GameCanvas.instance.onLoadComplete();
                break;
        }
    }

}
