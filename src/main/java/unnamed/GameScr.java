package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

/**
 * The in-game screen: the map, its characters, NPCs and mobs, and the camera that follows my
 * character. cameraX/camY (clampedCamY is the same top edge) are the map point at the screen's top
 * left; cameraTargetX/cameraTargetY are where the camera is heading, set by my character's update
 * as its position less charScreenX/charScreenY (the screen point it is kept at) plus a lead of
 * cameraLead pixels in the facing direction.
 */
public class GameScr extends BaseScreen {
    public static MyVector activeDialogs = new MyVector();
    public static EffectCharPaint activeEffect;
    public static int hpPotionCount;
    public static Image trailImage5;
    public static Image trailImage1;
    public static Image bubbleImage;
    public static Image bubbleImageActive;
    public static ItemBag[] partTemplates;
    public static Image trailImage2;
    public static MyVector buyItems = new MyVector();
    public static int camY;
    public static int cameraX;
    public static boolean canProceed;
    public static Item[] receivedItems = new Item[1];
    public static EffectCharPaint[] charEffects;
    public static MyVector charList = new MyVector();
    public static int mpPotionCount;
    public static MyVector chatList = new MyVector();
    public static boolean chatPending;
    public static int comboTimer;
    public static int flashPending;
    public static int counterB;
    public static int counterC;
    public static Image trailImage4;
    public static int maxTileX;
    public static int cameraTargetY;
    // the camera's target x
    public static int cameraTargetX;
    public static int cursorY;
    public static int effectFrame;
    public static MyVector effectsList = new MyVector();
    public static MyVector eventList = new MyVector();
    public static boolean flagAR;
    public static boolean blinkNewEntries;
    public static boolean flagH;
    public static boolean flagI;
    public static int maxTileY;
    public Char focusedChar;
    public static Image trailImage3;
    public static int hitEffectFlag;
    public static int hitEffectTick;
    public static int hoverIndex;
    public static Image iconImageA;
    public static Image trailImage0;
    public static Image shotImage;
    public static GameScr instance;
    public static boolean isBuyMode;
    public boolean isDirty;
    public static MyVector itemDrops = new MyVector();
    public static SpriteDefs[] projectileSprites;
    public static SkillAnimation[] skillAnimations;
    public static byte mapMode;
    public static int minTileX;
    public static int viewWidth;
    public static int viewHeight;
    public static int clampedCamY;
    public static int panelHeight;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static MyVector partyMembers = new MyVector();
    public Item pendingItem;
    public static int charScreenX;
    public static int charScreenY;
    public static int screenHeight;
    public static int screenWidth;
    public static int selectedSlot;
    public static int cameraLead;
    public static ItemTemplate[] templates;
    public static MyVector vMob = new MyVector();
    public static MyVector vNpc = new MyVector();
    /** The map's weather (Controller.WEATHER), drawn over the map; null for none. */
    public static ParticleEffect weather;

    static {
        // The sizes are copied once when the class loads; the constructor copies them again, so a
        // later GameCanvas size is picked up by a new instance only.
        screenWidth = GameCanvas.screenWidth;
        screenHeight = GameCanvas.screenHeight;
        // Character part sprites by part id (partKind). Frame k of part p is sprite
        // 2100 + 20 * p + k (SpriteDrawer.init).
        partTemplates = new ItemBag[30];
        // Every part id from 0 to 29 gets a bag whose slot k points at sprite 2100 + 20 * p + k.
        // For example, part 13, frame 2 is sprite 2362.
        for (int p = 0; p < partTemplates.length; p++) {
            ItemBag bag = new ItemBag(partKind(p));
            for (int k = 0; k < bag.slots.length; k++) {
                ItemSlot slot = new ItemSlot();
                slot.frameId = 2100 + 20 * p + k;
                bag.slots[k] = slot;
            }
            partTemplates[p] = bag;
        }
    }

    /**
     * The kind of character part id p, its ItemBag type: 2 legs (0, 9, and the hat 12), 1 arms
     * (1, 10, and the armour 13), 3 a weapon (4, 15), which has no image, 0 a head.
     */
    public static int partKind(int p) {
        return p == 0 || p == 9 || p == 12 ? 2 : p == 1 || p == 10 || p == 13 ? 1 : p == 4 || p == 15 ? 3 : 0;
    }

    public GameScr() {
        screenWidth = GameCanvas.screenWidth;
        screenHeight = GameCanvas.screenHeight;
        // My character is kept centred across the screen and two thirds of the way down it. On a
        // 240 by 320 screen that is the point 120, 213.
        charScreenX = screenWidth / 2;
        charScreenY = screenHeight * 2 / 3;
        cameraLead = 20;
        viewWidth = screenWidth;
        viewHeight = screenHeight;
    }

    /**
     * Shows the map just read: clamps the camera onto my character at once and shows the banner.
     */
    public void onMapLoaded() {
        minTileX = 0;
        maxTileX = TileMap.tmw;
        maxTileY = TileMap.tmh;
        GameCanvas.loadBackground(TileMap.bgType);
        Char me = Char.getMyChar();
        // The target is my character's point less its screen point, for example 500 - 120 = 380.
        // The camera jumps straight there instead of easing in from the old map's position.
        cameraTargetX = me.cx - charScreenX;
        cameraTargetY = me.cy - charScreenY;
        cameraX = cameraTargetX;
        camY = cameraTargetY;
        clampCamera();
        Waypoint.reset();
        Waypoint.show(TileMap.mapName, null);
        GameCanvas.isLoading = false;
        GameCanvas.endDlg();
        // Switching is only done when this screen is not already showing.
        if (GameCanvas.currentScreen != this)
            switchToMe();
    }

    /**
     * The map message (Controller.MAP): short map id, UTF name, byte background type, the tiles
     * and exits (TileMap.readMap), short x and y of my character, byte count of NPCs (byte
     * template, short x, y), byte count of mobs (short id, byte template, short x, y, int hp,
     * int max hp, byte level, booleans speech, stunned, blessed, sealed and poisoned, short attack
     * range, byte state, byte tier, booleans boss and flying: Monster's own), byte count of the
     * other players there (readChar).
     */
    public static void readMap(DataInputStream in) throws IOException {
        TileMap.mapID = in.readShort();
        TileMap.mapName = in.readUTF();
        TileMap.bgType = in.readByte();
        TileMap.readMap(in);
        Char me = Char.getMyChar();
        // The position and its sent copy both start at the point the server gave.
        me.cx = me.cxSend = in.readShort();
        me.cy = me.cySend = in.readShort();
        me.statusMe = 1;
        // The old map's walk and speed are dropped so my character does not keep moving on the new
        // map.
        me.moveTarget = null;
        me.velocityX = 0;
        me.velocityY = 0;
        vNpc.removeAllElements();
        // Each count is an unsigned byte, so a map lists from 0 to 255 NPCs, mobs or players.
        int n = in.readUnsignedByte();
        for (int i = 0; i < n; i++)
            vNpc.addElement(new Npc(in.readByte(), in.readShort(), in.readShort()));
        vMob.removeAllElements();
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++) {
            short id = in.readShort();
            int template = in.readUnsignedByte();
            short x = in.readShort();
            short y = in.readShort();
            int hp = in.readInt();
            int maxHp = in.readInt();
            int level = in.readByte();
            // Java evaluates arguments left to right, so the reads inside this call follow the
            // wire order: the five booleans, then the short range, the state byte, the tier byte
            // and the two booleans. Reordering the constructor's arguments would misread the
            // stream.
            vMob.addElement(new Monster(id, in.readBoolean(), in.readBoolean(), in.readBoolean(), in.readBoolean(), in.readBoolean(),
                    template, level, hp, in.readShort(), maxHp, x, y, in.readByte(), in.readByte(), in.readBoolean(), in.readBoolean()));
        }
        // Drops and players of the old map go before this map's players are read.
        charList.removeAllElements();
        itemDrops.removeAllElements();
        n = in.readUnsignedByte();
        for (int i = 0; i < n; i++)
            charList.addElement(readChar(in));
        // The map change counts as finished before the screen shows the map.
        Char.isChangingMap = false;
        gI().onMapLoaded();
    }

    /**
     * Another player on my map (Controller.CHAR_IN, and in the map message): int id, UTF name,
     * short head, body and legs part, short x and y, byte PK type (cTypePk), int HP, int max HP,
     * boolean dead (its body lies where it stands).
     */
    public static Char readChar(DataInputStream in) throws IOException {
        Char c = new Char();
        c.charID = in.readInt();
        c.guildName = in.readUTF();
        c.headPart = in.readShort();
        c.bodyPart = in.readShort();
        c.armorPart = in.readShort();
        // the message brings no weapon: the bare weapon part
        c.weaponPart = 15;
        c.cx = in.readShort();
        c.cy = in.readShort();
        c.cTypePk = in.readByte();
        c.cHP = in.readInt();
        c.maxHp = in.readInt();
        // The dead flag is read last. A dead player is placed lying at its own point.
        if (in.readBoolean())
            c.dieAt((short) c.cx, (short) c.cy);
        return c;
    }

    /** Controller.CHAR_IN: a player came onto my map (again, if it was already listed). */
    public static void onCharIn(DataInputStream in) throws IOException {
        Char c = readChar(in);
        // A player already listed is replaced, so the list never holds one id twice.
        Char old = findCharById(c.charID);
        if (old != null)
            charList.removeElement(old);
        charList.addElement(c);
    }

    /** Controller.CHAR_MOVE: int id, short x, y; the player walks, jumps or drops there. */
    public static void onCharMove(DataInputStream in) throws IOException {
        Char c = findCharById(in.readInt());
        // The point is read even for an unknown id, which keeps the stream aligned for the next
        // message.
        short x = in.readShort();
        short y = in.readShort();
        if (c != null)
            c.moveTo(x, y);
    }

    /** Controller.CHAR_OUT: int id of a player who left my map. */
    public static void onCharOut(DataInputStream in) throws IOException {
        Char c = findCharById(in.readInt());
        if (c != null)
            charList.removeElement(c);
    }

    private static void clampCamera() {
        // The right edge is checked before the left, so a map narrower than the screen ends at 0.
        // For example, pxw 200 on a 240-wide screen gives -40, which becomes 0.
        if (cameraX > TileMap.pxw - screenWidth)
            cameraX = TileMap.pxw - screenWidth;
        if (cameraX < 0)
            cameraX = 0;
        if (camY > TileMap.pxh - screenHeight)
            camY = TileMap.pxh - screenHeight;
        if (camY < 0)
            camY = 0;
        clampedCamY = camY;
    }

    public void update() {
        ChatController.getInstance().update(this);
        Char.getMyChar().update();
        for (int i = 0; i < charList.size(); i++)
            ((Char) charList.elementAt(i)).update();
        for (int i = 0; i < vMob.size(); i++)
            ((Monster) vMob.elementAt(i)).update();
        // The camera closes a third of the gap to its target each frame, then stays in the map.
        cameraX += (cameraTargetX - cameraX) / 3;
        camY += (cameraTargetY - camY) / 3;
        clampCamera();
        GameCanvas.updateClouds();
        GameCanvas.updateFlash();
        // A boss's blow on me (Monster, Controller.SHAKE) shakes the map for 10 frames; boss 139's
        // blow (Char.takeDamage sets flashPending) also flashes the screen.
        if (hitEffectFlag == 1 && ++hitEffectTick > 10)
            hitEffectFlag = 0;
        if (flashPending == 1) {
            flashPending = 0;
            GameCanvas.flashing = true;
            GameCanvas.flashTimer = 10;
        }
        if (weather != null)
            weather.switchToMe();
        GameCanvas.getInstance().updateEffects();
        Char.getMyChar().findNearestTarget();
        EffectManager.update();
        // Counting down keeps the loop correct if an update removes its own entry.
        for (int i = itemDrops.size() - 1; i >= 0; i--)
            ((ItemInstance) itemDrops.elementAt(i)).update();
    }

    /**
     * A tap on the map walks my character to it; a tap more than 40 px above it jumps that way.
     */
    public void updateInput() {
        // The fight buttons go first: a tap on one clears pointerReleased, so the same tap does
        // not also walk.
        updateFight();
        if (GameCanvas.pointerReleased && GameCanvas.dialogScreen == null && !GameCanvas.popupMenu.active) {
            Char me = Char.getMyChar();
            // The tap is turned into map coordinates by adding the camera's top-left point.
            int x = GameCanvas.pointerX + cameraX;
            int y = GameCanvas.pointerY + camY;
            // The jump goes left or right only when the tap is more than 10 px to that side of my
            // character; otherwise it goes straight up.
            if (y < me.cy - 40)
                me.startJump(x < me.cx - 10 ? -1 : x > me.cx + 10 ? 1 : 0);
            else
                me.moveTarget = new CharMove(x, y, 2);
        }
        // Fire on a focused NPC asks the server for its menu.
        if (GameCanvas.keyPressed[5] && Char.getMyChar().npcFocus != null && GameCanvas.dialogScreen == null
                && !GameCanvas.popupMenu.active && !ChatController.getInstance().chatOpen)
            Service.gI().openMenu(Char.getMyChar().npcFocus.template.id);
        // Fire on a focused item picks it up; the left soft key opens the bag.
        else if (GameCanvas.keyPressed[5] && Char.getMyChar().itemFocus != null && GameCanvas.dialogScreen == null && !GameCanvas.popupMenu.active)
            Service.gI().pickUpItem(Char.getMyChar().itemFocus.id);
        if (GameCanvas.keyPressed[12] && Char.getMyChar().arrItemBag != null && GameCanvas.dialogScreen == null && !GameCanvas.popupMenu.active
                && !ChatController.getInstance().chatOpen)
            performAction(25000, null);
        // Every key press is used up by the end of the frame, whether or not it was handled.
        GameCanvas.clearKeyPressed();
    }

    /** Typed keys go to the chat first (ChatController). */
    public void handleKeyPressed(int keyCode) {
        if (!ChatController.getInstance().handleKey(this, keyCode))
            super.handleKeyPressed(keyCode);
    }

    public void paint(GameGraphics g) {
        g.setColor(ButtonSkin.bgColors[GameCanvas.bgType]);
        g.fillRect(0, 0, screenWidth, screenHeight);
        GameCanvas.paintBackground(g);
        g.setClip(0, 0, screenWidth, screenHeight);
        // the shake moves the map 3 px up and down on alternate frames
        int shake = hitEffectFlag == 1 ? (hitEffectTick & 1) * 6 - 3 : 0;
        // From here on, drawing is in map coordinates. Later lists draw on top, so my character
        // lies over other players, drops, mobs and NPCs.
        g.translate(-cameraX, -camY + shake);
        TileMap.paintTiles(g);
        for (int i = 0; i < vNpc.size(); i++)
            ((Npc) vNpc.elementAt(i)).paint(g);
        for (int i = 0; i < vMob.size(); i++)
            ((Monster) vMob.elementAt(i)).paint(g);
        for (int i = 0; i < itemDrops.size(); i++)
            ((ItemInstance) itemDrops.elementAt(i)).paint(g);
        for (int i = 0; i < charList.size(); i++)
            ((Char) charList.elementAt(i)).paintChar(g);
        Char.getMyChar().paintChar(g);
        // the "received" effect (Char.receiveItem) plays once over my character, then goes
        if (activeEffect != null) {
            EffectFrame f = activeEffect.frames[effectFrame];
            SpriteDrawer.draw(g, f.imageId, Char.getMyChar().cx + f.dx, Char.getMyChar().cy + f.dy, 0, 3);
            // The frame advances every second frame, so an effect of n frames lasts 2n frames.
            if (GameCanvas.frameCount % 2 == 0 && ++effectFrame >= activeEffect.frames.length) {
                activeEffect = null;
            }
        }
        GameCanvas.getInstance().drawEffects(g);
        ChatPopup.paintAll(g);
        EffectManager.paint(g);
        // This undoes the translate exactly, shake included, so weather, buttons and chat draw in
        // screen coordinates.
        g.translate(cameraX, camY - shake);
        if (weather != null)
            weather.paint(g);
        paintFightButtons(g);
        ChatController.getInstance().paint(g);
    }

    /** A text rising over the map at (x, y): a damage number, a gain; style as EffectManager.addText. */
    public static void addPopupText(String text, int x, int y, int style) {
        EffectManager.addText(text, x, y, style);
    }
    public static void applyCameraClip(GameGraphics g) {
    }
    /** Empties the map's lists when the game is left. */
    public static void clearLists() {
        charList.removeAllElements();
        vNpc.removeAllElements();
        vMob.removeAllElements();
        itemDrops.removeAllElements();
        TileMap.clearTiles();
    }
    /** Asks the server for the next step of my current task (GameCanvas 88815). */
    public static void doQuestAction() {
        Service.gI().getTask(Char.getMyChar().ctaskId, 0);
    }
    public static Char findCharById(int id) {
        int i = Char.indexOfChar(id);
        // A negative index means no player with that id.
        return i < 0 ? null : (Char) charList.elementAt(i);
    }
    public static GameScr gI() {
        // The single screen is made on first use.
        if (instance == null)
            instance = new GameScr();
        return instance;
    }
    public void hideText() {
        ChatPopup.show("", 1, Char.getMyChar().npcFocus);
    }
    public static boolean isItemBagFull() {
        Item[] bag = Char.getMyChar().arrItemBag;
        // A missing bag counts as full.
        for (int i = 0; bag != null && i < bag.length; i++)
            if (bag[i] == null)
                return false;
        return true;
    }
    public static void layoutPanel(int w, int h) {
        panelWidth = w;
        panelHeight = h;
    }
    /** My character lies dead: a dialog offers to revive it (REVIVE). */
    public void onCharDie() {
        GameCanvas.showDialogWithButtons(mResources.msgDead, new MenuButton(mResources.labelRevive, REVIVE, null), null);
    }
    /**
     * Item menus (25000-25015; the left soft key opens the bag): a bag entry offers use, box,
     * drop, split and collect; the worn list unequips, the box list takes back, and sort sorts.
     * Its Auto entry lists Char's auto switches (AUTO, AUTO + 1, AUTO + 2); Register (25016)
     * opens the reset screen (LoginScreen.showResetScreen).
     */
    public void performAction(int id, Object data) {
        Char me = Char.getMyChar();
        // Data that is not an Integer gives index 0.
        int index = data instanceof Integer ? ((Integer) data).intValue() : 0;
        MyVector menu = new MyVector();
        switch (id) {
            case 25000:
                addItems(menu, me.arrItemBag, 25001);
                menu.addElement(new MenuButton(mResources.wornText, 25003, null));
                menu.addElement(new MenuButton(mResources.boxText, 25005, null));
                menu.addElement(new MenuButton(mResources.sortText, 25007, null));
                menu.addElement(new MenuButton(mResources.autoText, AUTO, null));
                menu.addElement(new MenuButton(mResources.registerText, 25016, null));
                break;
            case 25001:
                menu.addElement(new MenuButton(mResources.useText, 25002, data));
                menu.addElement(new MenuButton(mResources.toBoxText, 25010, data));
                menu.addElement(new MenuButton(mResources.dropText, 25011, data));
                // The index must be a bag slot that holds an item.
                if (me.arrItemBag[index].quantity > 1)
                    menu.addElement(new MenuButton(mResources.splitText, 25012, data));
                if (me.arrItemBag[index].template.isUpToUp) {
                    menu.addElement(new MenuButton(mResources.collectText, 25013, data));
                    menu.addElement(new MenuButton(mResources.collectBoxText, 25015, data));
                }
                break;
            case 25002:
                Service.gI().useItem(index);
                return;
            case 25003:
                addItems(menu, me.bodyItems, 25004);
                addItems(menu, me.equipItems, 25014);
                break;
            case 25004:
                Service.gI().unequipItem(index);
                return;
            case 25005:
                addItems(menu, me.boxItems, 25006);
                menu.addElement(new MenuButton(mResources.sortText, 25008, null));
                break;
            case 25006:
                Service.gI().boxToBag(index);
                return;
            case 25007:
                me.bagSort();
                Service.gI().sortBag();
                return;
            case 25008:
                me.boxSort();
                Service.gI().sortBox();
                return;
            case 25010:
                Service.gI().bagToBox(index);
                return;
            case 25011:
                Service.gI().dropItem(index);
                return;
            case 25012:
                // The bag index goes to action 88835 as a string.
                GameCanvas.inputDialog.showPrompt(mResources.titleInput, new MenuButton(mResources.labelOk, GameCanvas.instance, 88835, String.valueOf(index)), 1);
                return;
            case 25013:
            case 25015:
                // every stack of that kind, at its bag index
                Item[] same = new Item[me.arrItemBag.length];
                for (int i = 0; i < same.length; i++)
                    if (me.arrItemBag[i] != null && me.arrItemBag[i].template == me.arrItemBag[index].template)
                        same[i] = me.arrItemBag[i];
                // Collect confirms with 88813 and collect to the box with 88814.
                GameCanvas.showYesNoIdDialog(me.arrItemBag[index].template.name + "?", id == 25013 ? 88813 : 88814, same, 8882, null);
                return;
            case 25014:
                Service.gI().unmount(index);
                return;
            case 25016:
                LoginScreen.getInstance().showResetScreen();
                return;
            case REVIVE:
                GameCanvas.endDlg();
                Service.gI().requestRevive();
                return;
            case AUTO:
                // Char's auto switches, each with its state; HP and MP levels are % of the maximum
                String[] n = mResources.autoNames;
                String[] names = {n[0] + Char.autoHpLevel + "%", n[1] + Char.autoMpLevel + "%", n[2] + Char.autoPotionLevel, n[3], n[4], n[5], n[6]};
                boolean[] on = {Char.isAutoHp, Char.isAutoMp, Char.isAutoPotion, Char.isAutoSkill, Char.isAutoTarget,
                        Char.MuaCoLenh, Char.DungCoLenh};
                for (int i = 0; i < names.length; i++)
                    menu.addElement(new MenuButton(names[i] + ": " + (on[i] ? mResources.labelOn : mResources.labelOff), AUTO + 1, new Integer(i)));
                break;
            case AUTO + 1:
                // The assignment yields the new value, so a prompt follows only when a switch
                // turns on.
                boolean ask = false; // switching HP, MP or potion on asks for its level next
                if (index == 0)
                    ask = Char.isAutoHp = !Char.isAutoHp;
                else if (index == 1)
                    ask = Char.isAutoMp = !Char.isAutoMp;
                else if (index == 2)
                    ask = Char.isAutoPotion = !Char.isAutoPotion;
                else if (index == 3)
                    Char.isAutoSkill = !Char.isAutoSkill;
                else if (index == 4) {
                    Char.isAutoTarget = !Char.isAutoTarget;
                    // the player it watches: my target character
                    if (me.targetChar != null)
                        Char.autoTargetId = me.targetChar.charID;
                } else {
                    // Only entries 5 and 6 are saved here; index 5 and anything above 6 act on a
                    // different switch.
                    if (index == 5)
                        Char.MuaCoLenh = !Char.MuaCoLenh;
                    else
                        Char.DungCoLenh = !Char.DungCoLenh;
                    Char.savedata();
                }
                if (ask)
                    GameCanvas.inputDialog.showPrompt(mResources.infoLabels[1], new MenuButton(mResources.labelOk, AUTO + 2, data), 1);
                else
                    performAction(AUTO, null);
                return;
            case AUTO + 2:
                int level;
                try {
                    level = Integer.parseInt(GameCanvas.inputDialog.firstField.getText());
                } catch (NumberFormatException e) {
                    // no number: the message, and the switch goes back off (AUTO + 1 again)
                    GameCanvas.showDialog(mResources.msgInvalidInput);
                    performAction(AUTO + 1, data);
                    return;
                }
                if (index == 0)
                    Char.autoHpLevel = level;
                else if (index == 1)
                    Char.autoMpLevel = level;
                else
                    Char.autoPotionLevel = level;
                GameCanvas.endDlg();
                performAction(AUTO, null);
                return;
            default:
                return;
        }
        // nothing worn: no empty menu
        if (menu.size() > 0)
            GameCanvas.popupMenu.setItems(menu);
    }

    /** One menu entry per item: its name and stack size, firing actionId with its index. */
    private static void addItems(MyVector menu, Item[] items, int actionId) {
        for (int i = 0; items != null && i < items.length; i++)
            if (items[i] != null)
                menu.addElement(new MenuButton(items[i].quantity > 1 ? items[i].template.name + " x" + items[i].quantity : items[i].template.name, actionId, new Integer(i)));
    }
    public static void releaseCache() {
    }
    /** A hit lands at (x, y): the hit spark (effect 0) plays there, turned to the attacker's side. */
    public static void playHitSpark(int x, int y, int dir) {
        EffectManager.play(0, x, y, 1, (byte) dir);
    }
    public static void resetCombo() {
    }
    public void resetFocus() {
    }
    /** My chat line goes to the players on the map; its bubble shows over my character at once. */
    public static void sendChat(String text, String hint) {
        Service.gI().chat(text);
        ChatPopup.show(text, Char.getMyChar());
    }
    /** Uses my active skill on the player with that id (auto target): the skill (41), then the target (61). */
    public void sendTargetRequest(int charId) {
        MyVector chars = new MyVector();
        chars.addElement(findCharById(charId));
        Service.gI().selectSkill(Char.getMyChar().activeSkill.template.id);
        Service.gI().sendAttack(new MyVector(), chars, 1);
    }
    public static void setActive(boolean p0) {
    }
    /** Makes skill my active skill (the auto skill then casts it). */
    public void setFocus(EffectData skill, boolean send, boolean p2) {
        Char.getMyChar().activeSkill = skill;
        // send: the server learns the choice (41) before the cast that follows
        if (send)
            Service.gI().selectSkill(skill.template.id);
    }
    public static void setLoginMode(boolean p0) {
    }
    public void updateMenu() {
    }
    public void updateSoftKeys() {
    }
    public void updateTabLabels() {
    }
    /** Auto HP: uses the first HP potion (type 16) of my bag that my level allows. */
    public static void useHpPotion() {
        Char.getMyChar().useItemOfType(16);
    }
    /** Auto MP: uses the first MP potion (type 17) of my bag that my level allows. */
    public static void useMpPotion() {
        Char.getMyChar().useItemOfType(17);
    }

    /** The action of the dialog onCharDie shows: asks the server to revive my character. */
    public static final int REVIVE = 7001;
    /** The auto menu (in the bag menu), AUTO + 1 switches entry i, AUTO + 2 takes its level. */
    public static final int AUTO = 26000;
    /** The touch buttons (attack, next target): their radius; buttonX/buttonY give the centres. */
    private static final int BUTTON_R = 16;

    private static int buttonX(int i) {
        // Button 0, attack, sits 24 px from the right edge, and each next button is 44 px further
        // left. On a 240-wide screen the centres are at 216 and 172.
        return screenWidth - 24 - i * 44;
    }

    private static int buttonY() {
        // The centres sit 24 px above the bottom, leaving 8 px below the 16 px radius.
        return screenHeight - 24;
    }

    /**
     * Fire (or the attack button) uses my active skill on my focused mob or target character (a
     * kind 2 skill, cast on myself, needs none); '*' (or the target button) moves the focus to the
     * next target on screen (findTarget); '#' makes the next of my skills the active one.
     */
    private void updateFight() {
        if (GameCanvas.dialogScreen != null || ChatController.getInstance().chatOpen)
            return;
        Char me = Char.getMyChar();
        // Fire does not attack while an NPC or item is focused, because updateInput gives it to
        // the menu or the pickup.
        boolean fire = GameCanvas.keyPressed[5] && me.npcFocus == null && me.itemFocus == null;
        boolean next = GameCanvas.keyPressed[10];
        if (GameCanvas.hasPointer && GameCanvas.pointerReleased) {
            for (int i = 0; i < 2; i++)
                if (Res.abs(GameCanvas.pointerX - buttonX(i)) <= BUTTON_R && Res.abs(GameCanvas.pointerY - buttonY()) <= BUTTON_R) {
                    // The tap is used up here so updateInput does not walk to it.
                    GameCanvas.pointerReleased = false;
                    if (i == 0)
                        fire = true;
                    else
                        next = true;
                }
        }
        if (next)
            me.findTarget();
        if (GameCanvas.keyPressed[11] && me.effects.size() > 0) {
            // If the active skill is not in the list, indexOf gives -1 and the first skill is
            // chosen. The last skill wraps round to the first.
            int i = me.effects.indexOf(me.activeSkill) + 1;
            me.activeSkill = me.pendingSkill = (EffectData) me.effects.elementAt(i % me.effects.size());
            Service.gI().selectSkill(me.activeSkill.template.id);
        }
        if (fire && me.activeSkill != null && me.activeSkill.animation != null && me.currentAttack == null
                && me.statusMe != 5 && me.statusMe != 14
                && (me.activeSkill.template.kind == 2 || me.focusMob != null || me.targetChar != null && Char.canAttack(me.targetChar)))
            me.useSkill(me.activeSkill.animation, me.statusMe == 3 || me.statusMe == 4 ? 1 : 0);
    }

    private static void paintFightButtons(GameGraphics g) {
        if (!GameCanvas.hasPointer)
            return;
        for (int i = 0; i < 2; i++) {
            g.setColor(i == 0 ? 0xC03030 : 0x3060C0);
            // The 0 to 360 arc fills a whole disc inside the button's square.
            g.graphics.fillArc(buttonX(i) - BUTTON_R, buttonY() - BUTTON_R, 2 * BUTTON_R, 2 * BUTTON_R, 0, 360);
            g.setColor(0xFFFFFF);
            g.graphics.drawArc(buttonX(i) - BUTTON_R, buttonY() - BUTTON_R, 2 * BUTTON_R, 2 * BUTTON_R, 0, 360);
        }
    }
}
