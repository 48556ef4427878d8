package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import main.GameCanvas;

/**
 * The session's message handler: SessionReader passes every server message but the key to
 * onMessage, which hands it to the code that reads or shows it.
 */
public class Controller {

    // Reply ids, server to client. This is the one table of them: the server stand-in
    // (stubs/standin/StandInServer) uses the same numbers. -27 (the key) and -32 (a long frame)
    // are read by SessionReader itself.
    /** UTF text, shown in a dialog: the server's answer or refusal. */
    public static final byte TEXT = -101;
    /** Byte count, then per character: UTF name, byte gender, short head, body, legs and weapon
     * part, int level, UTF info line. Fills CharSelectScreen. */
    public static final byte CHAR_LIST = -102;
    /** The chosen character enters the game: int id, UTF name, byte gender, short head, body, legs
     * and weapon part, short level, then Char.readParam's fields, byte class (charInfo.classId),
     * byte PK type (cTypePk), int hp, boolean dead, long exp. Fills my Char; the map that follows
     * shows GameScr (and lays a dead character's body down). */
    public static final byte ENTER_GAME = -103;
    /** Another player's chat line: int char id, UTF text. Shown as a bubble over that character. */
    public static final byte CHAT = -80;
    /** Byte kind (0 the notice strip, 1 the ticker at the top), UTF text. */
    public static final byte NOTICE = -81;
    /** The focused NPC's menu: UTF what the NPC says, byte count, then per entry: UTF label,
     * boolean new (blinks), byte kind: 0 a choice (88822), 1 a choice with a sub-menu (88820;
     * byte count, UTF labels), 2 a choice sent without the NPC (88817), 3 a command (88819; short
     * code). */
    public static final byte NPC_MENU = -82;
    /** A prompt: int the GameCanvas action that takes the answer, UTF text, int value, UTF s1,
     * UTF s2 (field labels or data, as the action needs). */
    public static final byte PROMPT = -83;
    /** The map I enter (after ENTER_GAME, and after each -17): GameScr.readMap has the layout. */
    public static final byte MAP = -104;
    /** Another player comes onto my map: GameScr.readChar. */
    public static final byte CHAR_IN = -105;
    /** Another player on my map moved: int id, short x, y. */
    public static final byte CHAR_MOVE = -106;
    /** Another player left my map: int id. */
    public static final byte CHAR_OUT = -107;
    /** Character part frames, MapData2.loadMap's layout; sent before the map. */
    public static final byte PART_DATA = -109;
    /** Item templates, ItemTemplates.read's layout; sent after ENTER_GAME. */
    public static final byte ITEM_TEMPLATES = -60;
    /** One of my item arrays (bag, body, box, mounts), Item.readList's layout. */
    public static final byte ITEM_LIST = -61;
    /** My bag item was put on (request 11): byte bag index, then Char.readParam's fields. */
    public static final byte ITEM_USE = -62;
    /** A worn item went to the bag (request 15): Char.unequipBodyItem's layout. */
    public static final byte ITEM_UNEQUIP = -63;
    /** A mount went to the bag (request 108): Char.unequipMount's layout. */
    public static final byte MOUNT_TO_BAG = -64;
    /** Bag to box (request 16): Char.moveBagToBox's layout. */
    public static final byte BAG_TO_BOX = -65;
    /** Box to bag (request 17): Char.moveBoxToBag's layout. */
    public static final byte BOX_TO_BAG = -66;
    /** An item I received (after a pick-up, request -14): Char.receiveItem's layout, flag set. */
    public static final byte ITEM_RECEIVE = -67;
    /** An item dropped, lying or picked up on my map: ItemInstance.read's layout. */
    public static final byte MAP_ITEM = -68;
    /** What attacks read, sent before the first map: byte count of effect animations
     * (EffectCharPaint.read; effect id n is entry n, a skill frame's or hit's 1-based id n entry
     * n - 1), byte count of skill animations (SkillAnimation.read, GameScr.skillAnimations), byte
     * count of projectile sprites (byte count, short sprite ids), byte count of mob templates
     * (MobTemplate.read), byte count of my skills (EffectData.read); the first becomes active. */
    public static final byte COMBAT_DATA = -40;
    /** The answer to the mob template request (-28/-108): MobTemplate.readImages. */
    public static final byte MOB_IMAGES = -41;
    /** A mob hit: short mob id, int hp left, int damage. At hp 0 it dies. */
    public static final byte MOB_HP = -42;
    /** A dead mob is back at its home: short mob id, int hp. */
    public static final byte MOB_RESPAWN = -43;
    /** A mob attacks a character: short mob id, int char id, int hp damage, int mp damage, int hp
     * the character has left. */
    public static final byte MOB_ATTACK = -44;
    /** Experience I gained: short id of the mob that gave it (-1 none), int gained, long total,
     * short level. */
    public static final byte EXP = -45;
    /** A character died: int char id, short x, y where its body comes to rest. */
    public static final byte DIE = -46;
    /** A character is revived: int char id, short x, y, int hp, int mp. */
    public static final byte REVIVE = -47;
    /** A buff on a character: int char id, short buff id, byte type, int value per tick, boolean
     * on (false takes it off). */
    public static final byte BUFF = -48;
    /** A character hit by another: int char id, int hp left, int damage. */
    public static final byte CHAR_HP = -49;
    /** Another player's attack: int char id, byte skill animation (GameScr.skillAnimations), byte
     * direction, byte count and short ids of the mobs, byte count and int ids of the characters. */
    public static final byte CHAR_ATTACK = -39;
    /** A character's PK type changed: int char id, byte type (Char.cTypePk; 3 is PK mode). */
    public static final byte CHAR_PK = -38;
    /** A potion from my bag took effect (request 11): int HP and int MP it gave me. */
    public static final byte POTION = -50;
    /** The weather of the map just sent (after MAP): byte kind (0 none, 1 bats, 3 snow; a
     * ParticleEffect), byte count of particles (10 for bats). */
    public static final byte WEATHER = -51;
    /** A heavy blow on me: the view shakes (GameScr.hitEffectFlag). */
    public static final byte SHAKE = -52;
    /** The screen flashes (GameCanvas.flashing) for byte frames. */
    public static final byte FLASH = -53;

    /**
     * Ends the loading state and shows the connection-failure text.
     */
    public static void onConnectionFail() {
        GameCanvas.isLoading = false;
        GameCanvas.showDialog(mResources.connectFailText);
    }

    /**
     * A read past the message's end prints a trace and ends the message; anything already applied
     * stays applied.
     */
    public void onMessage(DataStream msg) {
        try {
            DataInputStream in = msg.dataIn;
            // An id with no case is printed and skipped.
            switch (msg.type) {
                case TEXT:
                    GameCanvas.isLoading = false;
                    GameCanvas.showDialog(in.readUTF());
                    break;
                case CHAR_LIST:
                    readCharList(in);
                    break;
                case ENTER_GAME:
                    readMyChar(msg);
                    break;
                case CHAT:
                    // The text is read even for an unknown speaker, so the stream stays in step;
                    // ChatPopup.show then ignores the null.
                    Char speaker = GameScr.findCharById(in.readInt());
                    ChatPopup.show(in.readUTF(), speaker);
                    break;
                case NOTICE:
                    readNotice(in);
                    break;
                case NPC_MENU:
                    readNpcMenu(in);
                    break;
                case PROMPT:
                    readPrompt(in);
                    break;
                case MAP:
                    GameScr.readMap(in);
                    // a character that entered the game dead lies where the map put it
                    if (Char.getMyChar().cHP <= 0)
                        Char.getMyChar().dieAt((short) Char.getMyChar().cx, (short) Char.getMyChar().cy);
                    break;
                case CHAR_IN:
                    GameScr.onCharIn(in);
                    break;
                case CHAR_MOVE:
                    GameScr.onCharMove(in);
                    break;
                case CHAR_OUT:
                    GameScr.onCharOut(in);
                    break;
                case PART_DATA:
                    MapData2.loadMap(msg);
                    break;
                case ITEM_TEMPLATES:
                    ItemTemplates.read(msg);
                    break;
                case ITEM_LIST:
                    Item.readList(msg);
                    break;
                case ITEM_USE:
                    // The bag index comes before readParam's fields, as the message lays them out;
                    // the item sets are rebuilt after both.
                    Char.getMyChar().useItem(in.readUnsignedByte());
                    Char.getMyChar().readParam(msg);
                    Char.getMyChar().updateItemSets();
                    break;
                case ITEM_UNEQUIP:
                    Char.getMyChar().unequipBodyItem(msg);
                    Char.getMyChar().updateItemSets();
                    break;
                case MOUNT_TO_BAG:
                    Char.getMyChar().unequipMount(msg);
                    break;
                case BAG_TO_BOX:
                    Char.getMyChar().moveBagToBox(msg);
                    break;
                case BOX_TO_BAG:
                    Char.getMyChar().moveBoxToBag(msg);
                    break;
                case ITEM_RECEIVE:
                    Char.receiveItem(msg, true);
                    break;
                case MAP_ITEM:
                    ItemInstance.read(msg);
                    break;
                case COMBAT_DATA:
                    readCombatData(in);
                    break;
                case MOB_IMAGES:
                    MobTemplate.readImages(in);
                    break;
                case MOB_HP:
                    mobHp(in);
                    break;
                case MOB_RESPAWN:
                    mobRespawn(in);
                    break;
                case MOB_ATTACK:
                    mobAttack(in);
                    break;
                case EXP:
                    exp(in);
                    break;
                case DIE:
                    die(in);
                    break;
                case REVIVE:
                    revive(in);
                    break;
                case BUFF:
                    buff(in);
                    break;
                case CHAR_HP:
                    charHp(in);
                    break;
                case CHAR_ATTACK:
                    charAttack(in);
                    break;
                case CHAR_PK:
                    Char pk = charById(in.readInt());
                    if (pk != null)
                        pk.cTypePk = in.readByte();
                    break;
                case POTION:
                    // Both amounts are added to the current values; no cap is applied here.
                    Char.getMyChar().cHP += in.readInt();
                    Char.getMyChar().mp += in.readInt();
                    break;
                case WEATHER:
                    int kind = in.readByte();
                    // The count byte is read only for a nonzero kind; kind 0 clears the weather.
                    GameScr.weather = kind == 0 ? null : new ParticleEffect((byte) kind, in.readUnsignedByte());
                    break;
                case SHAKE:
                    // Restarts the shake from its first tick.
                    GameScr.hitEffectFlag = 1;
                    GameScr.hitEffectTick = 0;
                    break;
                case FLASH:
                    GameCanvas.flashing = true;
                    // Read unsigned, so 0..255 frames.
                    GameCanvas.flashTimer = in.readUnsignedByte();
                    break;
                default:
                    System.out.println("Controller: no handler for " + msg.type);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void readMyChar(DataStream msg) throws IOException {
        DataInputStream in = msg.dataIn;
        Char me = Char.getMyChar();
        // Fields are read in ENTER_GAME's order; readParam's fields sit between level and class,
        // so the two reads must stay where they are.
        me.charID = in.readInt();
        me.guildName = in.readUTF();
        me.charType = in.readByte();
        me.headPart = in.readShort();
        me.bodyPart = in.readShort();
        me.armorPart = in.readShort();
        me.weaponPart = in.readShort();
        me.level = in.readShort();
        me.readParam(msg);
        me.charInfo.classId = in.readByte();
        me.cTypePk = in.readByte();
        me.cHP = in.readInt();
        // MP starts full, at the maxMp that readParam has just set.
        me.mp = me.maxMp;
        // The dead flag wins: a dead character's HP is 0 whatever HP was sent.
        if (in.readBoolean())
            me.cHP = 0;
        me.expAmount = in.readLong();
    }

    private static void readCharList(DataInputStream in) throws IOException {
        CharSelectScreen screen = CharSelectScreen.getInstance();
        // Always three slots, whatever the count; slots past the count stay null or 0.
        screen.playerNames = new String[3];
        screen.genders = new byte[3];
        screen.headPartIds = new int[3];
        screen.legPartIds = new int[3];
        screen.armPartIds = new int[3];
        screen.weaponPartIds = new int[3];
        screen.levels = new int[3];
        screen.infos = new String[3];
        int count = in.readByte();
        for (int i = 0; i < count; i++) {
            screen.playerNames[i] = in.readUTF();
            screen.genders[i] = in.readByte();
            screen.headPartIds[i] = in.readShort();
            screen.legPartIds[i] = in.readShort();
            screen.armPartIds[i] = in.readShort();
            screen.weaponPartIds[i] = in.readShort();
            screen.levels[i] = in.readInt();
            screen.infos[i] = in.readUTF();
        }
        screen.selectedIndex = 0;
        screen.allEmpty = true;
        // The wait dialog is closed before the list screen shows.
        GameCanvas.endDlg();
        screen.switchToMe();
    }

    private static void readNotice(DataInputStream in) throws IOException {
        int kind = in.readByte();
        String text = in.readUTF();
        if (kind == 1) {
            // The ticker image loads once, on the first kind 1 notice.
            if (GameCanvas.noticeImage == null) {
                GameCanvas.noticeImage = GameCanvas.loadImage("/u/notice.png");
            }
            mResources.noticeText = text;
            GameCanvas.showNotice = true;
        } else {
            // Every kind but 1 goes to the notice strip through InfoMe.
            InfoMe.addInfo(text, 60, mFont.normalFont);
        }
    }

    private static void readNpcMenu(DataInputStream in) throws IOException {
        // The menu is for the NPC in focus; with none, ChatPopup.show shows nothing, but the
        // entries are still read and set.
        Npc npc = Char.getMyChar().npcFocus;
        ChatPopup.show(in.readUTF(), 1, npc);
        MyVector menu = new MyVector();
        int count = in.readByte();
        for (int i = 0; i < count; i++) {
            String label = in.readUTF();
            // A new entry's label also goes to OptionMenu and makes the entries blink.
            if (in.readBoolean()) {
                OptionMenu.getInstance().addName(label);
                GameScr.blinkNewEntries = true;
            }
            int kind = in.readByte();
            if (kind == 1) {
                // The label comes first, then the sub-items: 2 sub-items make a 3-element array.
                String[] items = new String[1 + in.readByte()];
                items[0] = label;
                for (int j = 1; j < items.length; j++) {
                    items[j] = in.readUTF();
                }
                menu.addElement(new MenuButton(label, GameCanvas.instance, 88820, items));
            } else if (kind == 3) {
                // The short code is carried as the button's data.
                menu.addElement(new MenuButton(label, GameCanvas.instance, 88819, new Short(in.readShort())));
            } else {
                menu.addElement(new MenuButton(label, GameCanvas.instance, kind == 2 ? 88817 : 88822, null));
            }
        }
        GameCanvas.popupMenu.setItems(menu);
    }

    /**
     * Opens the dialog whose buttons run the GameCanvas action that sends the answer.
     */
    private static void readPrompt(DataInputStream in) throws IOException {
        // All five fields are read before the switch, so every id consumes the same layout.
        int id = in.readInt();
        String text = in.readUTF();
        int value = in.readInt();
        String s1 = in.readUTF();
        String s2 = in.readUTF();
        GameCanvas gc = GameCanvas.instance;
        Integer data = new Integer(value);
        Char c;
        switch (id) {
            case 8887:
                // Each case passes the action and data for yes, then for no; several prompts share
                // 8882 as the no or cancel action.
                GameCanvas.showYesNoIdDialog(text, 8887, data, 8888, data);
                break;
            case 8889:
                GameCanvas.showYesNoIdDialog(text, 8889, s1, 8882, null);
                break;
            case 8890:
                GameCanvas.showYesNoIdDialog(text, 8890, data, 8891, null);
                break;
            case 88810:
                GameCanvas.showYesNoIdDialog(text, 88810, data, 88811, null);
                break;
            case 88830:
                GameCanvas.showYesNoIdDialog(text, 88830, data, 88831, data);
                break;
            case 88812:
                // value is a character id here; an id not found passes null as the yes data.
                GameCanvas.showYesNoIdDialog(text, 88812, charById(value), 8882, null);
                break;
            case 88840:
                c = charById(value);
                GameCanvas.showYesNoIdDialog(text, 88840, c, 88841, c);
                break;
            case 88815:
            case 88836:
            case 88842:
                GameCanvas.showYesNoIdDialog(text, id, null, 8882, null);
                break;
            case 8881:
                // 8881 and 8883 use the choice dialogs; s1 goes in, and 8883 also passes value as
                // a short.
                gc.showChoiceDialog(mResources.labelYes, mResources.labelNo, s1, text);
                break;
            case 8883:
                gc.showChoiceDialogWithData(mResources.labelYes, mResources.labelNo, (short) value, s1, text);
                break;
            case 88816:
            case 88838:
            case 1608:
                // The two field labels come from s1 and s2; value fills both numeric arguments.
                GameCanvas.doubleInputDialog.setLabels(s1, s2);
                GameCanvas.doubleInputDialog.showMessage(text, new MenuButton(mResources.labelOk, gc, id, null),
                        id == 1608 ? new MenuButton(mResources.labelNo, gc, 16081, null)
                                : new MenuButton(mResources.labelCancel, gc, 8882, null), value, value);
                break;
            case 88818:
            case 888181:
                // The value is carried as a Short here, and as an Integer for 88829.
                GameCanvas.inputDialog.showPrompt(text, new MenuButton(mResources.labelOk, gc, id, new Short((short) value)), 0);
                break;
            case 88829:
                GameCanvas.inputDialog.showPrompt(text, new MenuButton(mResources.labelOk, gc, id, data), 0);
                break;
            case 88823:
            case 88824:
            case 88825:
            case 88826:
            case 88827:
            case 88828:
                // These run at once with no dialog; text, value, s1 and s2 are not used.
                gc.performAction(id, null);
                break;
            default:
                // 88832, 88833, 88834, 88837, 88839, 88843 and 1700: one field; the value is its
                // input type.
                GameCanvas.inputDialog.showPrompt(text, new MenuButton(mResources.labelOk, gc, id, null), value);
        }
    }

    // ---- combat ----

    private static void readCombatData(DataInputStream in) throws IOException {
        // Each table replaces the previous one; every count is an unsigned byte, so 0..255.
        EffectCharPaint[] paints = new EffectCharPaint[in.readUnsignedByte()];
        for (int i = 0; i < paints.length; i++)
            paints[i] = EffectCharPaint.read(in);
        GameScr.charEffects = paints;
        GameScr.skillAnimations = new SkillAnimation[in.readUnsignedByte()];
        for (int i = 0; i < GameScr.skillAnimations.length; i++)
            GameScr.skillAnimations[i] = SkillAnimation.read(in);
        GameScr.projectileSprites = new SpriteDefs[in.readUnsignedByte()];
        for (int i = 0; i < GameScr.projectileSprites.length; i++) {
            SpriteDefs d = GameScr.projectileSprites[i] = new SpriteDefs();
            d.frames = new SpriteFrame[in.readUnsignedByte()];
            for (int j = 0; j < d.frames.length; j++) {
                d.frames[j] = new SpriteFrame();
                d.frames[j].imageId = in.readShort();
            }
        }
        // Made once, with 256 slots indexed by template id; later COMBAT_DATA messages reuse it.
        if (Monster.templates == null)
            Monster.templates = new MobTemplate[256];
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            MobTemplate t = MobTemplate.read(in);
            // Images already loaded for this id carry over to the re-sent template.
            if (Monster.templates[t.id] != null)
                t.images = Monster.templates[t.id].images;
            Monster.templates[t.id] = t;
        }
        Char me = Char.getMyChar();
        // My skills are replaced, not added to.
        me.effects.removeAllElements();
        for (int n = in.readUnsignedByte(); n > 0; n--)
            me.effects.addElement(EffectData.read(in));
        // The first skill becomes both active and pending; with none, both are null.
        me.activeSkill = me.pendingSkill = me.effects.size() > 0 ? (EffectData) me.effects.elementAt(0) : null;
    }

    /** My character, or the other player with that id on my map. */
    private static Char charById(int id) {
        Char me = Char.getMyChar();
        // An id equal to mine returns my character without a lookup.
        return id == me.charID ? me : GameScr.findCharById(id);
    }

    private static void mobHp(DataInputStream in) throws IOException {
        // Every field is read before the null check, so an unknown mob still consumes the whole
        // message.
        Monster mob = Monster.findMobById(in.readShort());
        int hp = in.readInt();
        int damage = in.readInt();
        if (mob == null)
            return;
        mob.hp = hp;
        // The damage pops up at the mob's head, height pixels above posY.
        GameScr.addPopupText("-" + damage, mob.posX, mob.posY - mob.height, 1);
        // hp is stored first; kill runs only at 0 or below.
        if (hp <= 0)
            mob.kill();
    }

    private static void mobRespawn(DataInputStream in) throws IOException {
        Monster mob = Monster.findMobById(in.readShort());
        int hp = in.readInt();
        if (mob == null)
            return;
        // The respawn HP also becomes the new maximum.
        mob.hp = mob.maxHp = hp;
        mob.posX = mob.homeX;
        mob.posY = mob.homeY;
        mob.isKilled = false;
        mob.attacker = null;
        mob.state = 2;
    }

    private static void mobAttack(DataInputStream in) throws IOException {
        Monster mob = Monster.findMobById(in.readShort());
        Char target = charById(in.readInt());
        int damage = in.readInt();
        int mpDamage = in.readInt();
        int hp = in.readInt();
        // All fields are read first; a dead mob or an unknown mob or target does nothing.
        if (mob == null || target == null || mob.hp <= 0)
            return;
        // another player's HP after the blow is the server's (Char.takeDamage takes it from serverHp)
        target.serverHp = hp;
        // a plain attack (no skill): the mob strikes target, which takes the damage then
        mob.setSkill((short) -1, (byte) 0, (byte) 0);
        // Both damages are stored on the mob before engage, which carries them to the target.
        mob.damage = damage;
        mob.mpDamage = mpDamage;
        mob.engage(target);
    }

    private static void exp(DataInputStream in) throws IOException {
        Monster mob = Monster.findMobById(in.readShort());
        int gained = in.readInt();
        Char me = Char.getMyChar();
        // Total and level come from the server; gained is only shown.
        me.expAmount = in.readLong();
        me.level = in.readShort();
        // The effect is added only for a mob found on my map, at its head.
        if (mob != null)
            GameScr.effectsList.addElement(new FloatingEffect(mob.posX, mob.posY - mob.height, me));
        // The gain pops up 10 pixels above my head.
        GameScr.addPopupText("+" + gained, me.cx, me.cy - me.baseHeight - 10, 2);
    }

    private static void die(DataInputStream in) throws IOException {
        Char c = charById(in.readInt());
        short x = in.readShort();
        // Both coordinates are read before the null check, so the stream stays in step.
        short y = in.readShort();
        if (c != null)
            c.dieAt(x, y);
    }

    private static void revive(DataInputStream in) throws IOException {
        Char c = charById(in.readInt());
        short x = in.readShort();
        short y = in.readShort();
        int hp = in.readInt();
        int mp = in.readInt();
        if (c == null)
            return;
        c.cx = x;
        c.cy = y;
        // The revive HP and MP become the new maximums.
        c.maxHp = hp;
        c.maxMp = mp;
        // a mob's blow that was on its way when c died lands after this: it shows the HP sent here
        c.serverHp = hp;
        if (c.isLocalPlayer) {
            // My last sent position becomes the revive point.
            c.cxSend = x;
            c.cySend = y;
            Char.isMapChangeSent = false;
            // revived by another player too: the death dialog goes
            GameCanvas.endDlg();
        }
        c.revive();
    }

    private static void charHp(DataInputStream in) throws IOException {
        Char c = charById(in.readInt());
        int hp = in.readInt();
        int damage = in.readInt();
        if (c == null)
            return;
        // takeDamage runs first to show the hit; cHP is then set to the server's value, whatever
        // takeDamage did.
        c.takeDamage(damage, 0, false, -1);
        c.cHP = hp;
    }

    /** The attacker plays the skill; at its hit frame performAttack shows the hits on these targets. */
    private static void charAttack(DataInputStream in) throws IOException {
        // The attacker is looked up among other players only; targets may include me.
        Char c = GameScr.findCharById(in.readInt());
        int anim = in.readByte();
        int dir = in.readByte();
        MyVector mobs = new MyVector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            Monster mob = Monster.findMobById(in.readShort());
            if (mob != null)
                mobs.addElement(mob);
        }
        MyVector chars = new MyVector();
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            Char t = charById(in.readInt());
            if (t != null)
                chars.addElement(t);
        }
        // All ids are read before this check; an out-of-range animation, an unknown attacker or no
        // target found drops the attack.
        if (c == null || anim < 0 || anim >= GameScr.skillAnimations.length || mobs.size() + chars.size() == 0)
            return;
        // Old targets are cleared so none from a previous attack remain.
        c.direction = dir;
        c.targetMobs = null;
        c.targetChars = null;
        c.focusMob = null;
        c.targetChar = null;
        if (mobs.size() > 0) {
            c.targetMobs = new Monster[mobs.size()];
            mobs.copyInto(c.targetMobs);
            // The first mob is the focus; a character is focused only when no mob is hit.
            c.focusMob = c.targetMobs[0];
        }
        if (chars.size() > 0) {
            c.targetChars = new Char[chars.size()];
            chars.copyInto(c.targetChars);
            if (c.focusMob == null)
                c.targetChar = c.targetChars[0];
        }
        c.useSkill(GameScr.skillAnimations[anim], 0);
    }

    private static void buff(DataInputStream in) throws IOException {
        Char c = charById(in.readInt());
        BuffEntry b = new BuffEntry();
        b.template = new BuffTemplate();
        b.template.id = in.readShort();
        b.template.type = in.readByte();
        b.value = in.readInt();
        boolean on = in.readBoolean();
        // The whole record is read before the null check.
        if (c == null)
            return;
        // Any buff with the same id is removed first, walking backwards; an id is held at most
        // once, and "off" only removes it.
        for (int i = c.buffList.size() - 1; i >= 0; i--)
            if (((BuffEntry) c.buffList.elementAt(i)).template.id == b.template.id)
                c.buffList.removeElementAt(i);
        if (on)
            c.buffList.addElement(b);
    }
}
