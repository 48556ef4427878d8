package unnamed;

import java.io.*;
import java.util.*;
import javax.microedition.io.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.*;
import javax.microedition.rms.*;
import main.*;

public class GameScr extends BaseScreen {
    public static MyVector activeDialogs;
    public static EffectCharPaint activeEffect;
    public static int anchorX;
    public static Image backgroundImage;
    public static Image borderImage;
    public static Image bubbleImage;
    public static Image bubbleImageActive;
    public static ItemBag[] buffTemplates;
    public static Image buttonImage;
    public static MyVector buyItems;
    public static int camY;
    public static int cameraX;
    public static boolean canProceed;
    public static Item[] cards;
    public static EffectCharPaint[] charEffects;
    public static MyVector charList;
    public static EffectCharPaint[] charPaints;
    public static int chatIndex;
    public static MyVector chatList;
    public static boolean chatPending;
    public static int comboTimer;
    public static int counterA;
    public static int counterB;
    public static int counterC;
    public static Image cursorImage;
    public static int cursorX;
    public static int cursorX3;
    public static int cursorY;
    public static int effectFrame;
    public static MyVector effectsList;
    public static MyVector eventList;
    public static boolean flagAR;
    public static boolean flagF;
    public static boolean flagH;
    public static boolean flagI;
    public static int focusMode;
    public Char focusedChar;
    public static Image frameImage;
    public static int hitEffectFlag;
    public static int hitEffectTick;
    public static int hoverIndex;
    public static Image iconImageA;
    public static Image iconImageE;
    public static Image imageG;
    public static GameScr instance;
    public static boolean isBuyMode;
    public boolean isDirty;
    public static MyVector itemDrops;
    public static SpriteDefs[] itemSprites;
    public static EffectData[] mapEffects;
    public static byte mapMode;
    public static int minTileX;
    public static int mobCapacity;
    public static int mobHP;
    public static int pageCount;
    public static int panelHeight;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static MyVector partyMembers;
    public Item pendingItem;
    public static int pointerX;
    public static int pointerY;
    public static int screenHeight;
    public static int screenWidth;
    public static int selectedSlot;
    public static int tabMode;
    public static ItemTemplate[] templates;
    public static MyVector vMob;
    public static MyVector vNpc;
    public static void addPopupText(String p0, int p1, int p2, int p3) {
    }
    public static void applyCameraClip(GameGraphics p0) {
    }
    public static void clearLists() {
    }
    public static void doQuestAction() {
    }
    public static Char findCharById(int p0) {
        return null;
    }
    public static GameScr gI() {
        return null;
    }
    public void hideText() {
    }
    public static boolean isItemBagFull() {
        return false;
    }
    public static void layoutPanel(int p0, int p1) {
    }
    public void onCharDie() {
    }
    public void onCommandEvent(int p0, Object p1) {
    }
    public void performAction(int p0, Object p1) {
    }
    public static void releaseCache() {
    }
    public static void reserveSlot(int p0, int p1, int p2) {
    }
    public static void resetCombo() {
    }
    public void resetFocus() {
    }
    public static void sendChat(String p0, String p1) {
    }
    public void sendTargetRequest(int p0) {
    }
    public static void setActive(boolean p0) {
    }
    public void setFocus(EffectData p0, boolean p1, boolean p2) {
    }
    public static void setLoginMode(boolean p0) {
    }
    public void updateMenu() {
    }
    public void updateSoftKeys() {
    }
    public void updateTabLabels() {
    }
    public static void useHpPotion() {
    }
    public static void useMpPotion() {
    }
}
