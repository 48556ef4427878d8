/*
 * Runs the game's full-screen canvas: the constructor sizes the screen and loads shared images,
 * and run() loops frames that update the open dialog or popup menu, the current screen, a
 * scheduled action, the waypoint timer and a deferred reset, then repaint and sleep out a 40 ms
 * frame. Key and pointer callbacks only record state in static arrays and fields that screens read
 * on their next update. loadBackground computes layer images and Y positions that paintBackground
 * tiles with camera parallax. onPaint draws the current screen, then the waypoint title, dialog or
 * popup, and notice strip over it. performAction handles the numeric action IDs of buttons the
 * show methods build.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Account;
import unnamed.ButtonSkin;
import unnamed.Char;
import unnamed.ChatController;
import unnamed.ChatPopup;
import unnamed.CommandListener2;
import unnamed.ConnectTask;
import unnamed.BaseScreen;
import unnamed.Dialog;
import unnamed.GameScr;
import unnamed.GameGraphics;
import unnamed.InfoMe;
import unnamed.InputDialog;
import unnamed.Item;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.MenuPanel;
import unnamed.MenuRenderer;
import unnamed.MessageDialog;
import unnamed.MyVector;
import unnamed.NoticeBanner;
import unnamed.OptionMenu;
import unnamed.Position;
import unnamed.Res;
import unnamed.ScrollBar;
import unnamed.SelectScreen;
import unnamed.Service;
import unnamed.Session_ME;
import unnamed.SingleInputDialog;
import unnamed.SpriteAnimation;
import unnamed.SpriteDrawer;
import unnamed.TaskOrder;
import unnamed.TaskQueue;
import unnamed.TextUtil;
import unnamed.TileMap;
import unnamed.Waypoint;
import unnamed.WorldScreen;
import unnamed.mFont;
import unnamed.mResources;

/**
 * Implements CommandListener2 so the buttons built below can pass their action ID and data back to
 * performAction with instance as the listener. Almost all state is static, so the one instance
 * created by the constructor or getInstance is shared by every caller.
 */
public final class GameCanvas extends BaseCanvas implements Runnable, CommandListener2 {
    /**
     * When true, the effect, wave and background-layer code returns early or skips loading, and
     * paintBackground only sets the plain background colour. The constructor sets it from the
     * stored lowGraphic setting, and only on devices without pointer events.
     */
    public static boolean lowGraphic = false;

    private static Image cachedImage;

    /**
     * Checked together with currentScreen == GameScr.instance before digit keys 1 to 6 and 8 are
     * recorded or released; other keys ignore it.
     */
    public static boolean inputEnabled = true;

    public static boolean isPaused;

    /**
     * Read by connect only on RIM platforms: true appends ";deviceside=true" to the socket URI,
     * false appends ";interface=wifi".
     */
    public static boolean deviceSideConnect = true;

    /**
     * While set, paintBackground replaces every layer with a flashing full-screen fill, and
     * updateFlash clears it once flashTimer drops below zero.
     */
    public static boolean flashing = false;

    /**
     * While set, run() skips currentScreen.update() and onPaint skips painting the screen, though
     * updateInput still runs each pass; onLoadComplete clears it.
     */
    public static boolean isLoading;

    /**
     * Set by the constructor from the host's pointer support; it selects the pointer layout of the
     * popup menu, the loading of the hd images, and the Y placement of background types 14 to 16.
     */
    public static boolean hasPointer = false;

    /**
     * The three size flags are set only on pointer devices: a width of 240 and up sets
     * largeScreen, under 320 sets smallScreen, 320 and up sets extraLargeScreen, so a width such
     * as 260 sets both largeScreen and smallScreen.
     */
    public static boolean largeScreen;

    public static boolean smallScreen;

    public static boolean extraLargeScreen;

    public static GameCanvas instance;

    /**
     * run() sets this true before its loop and keeps looping for as long as it stays true.
     */
    static boolean running;

    /**
     * Fourteen logical key slots: 0 to 9 for the digit keys, 10 for star, 11 for pound, 12 and 13
     * for the soft-key codes, with the negative platform codes sharing slots 2, 4, 5, 6 and 8. A
     * slot is set on press and stays set until clearKeyPressed.
     */
    public static boolean[] keyPressed = new boolean[14];

    private static boolean[] keyReleased = new boolean[14];

    /**
     * Same slots as keyPressed, true from the press until the matching release or clearKeyHeld.
     */
    public static boolean[] keyHeld = new boolean[14];

    /**
     * True between onPointerPressed and onPointerReleased.
     */
    public static boolean pointerDown;

    /**
     * Set on every press and cleared once a drag moves 10 or more pixels from the press point on
     * either axis, so it stays true only while a press stays near where it began.
     */
    public static boolean pointerDragging;

    /**
     * Set by onPointerReleased and cleared only by clearKeyPressed, so the isPointerIn checks
     * still see the release position until then.
     */
    public static boolean pointerReleased;

    /**
     * Last pointer position in screen coordinates, updated on press, drag and release.
     */
    public static int pointerX;

    public static int pointerY;

    /**
     * Where the current press began; onPointerDragged measures its 10 pixel threshold from here.
     */
    public static int pointerStartX;

    public static int pointerStartY;

    /**
     * Ring of the last four drag positions; touchIndex is advanced before each write, so the first
     * drag after start fills slot 1, then 2, 3 and 0.
     */
    private static Position[] touchHistory = new Position[4];

    /**
     * Counted up once per loop pass and reset to 0 after passing 10000; animation uses its
     * remainders, such as frameCount % 3 for the cursor and % 10 for flashing and blinking labels.
     */
    public static int frameCount;

    /**
     * Lowered by one per frame until it reaches 0; this class never takes it below 0.
     */
    public static int cooldown;

    /**
     * True on a single frame about every 780 ms: the pass that crosses the interval sets it, and
     * the next pass clears it because the check needs it to be false.
     */
    public static boolean blinkFlag;

    /**
     * Same one-frame pulse as blinkFlag, about every 7800 ms.
     */
    public static boolean slowTickFlag;

    private static long lastBlinkTime;

    private static long lastSlowTickTime;

    /**
     * True when the microedition.platform property begins with "RIM"; connect only adds a
     * connection suffix on such platforms.
     */
    private static boolean isRimPlatform;

    public static int screenWidth;

    public static int screenHeight;

    public static int centerX;

    public static int centerY;

    /**
     * The screen run() updates and onPaint paints. onKeyPressed calls it without a null check, so
     * it has to be set before key input arrives unless a dialog is open.
     */
    public static BaseScreen currentScreen;

    /**
     * Horizontal popup menu; when it is active and no dialog is open, run() animates it and feeds
     * it input and onPaint draws it.
     */
    public static MenuPanel popupMenu = new MenuPanel();

    public static Account menuScreen;

    public static LoginScreen mainScreen;

    public static SelectScreen selectScreen;

    /**
     * The open modal, if any: while non-null it takes key presses, is updated instead of the popup
     * menu and is painted instead of it. The show methods set it; endDlg and the closing actions
     * clear it.
     */
    public static Dialog dialogScreen;

    /**
     * The one MessageDialog shared by all show methods, so showing a message replaces whatever it
     * showed before.
     */
    public static MessageDialog dialog;

    public static SingleInputDialog inputDialog;

    public static InputDialog doubleInputDialog;

    public static MenuRenderer menuRenderer;

    public static WorldScreen worldScreen;

    /**
     * Wrapper whose graphics field onPaint points at the platform Graphics on each paint call.
     */
    private GameGraphics gameGraphics = new GameGraphics();

    /**
     * Four background images indexed 0 to 3, any of which may be null; the array itself is null
     * before loadBackground, after clearBackground, and when loadBackground has only run in
     * low-graphic mode.
     */
    private static Image[] bgLayers;

    private static boolean hasBackground;

    /**
     * Tile step for each layer in types 2 to 16; types 0 and 1 use fixed steps of 24, 24, 64 and
     * 192 instead.
     */
    private static int[] bgLayerWidths;

    /**
     * bgSkyY and bgMidY are the Y positions of layers 0 and 1 for types 2 to 16, while bgLayer0Y
     * to bgLayer3Y place all four layers in types 0 and 1 and layers 2 and 3 elsewhere. bgBaseY
     * ends the clip in types 0 to 6 and sets the sun and cloud heights.
     */
    private static int bgSkyY;

    private static int bgMidY;

    private static int bgBaseY;

    private static int bgLayer0Y;

    private static int bgLayer1Y;

    private static int bgLayer2Y;

    private static int bgLayer3Y;

    private static Image cloudImage;

    private static Image sunImage;

    private static int[] cloudX;

    private static int[] cloudY;

    private static int sunX;

    private static int sunY;

    /**
     * Fill colour for the background, taken from ButtonSkin.bgColors for the loaded type.
     */
    private static int bgColor;

    /**
     * Time of the last key press or pointer press; drags and releases do not update it. run() uses
     * it for the idle quit and isTouchIdle for its 800 ms test.
     */
    private static long lastTouchTime;

    /**
     * Right shift applied to cameraX for layers 0 to 3 in types 2 to 16, so a larger value scrolls
     * that layer slower. Types 0 and 1 leave the previous array in place and their paint branch
     * does not read it.
     */
    private static int[] layerSpeeds;

    /**
     * Two effect slots, each with a position and a frame index, where a frame of -1 marks the slot
     * free. These arrays exist only if lowGraphic was false when the constructor ran.
     */
    private int[] effectX;

    private int[] effectY;

    private int[] effectFrame;

    /**
     * Two wave slots, built by initWaves, with frames counting 0 to 5 and -1 for free.
     */
    private static int[] waveX;

    private static int[] waveY;

    private static int[] waveFrame;

    private static Image[] waveImages;

    private static Image cursorImage;

    /**
     * Effect frames, five per slot, loaded once and kept across instances because the field is
     * static.
     */
    private static Image[][] effectImages;

    /**
     * Set by onLoadComplete and consumed by run() on its next pass, so the reset work happens on
     * the loop thread between frames rather than in the caller.
     */
    private boolean pendingReset;

    /**
     * When set, onPaint draws mResources.noticeText in a 16 pixel strip at the top of the screen
     * with noticeImage drawn at its left.
     */
    public static boolean showNotice;

    public static boolean noticeEnabled;

    public static Image noticeImage;

    /**
     * X of the notice text, moved one pixel left per paint while the text is wider than the
     * screen.
     */
    private static int noticeX;

    private static int spareX;

    private static int spareY;

    /**
     * Frames left in a flash; updateFlash counts it down.
     */
    public static int flashTimer;

    /**
     * Two images loaded only on pointer devices; hdWidth and hdHeight hold the size of the first.
     */
    public static Image[] hdImages;

    public static int hdWidth;

    public static int hdHeight;

    /**
     * Background type last passed to loadBackground, -1 before any; paintBackground picks its
     * branch from it.
     */
    public static int bgType;

    /**
     * Last digit, letter-range or control key code pressed (10, 8, 13 or 32); a key release clears
     * it, and so does a press taken by an open dialog.
     */
    public static int lastKey;

    private static int touchIndex;

    static {
        new MyVector();
        touchIndex = 0;
        hdImages = new Image[2];
        bgType = -1;
        lastTouchTime = 0L;
        new MyVector();
        showNotice = false;
        noticeEnabled = false;
        // screenWidth is still 0 when this class initializer runs, because the constructor sets it
        // later, so noticeX starts at 0.
        noticeX = screenWidth;
    }

    /**
     * Builds the canvas: registers with CanvasHost, reads the screen size, detects the platform
     * and pointer support, then loads images and creates the shared menu renderer, message dialog
     * and select screen. It also assigns instance, so getInstance returns this object afterwards.
     */
    public GameCanvas() {
        CanvasHost.host.setFullScreenMode(true);
        CanvasHost.host.gameCanvas = this;
        screenWidth = CanvasHost.host.getScreenWidth();
        screenHeight = CanvasHost.host.getScreenHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        isRimPlatform = (System.getProperty("microedition.platform").indexOf("RIM") == 0);
        if (CanvasHost.host.hasPointerEvents()) {
            hasPointer = true;
            if (screenWidth >= 240)
                largeScreen = true;
            if (screenWidth < 320)
                smallScreen = true;
            if (screenWidth >= 320)
                extraLargeScreen = true;
        }
        dialog = new MessageDialog();
        // Screens 160 pixels tall or less get a 15 pixel menu bar and a 17 pixel line height.
        if (screenHeight <= 160) {
            MenuRenderer.barHeight = 15;
            BaseScreen.lineHeight = 17;
        }
        instance = this;
        // Frees memory before the image loads that follow.
        System.gc();
        menuRenderer = new MenuRenderer();
        // lowGraphic is read from settings only further down, so this block and initWaves see its
        // value from before this constructor; if it was already true here, the effect arrays stay
        // null.
        if (!lowGraphic) {
            if (effectImages == null) {
                effectImages = new Image[2][5];
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 5; j++)
                        effectImages[i][j] = loadImage(new StringBuffer("/e/d").append(i).append(j).append(".png").toString());
                }
            }
            this.effectX = new int[2];
            this.effectY = new int[2];
            this.effectFrame = new int[2];
            // -1 marks both effect slots free.
            this.effectFrame[0] = -1;
            this.effectFrame[1] = -1;
        }
        initWaves();
        GameMidlet.init();
        cursorImage = loadImage("/u/f.png");
        // Pointer devices load the hd images; devices without pointer events read the stored
        // lowGraphic setting instead, so that setting never applies on pointer devices.
        if (hasPointer) {
            for (int i = 0; i < 2; i++)
                hdImages[i] = loadImage(new StringBuffer("/hd/bd").append(i).append(".png").toString());
            hdWidth = GameGraphics.getImageWidth(hdImages[0]);
            hdHeight = GameGraphics.getImageHeight(hdImages[0]);
            GameGraphics.getImageWidth(hdImages[1]);
            GameGraphics.getImageHeight(hdImages[1]);
        } else if (TaskOrder.getIntSetting("lowGraphic") == 1) {
            lowGraphic = true;
        }
        SpriteDrawer.init();
        if (CanvasHost.host.hasPointerEvents())
            new MyVector();
        BaseScreen.init();
        selectScreen = new SelectScreen();
    }

    /**
     * Creates the canvas on the first call; because the constructor also assigns instance, later
     * calls return the same object.
     */
    public static GameCanvas getInstance() {
        if (instance == null)
            instance = new GameCanvas();
        return instance;
    }

    public static void connect(int attempt) {
        String uri = new StringBuffer("socket://").append(GameMidlet.host).append(":").append(GameMidlet.port).toString();
        System.out.println(new StringBuffer("connect: ").append(attempt).append(" | isWorldver: ").append(GameMidlet.worldVersion).toString());
        if (isRimPlatform) if (!deviceSideConnect) {
            uri = new StringBuffer(String.valueOf(uri)).append(";interface=wifi").toString();
        } else {
            uri = new StringBuffer(String.valueOf(uri)).append(";deviceside=true").toString();
        }
        Session_ME session = Session_ME.gI();
        System.out.println(new StringBuffer("connect to ").append(uri).append(":").append(GameMidlet.clientVersion).toString());
        // Keeps a second connection thread from starting while one is still connecting or
        // connected.
        if (session.connecting || session.connected)
            return;
        session.stopped = false;
        session.lastError = null;
        session.thread = new Thread(new ConnectTask(session, uri));
        session.thread.start();
        SpriteAnimation.start();
    }

    /**
     * Re-reads the screen size and replaces the login, account, world and both input screens with
     * new instances built for it. currentScreen and dialogScreen are left untouched, so a caller
     * switches to one of the new screens itself.
     */
    public static void reloadScreenSize() {
        screenWidth = CanvasHost.host.getScreenWidth();
        screenHeight = CanvasHost.host.getScreenHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        mainScreen = new LoginScreen();
        menuScreen = new Account();
        worldScreen = new WorldScreen();
        inputDialog = new SingleInputDialog();
        doubleInputDialog = new InputDialog();
    }

    /**
     * Runs run() on a new thread; each call starts another loop thread.
     */
    public void startThread() {
        (new Thread(this)).start();
    }

    /**
     * Frame loop: each pass updates timing flags and the visible screen, runs deferred work,
     * repaints synchronously, then sleeps so a pass takes about 40 ms. An exception anywhere in a
     * pass is printed after a one-second pause and the loop carries on.
     */
    public final void run() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
        }
        running = true;
        while (running) {
            try {
                long frameStart = System.currentTimeMillis();
                // Pulse flags: the interval check only succeeds when the flag is false, so a flag
                // set on one pass is cleared on the next. Example: the pass at 800 ms sets
                // blinkFlag, the pass at 840 ms clears it, and the next set comes about 780 ms
                // after 800 ms.
                if (frameStart - lastBlinkTime >= 780L && !blinkFlag) {
                    lastBlinkTime = frameStart;
                    blinkFlag = true;
                } else {
                    blinkFlag = false;
                }
                if (frameStart - lastSlowTickTime >= 7800L && !slowTickFlag) {
                    lastSlowTickTime = frameStart;
                    slowTickFlag = true;
                } else {
                    slowTickFlag = false;
                }
                if (cooldown > 0)
                    cooldown--;

                // Quit when left idle on the login screen for too long.
                if (++frameCount > 10000) {
                    // This check runs only when frameCount passes 10000, about every 400 s at 40
                    // ms a frame, and only with mainScreen showing; 20 s without a key or pointer
                    // press then ends the midlet.
                    if (System.currentTimeMillis() - lastTouchTime > 20000L && currentScreen == mainScreen)
                        GameMidlet.midlet.notifyDestroyed();
                    frameCount = 0;
                }
                if (currentScreen != null) {
                    // An open dialog gets the update and the popup menu is left frozen; only
                    // without a dialog is the popup menu animated and given input. The current
                    // screen still updates in both cases.
                    if (dialogScreen != null) {
                        dialogScreen.update();
                    } else if (popupMenu.active) {
                        // Popup menu scrolling with inertia.
                        MenuPanel menu = popupMenu;
                        // Flick inertia: velocity moves targetX by velocity/100 pixels per frame,
                        // clamped to 0..maxX, and loses a tenth each frame until its size drops
                        // under 100. Example: velocity 1000 moves 10, then 900 moves 9, then 810
                        // moves 8, and so on. Inside the range currentX jumps to targetX; at a
                        // clamp it is left for the easing below.
                        if (menu.velocity != 0 && !menu.locked) {
                            MenuPanel.targetX += menu.velocity / 100;
                            if (MenuPanel.targetX < 0)
                                MenuPanel.targetX = 0;
                            else if (MenuPanel.targetX > MenuPanel.maxX)
                                MenuPanel.targetX = MenuPanel.maxX;
                            else
                                MenuPanel.currentX = MenuPanel.targetX;
                            menu.velocity = (9 * menu.velocity) / 10;
                            if (menu.velocity < 100 && menu.velocity > -100)
                                menu.velocity = 0;
                        }
                        // Easing toward targetX with a 4-bit fraction: the gap times 4 is added to
                        // accel, currentX moves accel/16 and accel keeps the remainder. Example: a
                        // gap of 40 adds 160, currentX moves 10 and accel returns to 0, so each
                        // frame covers about a quarter of the remaining gap.
                        if (MenuPanel.currentX != MenuPanel.targetX && !menu.locked) {
                            menu.delta = (MenuPanel.targetX - MenuPanel.currentX) << 2;
                            menu.accel += menu.delta;
                            MenuPanel.currentX += menu.accel >> 4;
                            menu.accel &= 0xF;
                        }
                        // Slides the panel up to targetPos by half the gap each frame, at least
                        // one pixel. Example: a gap of 10 closes in steps of 5, 2, 1, 1 and 1.
                        if (menu.topY > menu.targetPos) {
                            int delta = (menu.topY - menu.targetPos) >> 1;
                            if (delta <= 0)
                                delta = 1;
                            menu.topY -= delta;
                        }
                        // The shake halves each frame, 8 then 4, 2, 1 and 0; a negative value
                        // stays at -1 under the shift, so it is set to 0.
                        if (MenuPanel.shake != 0) {
                            MenuPanel.shake >>= 1;
                            if (MenuPanel.shake < 0)
                                MenuPanel.shake = 0;
                        }
                        // While closing, the popup clears blinkNewEntries every frame. On the frame
                        // the timer reaches 0 it hides itself and fires the selected item, if any. A
                        // negative selectedIndex closes without firing.
                        if (menu.closeTimer > 0) {
                            menu.closeTimer--;
                            GameScr.blinkNewEntries = false;
                            if (menu.closeTimer == 0) {
                                menu.active = false;
                                if (menu.selectedIndex >= 0) {
                                    // selectedIndex must still be within items here, or elementAt
                                    // throws and the pass ends in the outer catch.
                                    MenuButton item = (MenuButton) menu.items.elementAt(menu.selectedIndex);
                                    if (item != null)
                                        item.fire();

                                }
                            }
                        }
                        // Input is read after this frame's motion, so it acts on the panel as it
                        // now stands.
                        popupMenu.handleInput();
                    }
                    // Screen logic pauses while loading, but updateInput still runs every pass.
                    if (!isLoading)
                        currentScreen.update();
                    currentScreen.updateInput();
                    NoticeBanner.update();
                }
                long now = System.currentTimeMillis();
                // scheduled is cleared before the handler runs, so the scheduled command fires once
                // even if it throws. An action of 0 or less only clears scheduled.
                if (TaskQueue.scheduled && now > TaskQueue.dueTime) {
                    TaskQueue.scheduled = false;
                    try {
                        if (TaskQueue.action > 0)
                            GameScr.gI().performAction(TaskQueue.action, null);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // Waypoint.timer counts down one per frame and reaching 0 calls Waypoint.reset();
                // onPaint also reads this timer for countdown titles.
                if (Waypoint.timer > 0) {
                    Waypoint.timer--;
                    if (Waypoint.timer == 0)
                        Waypoint.reset();
                }
                // Deferred reset from onLoadComplete: the account screen is shown first, then the
                // character, caches, lists and dialogs are cleared, the camera is put at x 100 and
                // the background for TileMap.bgType is loaded. An exception stops the remaining
                // steps and is printed; pendingReset is already false, so nothing is retried.
                if (pendingReset) {
                    pendingReset = false;
                    menuScreen.switchToMe();
                    try {
                        Char.resetMyChar();
                        GameScr.releaseCache();
                        GameScr.clearLists();
                        endDlg();
                        Waypoint.reset();
                        GameScr.setActive(true);
                        GameScr.cameraX = 100;
                        loadBackground(TileMap.bgType);
                        GameScr.buyItems.removeAllElements();
                        GameScr.eventList.removeAllElements();
                        GameScr.activeDialogs.removeAllElements();
                        GameScr.chatList.removeAllElements();
                        Char.sharedData = null;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // repaint queues onPaint and serviceRepaints waits until it has run, so the frame
                // time measured next includes painting.
                CanvasHost.host.repaint();
                CanvasHost.host.serviceRepaints();
                // Pads each pass to 40 ms. Example: a 15 ms pass sleeps 25 ms, and a pass of 40 ms
                // or more still sleeps 1 ms to let other threads run.
                long frameTime = System.currentTimeMillis() - frameStart;
                try {
                    if (frameTime < 40L) {
                        Thread.sleep(1L * (40L - frameTime));
                    } else {
                        Thread.sleep(1L);
                    }
                } catch (InterruptedException interruptedException) {
                }
            } catch (Exception e) {
                // A failed pass waits a second before printing and looping again, so a repeating
                // error does not spin at full speed.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException et) {
                    et.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: flashTimer 3 becomes 2, 1, 0 and -1 over four calls, and flashing ends on the
     * fourth.
     */
    public static void updateFlash() {
        if (!flashing)
            return;
        // Flashing lasts flashTimer + 1 calls and ends once the timer goes below zero.
        flashTimer--;
        if (flashTimer < 0)
            flashing = false;
    }

    /**
     * Drifts each cloud right by one pixel every (i + 2) × 8 frames, so cloud 0 moves every 16
     * frames and cloud 1 every 24; a cloud whose centre passes the right edge by half its width
     * reappears half its width beyond the left edge.
     */
    public static void updateClouds() {
        if (lowGraphic)
            return;
        if (cloudImage == null)
            return;
        for (int i = 0; i < cloudX.length; i++) {
            if (frameCount % (i + 2 << 3) == 0) {
                cloudX[i]++;
                if (cloudX[i] > GameScr.screenWidth + (GameGraphics.getImageWidth(cloudImage) >> 1))
                    cloudX[i] = -(GameGraphics.getImageWidth(cloudImage) >> 1);
            }
        }
    }

    /**
     * Draws the parallax background for bgType behind the current screen. Each tiled layer starts
     * at -(cameraX >> shift) % width, a value between one tile width left of 0 and 0, and repeats
     * until past the right edge. Example: cameraX 100 with shift 1 and width 24 gives 50 % 24 = 2,
     * so tiles land at -2, 22, 46 and on.
     */
    public static void paintBackground(GameGraphics g) {
        if (flashing) {
            // While flashing, the screen is filled with 16777215 on 2 frames out of 10, otherwise
            // 0, under a full-screen clip. No layer is drawn.
            if (frameCount % 10 > 7) {
                g.setColor(16777215);
            } else {
                g.setColor(0);
            }
            g.setClip(0, 0, GameScr.screenWidth, GameScr.screenHeight);
            g.fillRect(0, 0, GameScr.screenWidth, GameScr.screenHeight);
            return;
        }
        // Fallback when there is nothing to tile: only the colour and a full-screen clip are set
        // here and nothing is filled.
        if (!hasBackground || lowGraphic || bgLayers == null) {
            g.setColor(bgColor);
            g.setClip(0, 0, GameScr.screenWidth, GameScr.screenHeight);
            return;
        }
        int x;
        g.setColor(bgColor);
        // Types 0 to 6 draw under a clip ending at bgBaseY; types 7 to 16 widen it to the full
        // screen below.
        g.setClip(0, 0, GameScr.screenWidth, bgBaseY);
        // Types 0 and 1 use fixed tile widths and shifts, from camera/2 for layer 0 down to
        // camera/16 for layer 3, and draw layer 2 last, after the sun and clouds, so layer 2
        // covers them where they overlap.
        if (bgType >= 0 && bgType <= 1) {
            if (bgLayers[0] != null)
                for (x = -(GameScr.cameraX >> 1) % 24; x < GameScr.screenWidth; x += 24)
                    g.drawImage(bgLayers[0], x, bgLayer0Y, 0);

            if (bgLayers[1] != null)
                for (x = -(GameScr.cameraX >> 2) % 24; x < GameScr.screenWidth; x += 24)
                    g.drawImage(bgLayers[1], x, bgLayer1Y, 0);

            if (bgLayers[3] != null)
                for (x = -(GameScr.cameraX >> 4) % 64; x < GameScr.screenWidth; x += 64)
                    g.drawImage(bgLayers[3], x, bgLayer3Y, 0);

            if (sunImage != null)
                g.drawImage(sunImage, sunX, sunY, Graphics.HCENTER | Graphics.VCENTER);

            if (cloudImage != null)
                for (int i = 0; i < 2; i++)
                    g.drawImage(cloudImage, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);

            if (bgLayers[2] != null)
                for (x = -(GameScr.cameraX >> 3) % 192; x < GameScr.screenWidth; x += 192)
                    g.drawImage(bgLayers[2], x, bgLayer2Y, 0);

        } else if (bgType >= 2 && bgType <= 6) {
            if (sunImage != null)
                g.drawImage(sunImage, sunX, sunY, Graphics.HCENTER | Graphics.VCENTER);
            if (cloudImage != null)
                for (int i = 0; i < cloudX.length; i++)
                    g.drawImage(cloudImage, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);
            switch (bgType) {
                case 2:
                    break;
                default:
                    if (bgLayers[3] != null) {
                        x = -(GameScr.cameraX >> layerSpeeds[3]) % bgLayerWidths[3];
                        while (x < GameScr.screenWidth) {
                            g.drawImage(bgLayers[3], x, bgLayer3Y, 0);
                            x += bgLayerWidths[3];
                        }
                    }
                    if (bgLayers[2] != null) {
                        x = -(GameScr.cameraX >> layerSpeeds[2]) % bgLayerWidths[2];
                        while (x < GameScr.screenWidth) {
                            g.drawImage(bgLayers[2], x, bgLayer2Y, 0);
                            x += bgLayerWidths[2];
                        }
                    }
                    if (bgLayers[1] != null) {
                        x = -(GameScr.cameraX >> layerSpeeds[1]) % bgLayerWidths[1];
                        while (x < GameScr.screenWidth) {
                            g.drawImage(bgLayers[1], x, bgMidY, 0);
                            x += bgLayerWidths[1];
                        }
                    }
                    if (bgLayers[0] != null) {
                        x = -(GameScr.cameraX >> layerSpeeds[0]) % bgLayerWidths[0];
                        while (x < GameScr.screenWidth) {
                            g.drawImage(bgLayers[0], x, bgSkyY, 0);
                            x += bgLayerWidths[0];
                        }
                    }
                    break;
            }
        } else if (bgType >= 7 && bgType <= 16) {
            g.setColor(bgColor);
            g.setClip(0, 0, GameScr.screenWidth, GameScr.screenHeight);
            if (bgType != 8 && bgLayers[3] != null) {
                x = -(GameScr.cameraX >> layerSpeeds[3]) % bgLayerWidths[3];
                while (x < GameScr.screenWidth) {
                    if (bgType == 11 || bgType == 12) {
                        g.drawImage(bgLayers[3], x, GameScr.screenHeight - GameGraphics.getImageHeight(bgLayers[3]), 0);
                    } else {
                        g.drawImage(bgLayers[3], x, bgLayer3Y, 0);
                    }
                    x += bgLayerWidths[3];
                }
            }
            if (bgType != 8 && bgType != 11 && bgType != 12 && bgLayers[2] != null) {
                if (TileMap.mapID != 45) {
                    x = -(GameScr.cameraX >> layerSpeeds[2]) % bgLayerWidths[2];
                    while (x < GameScr.screenWidth) {
                        // Type 14 lowers layer 2 by 12 pixels.
                        if (bgType == 14) {
                            g.drawImage(bgLayers[2], x, bgLayer2Y + 12, 0);
                        } else {
                            g.drawImage(bgLayers[2], x, bgLayer2Y, 0);
                        }
                        x += bgLayerWidths[2];
                    }
                } else {
                    g.drawImage(bgLayers[2], GameScr.screenWidth, bgLayer2Y, 0);
                }
            }
            if (bgType != 11 && bgType != 12 && bgLayers[1] != null && TileMap.mapID != 52) {
                x = -(GameScr.cameraX >> layerSpeeds[1]) % bgLayerWidths[1];
                while (x < GameScr.screenWidth) {
                    g.drawImage(bgLayers[1], x, bgMidY, 0);
                    x += bgLayerWidths[1];
                }
            }
            // On maps 45 and 55 the colour and clip change before layer 0, so layer 0 only shows
            // from bgSkyY + 20 down, and the clip stays that way after this method returns.
            if (TileMap.mapID == 45 || TileMap.mapID == 55) {
                g.setColor(1114112);
                g.setClip(0, bgSkyY + 20, GameScr.screenWidth, GameScr.screenHeight);
            }
            if (bgLayers[0] != null) {
                x = -(GameScr.cameraX >> layerSpeeds[0]) % bgLayerWidths[0];
                while (x < GameScr.screenWidth) {
                    g.drawImage(bgLayers[0], x, bgSkyY, 0);
                    x += bgLayerWidths[0];
                }
            }
            if (cloudImage != null) {
                // Types 13 and 15 raise both clouds by 130 pixels; this branch draws only the
                // first two clouds.
                if (bgType == 13 || bgType == 15) {
                    for (int i = 0; i < 2; i++)
                        g.drawImage(cloudImage, cloudX[i], cloudY[i] - 130, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    for (int i = 0; i < 2; i++)
                        g.drawImage(cloudImage, cloudX[i], cloudY[i], Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    /**
     * Drops the layer, cloud and sun images so they can be collected; with bgLayers null,
     * paintBackground takes the plain-colour path until loadBackground runs again.
     */
    public static void clearBackground() {
        bgLayers = null;
        cloudImage = null;
        sunImage = null;
    }

    /**
     * Loads the images for background type and computes every Y that paintBackground uses. The
     * order matters: images first, then the default stacking, then the stacking for types 2 to 13,
     * then a downward shift and the sun and cloud positions, and last the overrides for types 8,
     * 10, 11 and 12.
     */
    public static void loadBackground(int type) {
        // midOffset, layer2Offset and layer3Offset are extra downward offsets for the middle layer,
        // layer 2 and layer 3 in types 2..13. They stay 0 unless a case sets them.
        int midOffset = 0, layer2Offset = 0, layer3Offset = 0;
        bgType = type;
        // Types 0 and 1 set nothing here, so layerSpeeds keeps whatever the last loaded type left.
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 3:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 4:
                midOffset = 9;
                layer2Offset = 6;
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 5:
                layerSpeeds = (new int[]{1, 1, 1, 1});
                break;
            case 6:
                midOffset = 12;
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 7:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 8:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 9:
                midOffset = 16;
                layer2Offset = 10;
                layer3Offset = 6;
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 10:
                layerSpeeds = (new int[]{1, 1, 1, 1});
                break;
            case 11:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 12:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 13:
                midOffset = 60;
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 14:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 15:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
            case 16:
                layerSpeeds = (new int[]{1, 2, 3, 4});
                break;
        }
        // type indexes ButtonSkin.bgColors and bgNames, so an out-of-range type throws here,
        // outside the try, with bgType already changed.
        bgColor = ButtonSkin.bgColors[type];
        try {
            // In low-graphic mode no layer is loaded and bgLayers keeps its previous value.
            if (!lowGraphic) {
                bgLayers = new Image[4];
                bgLayerWidths = new int[4];
                for (int i = 0; i < 4; i++) {
                    try {
                        // A name of -1 leaves the layer null. Otherwise the path is "/bg/bg" +
                        // layer index + name; example: layer 2 with name 5 asks for
                        // "/bg/bg25.png", which loadImage prefixes further. A failure for one
                        // layer is printed and the loop goes on with the next.
                        if (ButtonSkin.bgNames[type][i] != -1)
                            bgLayers[i] = loadImage(new StringBuffer("/bg/bg").append(i).append(ButtonSkin.bgNames[type][i]).append(".png").toString());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (bgLayers[i] != null)
                        bgLayerWidths[i] = GameGraphics.getImageWidth(bgLayers[i]);
                }
                // Type 10 replaces layers 1 and 2 with the same image, and type 12 replaces layer
                // 3.
                if (type == 10) {
                    bgLayers[1] = loadImage("/bg/bg09.png");
                    bgLayers[2] = loadImage("/bg/bg09.png");
                    bgLayerWidths[1] = GameGraphics.getImageWidth(bgLayers[1]);
                    bgLayerWidths[2] = GameGraphics.getImageWidth(bgLayers[2]);
                }
                if (bgType == 12) {
                    bgLayers[3] = loadImage("/bg/bg39.png");
                    bgLayerWidths[3] = GameGraphics.getImageWidth(bgLayers[3]);
                }
                // Types 14 and 16 set the sky and middle lines here, from the bottom of the
                // screen, because the stacking below covers only 2 to 13. Without a pointer the
                // sky is raised 45 pixels for type 14 and 40 for type 16; type 15 only sets them
                // on pointer devices.
                if (type == 14)
                    if (hasPointer) {
                        bgSkyY = screenHeight - GameGraphics.getImageHeight(bgLayers[0]);
                        bgMidY = bgSkyY - GameGraphics.getImageHeight(bgLayers[1]);
                    } else {
                        bgSkyY = screenHeight - GameGraphics.getImageHeight(bgLayers[0]) - 45;
                        bgMidY = bgSkyY - GameGraphics.getImageHeight(bgLayers[1]);
                    }
                if (bgType == 15 && hasPointer) {
                    bgSkyY = screenHeight - GameGraphics.getImageHeight(bgLayers[0]);
                    bgMidY = bgSkyY - GameGraphics.getImageHeight(bgLayers[1]) + 100;
                }
                if (type == 16)
                    if (hasPointer) {
                        bgSkyY = screenHeight - GameGraphics.getImageHeight(bgLayers[0]);
                        bgMidY = bgSkyY - GameGraphics.getImageHeight(bgLayers[1]) + 100;
                    } else {
                        bgSkyY = screenHeight - GameGraphics.getImageHeight(bgLayers[0]) - 40;
                        bgMidY = bgSkyY - GameGraphics.getImageHeight(bgLayers[1]) + 100;
                    }
            }
            // Sun and clouds: types 0 and 1 get set 0, type 2 gets set 1, types 7, 11 and 12 only
            // a cloud (none on map 20), types 13 and 15 only the cl2 cloud, and every other type
            // neither. An exception stops the remaining loads.
            if (bgType >= 0 && bgType <= 1) {
                cloudImage = loadImage("/bg/cl0.png");
                sunImage = loadImage("/bg/sun0.png");
            } else {
                cloudImage = null;
                sunImage = null;
            }
            if (bgType == 2) {
                cloudImage = loadImage("/bg/cl1.png");
                sunImage = loadImage("/bg/sun1.png");
            }
            if (bgType == 7 || bgType == 11 || bgType == 12)
                if (TileMap.mapID == 20) {
                    cloudImage = null;
                } else {
                    cloudImage = loadImage("/bg/cl0.png");
                }
            if (type == 13 || type == 15)
                cloudImage = loadImage("/bg/cl2.png");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // hasBackground ends true whenever lowGraphic is false, whatever actually loaded.
        hasBackground = false;
        if (!lowGraphic) {
            hasBackground = true;
            // Default stacking from the bottom: layer 0 sits on the bottom edge, layer 1 on top of
            // it, layer 2 on layer 1, and layer 3 ten pixels above the top of layer 1. Example
            // with a 240 pixel screen and layer heights 40, 30 and 50: bgLayer0Y 200, bgLayer1Y
            // 170, bgLayer2Y 120 and bgBaseY 240 - 120 + 11 = 131.
            if (bgLayers[0] != null && bgLayers[1] != null && bgLayers[2] != null)
                bgBaseY = GameScr.screenHeight - (GameGraphics.getImageHeight(bgLayers[0]) + GameGraphics.getImageHeight(bgLayers[1]) + GameGraphics.getImageHeight(bgLayers[2])) + 11;
            if (bgLayers[0] != null)
                bgLayer0Y = GameScr.screenHeight - GameGraphics.getImageHeight(bgLayers[0]);
            if (bgLayers[1] != null)
                bgLayer1Y = bgLayer0Y - GameGraphics.getImageHeight(bgLayers[1]);
            if (bgLayers[2] != null)
                bgLayer2Y = bgLayer1Y - GameGraphics.getImageHeight(bgLayers[2]);
            if (bgLayers[3] != null)
                bgLayer3Y = bgLayer1Y - GameGraphics.getImageHeight(bgLayers[3]) - 10;
            // Types 2..13 use their own stacking: sky at the bottom, the middle layer on it, and
            // layer 3 on the middle layer. Layer 2 is measured from the middle layer too. Each
            // step is pushed down by its offset, and the top of layer 3 becomes bgBaseY.
            if (bgType >= 2 && bgType <= 13) {
                bgSkyY = GameScr.screenHeight - GameGraphics.getImageHeight(bgLayers[0]);
                bgMidY = bgSkyY;
                if (bgLayers[1] != null)
                    bgMidY = bgMidY - GameGraphics.getImageHeight(bgLayers[1]) + midOffset;
                bgLayer3Y = bgMidY;
                if (bgLayers[3] != null)
                    bgLayer3Y = bgLayer3Y - GameGraphics.getImageHeight(bgLayers[3]) + layer3Offset;
                bgBaseY = bgLayer3Y;
                if (bgLayers[2] != null)
                    bgLayer2Y = bgMidY - GameGraphics.getImageHeight(bgLayers[2]) + layer2Offset;
                // Type 2 clips at the full screen height instead.
                if (bgType == 2) {
                    bgBaseY = screenHeight;
                }
            }
        }
        int shift = 0;
        if (bgType >= 2 && bgType <= 12) {
            // shift pushes the whole scene down so the middle layer (types 2..12) or layer 1 (other
            // types) starts no higher than two thirds of the screen height. Example: screen height
            // 300 with bgMidY 150 gives shift = 200 - 150 = 50. shift is clamped at 0, so layers are
            // never moved up.
            shift = 2 * GameScr.screenHeight / 3 - bgMidY;
        } else {
            shift = 2 * GameScr.screenHeight / 3 - bgLayer1Y;
        }
        if (shift < 0)
            shift = 0;
        // Once the shift is found, only maps 48 and 51 move the sky line and only types 2 to 6
        // move the middle line, while the base and the four layer Y values always move.
        if (TileMap.mapID == 48 || TileMap.mapID == 51)
            bgSkyY += shift;
        if (bgType >= 2 && bgType <= 6)
            bgMidY += shift;
        bgBaseY += shift;
        bgLayer0Y += shift;
        bgLayer1Y += shift;
        bgLayer2Y += shift;
        bgLayer3Y += shift;
        // The sun goes at three quarters of the width and a third of bgBaseY, and two clouds at a
        // third and two thirds of the width, 8 pixels above and below half of bgBaseY. Example
        // with bgBaseY 120: the sun at y 40, clouds at 52 and 68. cloudX always gets at least two
        // entries, which the paint branches that draw two clouds rely on.
        sunX = 3 * GameScr.screenWidth / 4;
        sunY = bgBaseY / 3;
        cloudX = new int[2];
        cloudY = new int[2];
        cloudX[0] = GameScr.screenWidth / 3;
        cloudY[0] = bgBaseY / 2 - 8;
        cloudX[1] = 2 * GameScr.screenWidth / 3;
        cloudY[1] = bgBaseY / 2 + 8;
        // Type 2 gets a higher sun at a fifth of bgBaseY and five clouds; paintBackground draws
        // all five only in its branch for types 2 to 6.
        if (type == 2) {
            sunY = bgBaseY / 5;
            cloudX = new int[5];
            cloudY = new int[5];
            cloudX[0] = GameScr.screenWidth / 3;
            cloudY[0] = bgBaseY / 3 - 35;
            cloudX[1] = 3 * GameScr.screenWidth / 4;
            cloudY[1] = bgBaseY / 3 + 12;
            cloudX[2] = GameScr.screenWidth / 3 - 15;
            cloudY[2] = bgBaseY / 3 + 12;
            cloudX[3] = GameScr.screenWidth / 15;
            cloudY[3] = bgBaseY / 2 + 12;
            cloudX[4] = 2 * GameScr.screenWidth / 3 + 25;
            cloudY[4] = bgBaseY / 3 + 12;
        }
        if (!lowGraphic) {
            // Type 8 puts the sky and middle lines at GameScr.hoverIndex - 50, ignoring the
            // stacking and shift above.
            if (bgType == 8)
                bgMidY = bgSkyY = GameScr.hoverIndex - 50;
            // Type 10 sets layer 3 directly on top of layer 2, replacing the earlier value.
            if (bgType == 10 && bgLayers[3] != null)
                bgLayer3Y = bgLayer2Y - GameGraphics.getImageHeight(bgLayers[3]);
            // Types 11 and 12 set bgLayer3Y to 0; their paint branch places layer 3 from the
            // screen bottom instead.
            if (bgType == 11 || bgType == 12)
                bgLayer3Y = 0;
        }
    }

    /**
     * Records a key press. The time is stored for the idle checks and character-like codes go to
     * lastKey; then an open dialog takes the key alone. Otherwise the current screen sees the raw
     * code first and the code is mapped to a key slot, setting both keyHeld and keyPressed.
     */
    protected final void onKeyPressed(int keyCode) {
        lastTouchTime = System.currentTimeMillis();
        // Accepted for lastKey: the keypad digits, codes 65 to 122 (which include a few symbols
        // between the letter ranges) and 10, 8, 13 and 32.
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 || keyCode >= 65 && keyCode <= 122)
            lastKey = keyCode;
        else if (keyCode == 10 || keyCode == 8 || keyCode == 13 || keyCode == 32)
            lastKey = keyCode;
        // A dialog consumes the press, so no key slot is set and lastKey is cleared again.
        if (dialogScreen != null) {
            dialogScreen.handleKeyPressed(keyCode);
            lastKey = 0;
            return;
        }
        currentScreen.handleKeyPressed(keyCode);
        // Mapping of the negative platform codes: -1 and -38 to slot 2, -2 and -39 to 8, -3 to 4,
        // -4 to 6, -5 and 10 to 5, -6 and -21 to 12, -7 and -22 to 13. These are set on every
        // screen, unlike the digit keys below.
        switch (keyCode) {
            case -39:
            case -2:
                if (currentScreen instanceof GameScr)
                    Char.getMyChar();
                keyHeld[8] = true;
                keyPressed[8] = true;
                return;
            case -38:
            case -1:
                if (currentScreen instanceof GameScr)
                    Char.getMyChar();
                keyHeld[2] = true;
                keyPressed[2] = true;
                return;
            case -22:
            case -7:
                keyHeld[13] = true;
                keyPressed[13] = true;
                return;
            case -21:
            case -6:
                keyHeld[12] = true;
                keyPressed[12] = true;
                return;
            case -5:
            case 10:
                if (currentScreen instanceof GameScr)
                    Char.getMyChar();
                keyHeld[5] = true;
                keyPressed[5] = true;
                return;
            case -4:
                if (currentScreen instanceof GameScr)
                    Char.getMyChar();
                keyHeld[6] = true;
                keyPressed[6] = true;
                return;
            case -3:
                if (currentScreen instanceof GameScr)
                    Char.getMyChar();
                keyHeld[4] = true;
                keyPressed[4] = true;
                return;
            case Canvas.KEY_NUM0:
                keyHeld[0] = true;
                keyPressed[0] = true;
                return;
            // Digits 1 to 6 and 8 count only on the game screen with inputEnabled set and chat
            // closed; 2, 4, 5, 6 and 8 also need GameScr.flagH clear. Digits 0, 7, 9, star and
            // pound always count.
            case Canvas.KEY_NUM1:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[1] = true;
                        keyPressed[1] = true;
                    }
                return;
            case Canvas.KEY_NUM2:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen && !GameScr.flagH) {
                        keyHeld[2] = true;
                        keyPressed[2] = true;
                    }
                return;
            case Canvas.KEY_NUM3:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[3] = true;
                        keyPressed[3] = true;
                    }
                return;
            case Canvas.KEY_NUM4:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen && !GameScr.flagH) {
                        keyHeld[4] = true;
                        keyPressed[4] = true;
                    }
                return;
            case Canvas.KEY_NUM5:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen && !GameScr.flagH) {
                        keyHeld[5] = true;
                        keyPressed[5] = true;
                    }
                break;
            case Canvas.KEY_NUM6:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen && !GameScr.flagH) {
                        keyHeld[6] = true;
                        keyPressed[6] = true;
                    }
                return;
            case Canvas.KEY_NUM7:
                keyHeld[7] = true;
                keyPressed[7] = true;
                return;
            case Canvas.KEY_NUM8:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen && !GameScr.flagH) {
                        keyHeld[8] = true;
                        keyPressed[8] = true;
                    }
                return;
            case Canvas.KEY_NUM9:
                keyHeld[9] = true;
                keyPressed[9] = true;
                return;
            case Canvas.KEY_STAR:
                keyHeld[10] = true;
                keyPressed[10] = true;
                return;
            case Canvas.KEY_POUND:
                keyHeld[11] = true;
                keyPressed[11] = true;
                return;
        }
    }

    /**
     * Records a key release: keyHeld goes false for the slot and keyReleased is set, except for -1
     * to -4, -38 and -39, which set no release flag. Releases are not passed to the dialog or
     * screen. Digit releases use the same screen, inputEnabled and chat checks as presses but not
     * flagH; if those change between press and release, the slot stays held until clearKeyHeld.
     */
    protected final void onKeyReleased(int keyCode) {
        lastKey = 0;
        switch (keyCode) {
            case -39:
            case -2:
                keyHeld[8] = false;
                return;
            case -38:
            case -1:
                keyHeld[2] = false;
                return;
            case -22:
            case -7:
                keyHeld[13] = false;
                keyReleased[13] = true;
                return;
            case -21:
            case -6:
                keyHeld[12] = false;
                keyReleased[12] = true;
                return;
            case -4:
                keyHeld[6] = false;
                return;
            case -5:
            case 10:
                keyHeld[5] = false;
                keyReleased[5] = true;
                return;
            case -3:
                keyHeld[4] = false;
                return;
            case Canvas.KEY_NUM0:
                keyHeld[0] = false;
                keyReleased[0] = true;
                return;
            case Canvas.KEY_NUM1:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[1] = false;
                        keyReleased[1] = true;
                    }
                return;
            case Canvas.KEY_NUM2:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[2] = false;
                        keyReleased[2] = true;
                    }
                return;
            case Canvas.KEY_NUM3:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[3] = false;
                        keyReleased[3] = true;
                    }
                return;
            case Canvas.KEY_NUM4:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[4] = false;
                        keyReleased[4] = true;
                    }
                return;
            case Canvas.KEY_NUM5:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[5] = false;
                        keyReleased[5] = true;
                    }
                break;
            case Canvas.KEY_NUM6:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[6] = false;
                        keyReleased[6] = true;
                    }
                return;
            case Canvas.KEY_NUM7:
                keyHeld[7] = false;
                keyReleased[7] = true;
                return;
            case Canvas.KEY_NUM8:
                if (currentScreen == GameScr.instance && inputEnabled)
                    if (!ChatController.getInstance().chatOpen) {
                        keyHeld[8] = false;
                        keyReleased[8] = true;
                    }
                return;
            case Canvas.KEY_NUM9:
                keyHeld[9] = false;
                keyReleased[9] = true;
                return;
            case Canvas.KEY_STAR:
                keyHeld[10] = false;
                keyReleased[10] = true;
                return;
            case Canvas.KEY_POUND:
                keyHeld[11] = false;
                keyReleased[11] = true;
                return;
        }
    }

    /**
     * Tracks a drag: the 10 pixel test against the press point clears pointerDragging, and the new
     * position is stored and pushed into touchHistory. lastTouchTime is not updated here.
     */
    protected final void onPointerDragged(int x, int y) {
        if (Res.abs(x - pointerStartX) >= 10 || Res.abs(y - pointerStartY) >= 10)
            pointerDragging = false;
        pointerX = x;
        pointerY = y;
        touchIndex++;
        if (touchIndex > 3)
            touchIndex = 0;
        touchHistory[touchIndex] = new Position(x, y);
    }

    /**
     * True when 800 ms or more have passed since the last key or pointer press.
     */
    public static boolean isTouchIdle() {
        return System.currentTimeMillis() - lastTouchTime >= 800L;
    }

    /**
     * Starts a touch: sets pointerDown and pointerDragging, stamps lastTouchTime and stores both
     * the start point and the current point.
     */
    protected final void onPointerPressed(int x, int y) {
        pointerDown = true;
        pointerDragging = true;
        lastTouchTime = System.currentTimeMillis();
        pointerStartX = x;
        pointerStartY = y;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Ends a touch; pointerReleased stays set until clearKeyPressed so screens can act on the
     * release point, and BaseScreen.touchedRow is reset to -1.
     */
    protected final void onPointerReleased(int x, int y) {
        pointerDown = false;
        pointerReleased = true;
        BaseScreen.touchedRow = -1;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Hit test in map coordinates: the screen pointer is shifted by the camera before comparing,
     * and the result is false unless the pointer is down or its release is still pending. Edges
     * are inclusive, so a rectangle at x 10 with width 20 accepts 10 to 30. Example: pointerX 50
     * with cameraX 100 tests map x 150.
     */
    public static boolean isPointerInRect(int x, int y, int w, int h) {
        int absX = pointerX + GameScr.cameraX;
        int absY = GameScr.camY + pointerY;
        if (!pointerDown && !pointerReleased)
            return false;
        if (absX >= x && absX <= x + w && absY >= y && absY <= y + h)
            return true;
        return false;
    }

    /**
     * Same hit test with the scroll bar's offsets in place of the camera, for content inside a
     * scrolled area.
     */
    public static boolean isPointerInRectOffset(int x, int y, int w, int h, ScrollBar scrollBar) {
        int absX = pointerX + scrollBar.offsetX;
        int absY = scrollBar.offsetY + pointerY;
        if (!pointerDown && !pointerReleased)
            return false;
        if (absX >= x && absX <= x + w && absY >= y && absY <= y + h)
            return true;
        return false;
    }

    /**
     * Same hit test in plain screen coordinates.
     */
    public static boolean isPointerInBox(int x, int y, int w, int h) {
        if (!pointerDown && !pointerReleased)
            return false;
        if (pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h)
            return true;
        return false;
    }

    /** Whether the map point (x, y) lies inside the camera's view. */
    public static boolean isVisible(int x, int y) {
        return x >= GameScr.cameraX && x <= GameScr.cameraX + GameScr.screenWidth
                && y >= GameScr.camY && y <= GameScr.camY + GameScr.screenHeight;
    }

    /**
     * Clears the one-shot press slots and the release flag; keyHeld and keyReleased are left as
     * they are.
     */
    public static void clearKeyPressed() {
        for (int i = 0; i < 14; i++)
            keyPressed[i] = false;
        pointerReleased = false;
    }

    public static void clearKeyHeld() {
        for (int i = 0; i < 14; i++)
            keyHeld[i] = false;
    }

    /**
     * Paint order: the current screen (skipped while loading), then, with the translation reset to
     * the origin, the waypoint title box, then the dialog or else the popup menu, then the camera
     * clip, NoticeBanner and the notice strip. Any exception is printed and the rest of this paint
     * is skipped.
     */
    protected final void onPaint(Graphics g) {
        this.gameGraphics.graphics = g;
        try {
            if (currentScreen != null && !isLoading) {
                currentScreen.paint(this.gameGraphics);
                this.gameGraphics.clipRect(0, 0, screenWidth, screenHeight);
            }
            // A screen may leave the graphics translated, so the translation is undone before the
            // screen-fixed overlays are drawn.
            this.gameGraphics.translate(-this.gameGraphics.getTranslateX(), -this.gameGraphics.getTranslateY());
            this.gameGraphics.clipRect(0, 0, screenWidth, screenHeight);
            // A loaded map's name takes precedence over Waypoint.title.
            String title = Waypoint.title;
            if (TileMap.mapName != null)
                title = TileMap.mapName;
            // The title box shows while Waypoint.visible is set and GameScr.flagI is not; with a
            // countdown it waits until Waypoint.timer is 4990 or less. Inside a 128 × 40 box
            // centred at the top, a countdown draws the cursor left of the title, a subtitle adds
            // a second line below, and otherwise the title is centred alone.
            if (Waypoint.visible && (!Waypoint.countdown || Waypoint.timer <= 4990) && !GameScr.flagI) {
                MenuRenderer.drawBox(centerX - 64, 10, 128, 40, this.gameGraphics);
                if (Waypoint.countdown) {
                    drawCursor(centerX - mFont.bigFont.stringWidth(title) / 2 - 10, 30, this.gameGraphics);
                    mFont.bigFont.drawString(this.gameGraphics, title, centerX + 5, 23, 2);
                } else if (Waypoint.subtitle != null) {
                    mFont.bigFont.drawString(this.gameGraphics, title, centerX, 18, 2);
                    mFont.normalFont.drawString(this.gameGraphics, Waypoint.subtitle, centerX, 32, 2);
                } else {
                    mFont.bigFont.drawString(this.gameGraphics, title, centerX, 23, 2);
                }
            }
            // The dialog takes precedence; the popup menu is only painted when no dialog is open.
            if (dialogScreen != null) {
                dialogScreen.paint(this.gameGraphics);
            } else if (popupMenu.active) {
                MenuPanel menu = popupMenu;
                try {
                    this.gameGraphics.translate(-this.gameGraphics.getTranslateX(), -this.gameGraphics.getTranslateY());
                    // The menu is drawn scrolled left by currentX plus the shake offset.
                    this.gameGraphics.translate(-menu.currentX, 0);
                    // MenuPanel.shake (an end of the menu was pushed) jolts it left and right.
                    this.gameGraphics.translate(frameCount % 2 == 0 ? MenuPanel.shake : -MenuPanel.shake, 0);
                    // Items are laid out left to right, each itemWidth wide from startX, with the
                    // selected one filled in selectedColor. Each item's label lines are 14 pixels
                    // apart and centred vertically in panelHeight. Example: panelHeight 50 with
                    // two lines starts at topY + 11 + 1 = topY + 12. Without a pointer the same
                    // layout is drawn 23 pixels higher.
                    if (hasPointer)
                        for (int i = 0; i < menu.items.size(); i++) {
                            if (i == menu.selectedIndex) {
                                this.gameGraphics.drawColorRect(menu.selectedColor, menu.startX + i * menu.itemWidth + 1, menu.topY + 1, 0);
                            } else {
                                this.gameGraphics.drawColorRect(menu.normalColor, menu.startX + i * menu.itemWidth + 1, menu.topY + 1, 0);
                            }
                            // A button with no items array shows its single label.
                            String[] labels = ((MenuButton) menu.items.elementAt(i)).items;
                            if (labels == null)
                                labels = new String[]{((MenuButton) menu.items.elementAt(i)).label};
                            int startY = menu.topY + (menu.panelHeight - labels.length * 14) / 2 + 1;
                            for (int j = 0; j < labels.length; j++) {
                                if (GameScr.blinkNewEntries) {
                                    if (OptionMenu.getInstance().containsName(labels[j])) {
                                        // With blinkNewEntries set, labels that OptionMenu knows
                                        // blink in the highlight font on frames where
                                        // frameCount % 10 is 6..9.
                                        if (GameCanvas.frameCount % 10 > 5) {
                                            mFont.selectedFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                            continue;
                                        }
                                        mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                        continue;
                                    }
                                    mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                    continue;
                                }
                                mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                            }
                        }
                    else
                        for (int i = 0; i < menu.items.size(); i++) {
                            if (i == menu.selectedIndex) {
                                this.gameGraphics.drawColorRect(menu.selectedColor, menu.startX + i * menu.itemWidth + 1, menu.topY + 1 - 23, 0);
                            } else {
                                this.gameGraphics.drawColorRect(menu.normalColor, menu.startX + i * menu.itemWidth + 1, menu.topY + 1 - 23, 0);
                            }
                            String[] labels = ((MenuButton) menu.items.elementAt(i)).items;
                            if (labels == null)
                                labels = new String[]{((MenuButton) menu.items.elementAt(i)).label};
                            int startY = menu.topY + (menu.panelHeight - labels.length * 14) / 2 + 1 - 23;
                            for (int j = 0; j < labels.length; j++) {
                                if (GameScr.blinkNewEntries) {
                                    if (OptionMenu.getInstance().containsName(labels[j])) {
                                        if (GameCanvas.frameCount % 10 > 5) {
                                            mFont.selectedFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                            continue;
                                        }
                                        mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                        continue;
                                    }
                                    mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                                    continue;
                                }
                                mFont.normalFont.drawString(this.gameGraphics, labels[j], menu.startX + i * menu.itemWidth + menu.itemWidth / 2 - 2, startY + j * 14, 2);
                            }
                        }
                    // Resets the translation so later overlays are not shifted by the menu scroll.
                    this.gameGraphics.translate(-this.gameGraphics.getTranslateX(), -this.gameGraphics.getTranslateY());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            GameScr.applyCameraClip(this.gameGraphics);
            NoticeBanner.paint(this.gameGraphics);
            if (showNotice) {
                // Scroll the notice text when it is wider than the screen.
                if (mFont.normalFont.stringWidth(mResources.noticeText) > screenWidth)
                    if (--noticeX < -440)
                        noticeX = screenWidth;
                // The text scrolls from screenWidth to -440 and then restarts at the right edge;
                // example: on a 240 pixel screen a full pass takes 681 paints. The strip clip
                // keeps the text within the top 16 pixels, and noticeImage is drawn over its left
                // end.
                this.gameGraphics.setColor(0);
                this.gameGraphics.setClip(0, 0, screenWidth, 16);
                mFont.normalFont.drawString(this.gameGraphics, mResources.noticeText, noticeX + 20, 3, 0);
                this.gameGraphics.drawImage(noticeImage, 0, 0, 0);
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Closes the open dialog. Each existing input field gets a timeout of 500 first; the popup
     * menu and currentScreen are untouched.
     */
    public static void endDlg() {
        if (inputDialog != null)
            inputDialog.firstField.timeout = 500;
        if (doubleInputDialog != null) {
            doubleInputDialog.firstField.timeout = 500;
            doubleInputDialog.secondField.timeout = 500;
        }
        dialogScreen = null;
    }

    /**
     * Shows msg with a single OK button whose action 8882 just closes the dialog.
     */
    public static void showDialog(String msg) {
        dialog.show(msg, null, new MenuButton(mResources.labelOk, instance, 8882, null), null);
        dialogScreen = dialog;
    }

    /**
     * Like showDialog, but the button reads Cancel and the dialog is put in wait mode.
     */
    public static void showWaitDialog(String msg) {
        dialog.show(msg, null, new MenuButton(mResources.labelCancel, instance, 8882, null), null);
        dialogScreen = dialog;
        dialog.waitMode = true;
    }

    public static void showLoadingDialog() {
        showWaitDialog(mResources.LinhSuSu);
    }

    /**
     * Wait dialog with no buttons; its timeout is set to 500 before show is called.
     */
    public static void startWaitDlgWithoutCancel() {
        dialog.timeout = 500;
        dialog.show(mResources.LinhSuSu, null, null, null);
        dialogScreen = dialog;
        dialog.waitMode = true;
    }

    /**
     * Confirm fires 8881, which passes actionData to TextUtil.showNotice and closes; cancel fires
     * 8882.
     */
    public final void showChoiceDialog(String confirmLabel, String cancelLabel, String actionData, String msg) {
        dialog.show(msg, new MenuButton(confirmLabel, this, 8881, actionData), null, new MenuButton(cancelLabel, this, 8882, null));
        dialogScreen = dialog;
    }

    /**
     * Packs dataCode then actionData into a MyVector; action 8883 reads them back in that order,
     * element 0 as a Short and element 1 as a String.
     */
    public final void showChoiceDialogWithData(String confirmLabel, String cancelLabel, short dataCode, String actionData, String msg) {
        MyVector data = new MyVector();
        data.addElement(Short.valueOf(dataCode));
        data.addElement(actionData);
        dialog.show(msg, new MenuButton(confirmLabel, this, 8883, data), null, new MenuButton(cancelLabel, this, 8882, null));
        dialogScreen = dialog;
    }

    /**
     * One OK button placed 35 pixels left of centre and 50 above the bottom, firing actionId with
     * null data.
     */
    public static void showDialogWithId(String msg, int actionId) {
        dialog.show(msg, null, new MenuButton(mResources.labelOk, instance, actionId, null, screenWidth / 2 - 35, screenHeight - 50), null);
        dialogScreen = dialog;
    }

    /**
     * Yes fires okId with okData, No fires noId with noData, and the middle button has an empty
     * label but fires the same as Yes.
     */
    public static void showYesNoIdDialog(String msg, int okId, Object okData, int noId, Object noData) {
        System.out.println("yeso no dilog " + noId);
        dialog.show(msg, new MenuButton(mResources.labelYes, instance, okId, okData), new MenuButton("", instance, okId, okData), new MenuButton(mResources.labelNo, instance, noId, noData));
        dialogScreen = dialog;
    }

    /**
     * Either button may be null; the middle slot is always left empty.
     */
    public static void showDialogWithButtons(String msg, MenuButton leftButton, MenuButton rightButton) {
        dialog.show(msg, leftButton, null, rightButton);
        dialogScreen = dialog;
    }

    public static Image loadImage(String path) {
        // Every path is looked up under "/x" followed by GameGraphics.imagePrefix. A missing resource
        // returns null instead of throwing, so callers must check for null.
        String fullPath = new StringBuffer("/x").append(GameGraphics.imagePrefix).append(path).toString();
        Image img = null;
        try {
            img = Image.createImage(fullPath);
        } catch (IOException e) {
        }
        return img;
    }

    /**
     * Starts an effect: type 1 uses slot 0 and every other type slot 1. It returns false in
     * low-graphic mode or while that slot is still playing, so a second request of the same kind
     * is dropped rather than queued.
     */
    public final boolean addEffect(int type, int x, int y) {
        if (lowGraphic)
            return false;
        int index = (type == 1) ? 0 : 1;
        if (this.effectFrame[index] != -1)
            return false;
        this.effectFrame[index] = 0;
        this.effectX[index] = x;
        this.effectY[index] = y;
        return true;
    }

    /**
     * Loads three wave frames and marks both wave slots free; in low-graphic mode nothing is
     * allocated and the wave methods return early.
     */
    private static void initWaves() {
        if (lowGraphic)
            return;
        waveImages = new Image[3];
        for (int i = 0; i < 3; i++)
            waveImages[i] = loadImage(new StringBuffer("/e/w").append(i).append(".png").toString());
        waveX = new int[2];
        waveY = new int[2];
        waveFrame = new int[2];
        waveFrame[0] = -1;
        waveFrame[1] = -1;
    }

    /**
     * Takes slot 0 if it is free, else slot 1, and returns false when both are busy.
     */
    public static boolean addWave(int x, int y) {
        if (lowGraphic)
            return false;
        int index = (waveFrame[0] == -1) ? 0 : 1;
        if (waveFrame[index] != -1)
            return false;
        waveFrame[index] = 0;
        waveX[index] = x;
        waveY[index] = y;
        return true;
    }

    /**
     * Advances each busy effect one frame, drifting slot 0 up and left and slot 1 up and right by
     * a pixel per call; reaching frame 5 frees the slot, so frames 0 to 4 are shown.
     */
    public final void updateEffects() {
        if (lowGraphic)
            return;
        for (int i = 0; i < 2; i++) {
            if (this.effectFrame[i] == -1)
                continue;
            this.effectFrame[i] = this.effectFrame[i] + 1;
            if (this.effectFrame[i] >= 5)
                this.effectFrame[i] = -1;
            if (i == 0) {
                this.effectX[i] = this.effectX[i] - 1;
            } else {
                this.effectX[i] = this.effectX[i] + 1;
            }
            this.effectY[i] = this.effectY[i] - 1;
        }
        // A wave shows its 3 frames 2 frames each, then frees its slot.
        for (int i = 0; i < 2; i++)
            if (waveFrame[i] != -1 && ++waveFrame[i] >= 6)
                waveFrame[i] = -1;
    }

    /**
     * Like isVisible, but with 30 extra pixels below the bottom edge, so something just below the
     * view still counts.
     */
    public static boolean isOnScreen(int x, int y) {
        if (x < GameScr.cameraX)
            return false;
        if (x > GameScr.cameraX + GameScr.screenWidth)
            return false;
        if (y < GameScr.camY)
            return false;
        return y <= GameScr.camY + GameScr.screenHeight + 30;
    }

    /**
     * Draws each busy effect centred at its position when isOnScreen accepts it, using
     * effectImages for that slot and frame; waves are drawn without that check, with waveFrame / 2
     * choosing image 0, 1 or 2.
     */
    public final void drawEffects(GameGraphics g) {
        if (lowGraphic)
            return;
        for (int i = 0; i < 2; i++){
            if (this.effectFrame[i] != -1 && isOnScreen(this.effectX[i], this.effectY[i])) {
              g.drawImage(effectImages[i][this.effectFrame[i]], this.effectX[i], this.effectY[i], Graphics.HCENTER | Graphics.VCENTER);
            }
            if (waveFrame[i] != -1)
                g.drawImage(waveImages[waveFrame[i] >> 1], waveX[i], waveY[i], Graphics.HCENTER | Graphics.VCENTER);
          }
    }

    public static void drawCursor(int x, int y, GameGraphics g) {
        // The cursor image holds three 16 × 16 frames stacked vertically, at y offsets 0, 16 and
        // 32, cycled every frame.
        int frame = frameCount % 3;
        g.drawRegion(cursorImage, 0, frame << 4, 16, 16, Sprite.TRANS_NONE, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Ends loading and leaves the reset to the next pass of run().
     */
    public final void onLoadComplete() {
        isLoading = false;
        this.pendingReset = true;
    }

    /**
     * Handles a button's action ID. Each case expects a particular data type, such as an Integer
     * for 88810, a Char for 88812, an Item array for 88813, a Short for 88818 or a String holding
     * a number for 88835; another type makes the cast throw to the caller. IDs not listed do
     * nothing. Most cases close the dialog with endDlg before or after sending through Service.
     */
    public final void performAction(int actionId, Object data) {
        String text;
        switch (actionId) {
            // 8880 and 8884 close the dialog and switch to the select or the account screen.
            case 8880:
                endDlg();
                selectScreen.switchToMe();
                return;
            case 8881:
                TextUtil.showNotice((String) data);
                dialogScreen = null;
                return;
            case 8882:
                dialogScreen = null;
                return;
            case 8883:
                short code = ((Short) ((MyVector) data).elementAt(0)).shortValue();
                TextUtil.showNoticeWithData((String) ((MyVector) data).elementAt(1), code);
                dialogScreen = null;
                return;
            case 8884:
                endDlg();
                menuScreen.switchToMe();
                return;
            // 8885 ends the midlet, and 8886 asks for confirmation whose confirm button leads to
            // 8880.
            case 8885:
                GameMidlet.midlet.notifyDestroyed();
                return;
            case 8886:
                showDialogWithButtons(mResources.msgNotice, new MenuButton(mResources.labelConfirm,
                        instance, 8880, null), new MenuButton(mResources.labelNo, instance, 8882, null));
                return;
            // 88810 to 88814 close the dialog and then send the data through Service: an Integer,
            // nothing, a character's charID or an Item array.
            case 88810:
                endDlg();
                Service.gI().sendIntRequestC(((Integer) data).intValue());
                return;
            case 88811:
                endDlg();
                Service.gI().sendEmptyRequestD();
                return;
            case 88812:
                endDlg();
                Service.gI().sendIntRequestF(((Char) data).charID);
                return;
            case 88813:
                endDlg();
                Service.gI().collectItems((Item[]) data);
                return;
            case 88814:
                endDlg();
                Service.gI().collectItemsToBox((Item[]) data);
                return;
            case 88815:
                GameScr.gI();
                GameScr.doQuestAction();
                return;
            case 88816:
                Service.gI().sendStringPair(doubleInputDialog.firstField.getText(), doubleInputDialog.secondField.getText());
                endDlg();
                return;
            // Sends the popup's selected index for the focused NPC's template id, or for id 0 when
            // no NPC is focused.
            case 88817:
                if (Char.getMyChar().npcFocus != null) {
                    Service.gI().menu(Char.getMyChar().npcFocus.template.id, popupMenu.selectedIndex, 0);
                } else {
                    Service.gI().menu(0, popupMenu.selectedIndex, 0);
                }
                return;
            // Sends the single input field's text under the Short command code in data.
            case 88818:
                code = ((Short) data).shortValue();
                Service.gI().sendShortString(code, inputDialog.firstField.getText());
                endDlg();
                return;
            case 88819:
                code = ((Short) data).shortValue();
                Service.gI().sendShortCommand(code);
                GameScr.gI().hideText();
                return;
            // Builds a submenu from items, skipping element 0: each remaining label becomes a
            // button for 88821 carrying the current popup selection. Example: {"t", "A", "B"}
            // gives buttons A and B. With one element or none, it shows the chat popup and sends
            // the selection at once. Nothing happens without a focused NPC.
            case 88820:
                String[] items = (String[]) data;
                if (Char.getMyChar().npcFocus == null)
                    return;
                Integer menuId = new Integer(popupMenu.selectedIndex);
                if (items.length > 1) {
                    MyVector menu = new MyVector();
                    for (int i = 0; i < items.length - 1; i++)
                        menu.addElement(new MenuButton(items[i + 1], instance, 88821, menuId));
                    popupMenu.setItems(menu);
                } else {
                    ChatPopup.show("", 1, Char.getMyChar().npcFocus);
                    Service.gI().menu(Char.getMyChar().npcFocus.template.id, menuId, 0);
                }
                return;
            // Second level of 88820: sends the first-level index from data together with the index
            // just chosen in the submenu.
            case 88821:
                menuId = (Integer) data;
                ChatPopup.show("", 1, Char.getMyChar().npcFocus);
                Service.gI().menu(Char.getMyChar().npcFocus.template.id, menuId, popupMenu.selectedIndex);
                return;
            case 88822:
                ChatPopup.show("", 1, Char.getMyChar().npcFocus);
                Service.gI().menu(Char.getMyChar().npcFocus.template.id, popupMenu.selectedIndex, 0);
                return;
            // 88823 to 88828 only show a fixed message.
            case 88823:
                showDialog(mResources.msgNotOpen);
                return;
            case 88824:
                showDialog(mResources.msgLevelTooLow);
                return;
            case 88825:
                showDialog(mResources.msgBagFull);
                return;
            case 88826:
                showDialog(mResources.msgRequestSent);
                return;
            case 88827:
                showDialog(mResources.msgNoMoney);
                return;
            case 88828:
                showDialog(mResources.msgTryLater);
                return;
            // Empty text returns and leaves the input dialog open.
            case 88829:
                text = inputDialog.firstField.getText();
                if (text.equals(""))
                    return;
                // the wait first: the server's answer, which replaces it, may come at once
                showWaitDialog(mResources.LinhSuSu);
                Service.gI().sendStringInt(text, ((Integer) data).intValue());
                return;
            case 88830:
                endDlg();
                Service.gI().sendIntRequestP(((Integer) data).intValue());
                return;
            case 88831:
                endDlg();
                Service.gI().sendIntRequestQ(((Integer) data).intValue());
                return;
            // Empty text closes the input without sending.
            case 88832:
                text = inputDialog.firstField.getText();
                endDlg();
                if (!text.equals(""))
                    Service.gI().sendStringRequestM(text);
                return;
            // The amount must lie between 0 and the character's attackSpeed inclusive; example:
            // with attackSpeed 50, "60" shows msgInvalidAmount and "30" is sent. Text that does
            // not parse is dropped silently.
            case 88833:
                text = inputDialog.firstField.getText();
                endDlg();
                if (!text.equals(""))
                    try {
                        menuId = Integer.parseInt(text);
                        if (Char.getMyChar().attackSpeed < menuId.intValue() || menuId.intValue() < 0) {
                            InfoMe.addInfo(mResources.msgInvalidAmount, 20, mFont.normalFont);
                        } else {
                            Service.gI().sendIntRequestR(menuId.intValue());
                        }
                    } catch (Exception exception) {
                    }
                return;
            // Only a positive whole number is sent; zero, negatives and unparsable text are
            // dropped.
            case 88834:
                text = inputDialog.firstField.getText();
                endDlg();
                if (!text.equals(""))
                    try {
                        int loanAmount = Integer.parseInt(text);
                        if (loanAmount <= 0)
                            return;
                        Service.gI().sendIntRequestS(loanAmount);
                    } catch (Exception exception) {
                    }
                return;
            // dialogScreen is cleared directly instead of through endDlg, so the input fields'
            // timeouts stay as they were.
            case 88835:
                int invIndex = Integer.parseInt((String) data);
                int qty = 0;
                try {
                    qty = Integer.parseInt(inputDialog.firstField.getText());
                } catch (Exception exception) {
                }
                dialogScreen = null;
                // The quantity must be at least 1 and strictly less than the stack held at that
                // bag index; empty or non-numeric text counts as 0.
                if (qty <= 0 || qty >= Char.getMyChar().arrItemBag[invIndex].quantity) {
                    showDialog(mResources.msgInvalidQuantity);
                } else {
                    Service.gI().splitItem(invIndex, qty);
                }
                return;
            // Opens a prompt limited to 6 characters whose OK leads to 888361.
            case 88836:
                inputDialog.showPrompt(mResources.titleInput, new MenuButton(
                        mResources.labelOkInput, instance, 888361, null), 1);
                inputDialog.firstField.setMaxLength(6);
                return;
            // The trimmed text is sent as an int; text that does not parse is ignored.
            case 88837:
                text = inputDialog.firstField.getText();
                endDlg();
                try {
                    Service.gI().sendIntRequestV(Integer.parseInt(text.trim()));
                } catch (Exception exception) {
                }
                return;
            // Both fields need at least six characters after trimming, and each number must be
            // 99999 or more. Example: "012345" passes the length check but parses to 12345 and
            // gets msgTooLow; "12a456" fails parsing and gets msgInvalidInput.
            case 88838:
                text = doubleInputDialog.firstField.getText().trim();
                String secondText = doubleInputDialog.secondField.getText().trim();
                endDlg();
                if (text.length() < 6 || secondText.length() < 6) {
                    showDialog(mResources.msgMinDigits);
                    return;
                }
                try {
                    int amount = Integer.parseInt(text);
                    int interest = Integer.parseInt(secondText);
                    if (amount < 99999 || interest < 99999) {
                        showDialog(mResources.msgTooLow);
                        return;
                    }
                    Service.gI().sendIntPair(amount, interest);
                } catch (Exception e) {
                    showDialog(mResources.msgInvalidInput);
                }
                return;
            // Only checks that the text parses, then asks for confirmation: Yes and the middle
            // button go to 888391 with the text, No closes.
            case 88839:
                String input = inputDialog.firstField.getText();
                endDlg();
                try {
                    Integer.parseInt(input);
                    showYesNoIdDialog(mResources.msgConfirmDigits, 888391, input, 8882, null);
                } catch (Exception e) {
                    InfoMe.addInfo(mResources.msgParseError, 20, mFont.normalFont);
                }
                return;
            case 88840:
                endDlg();
                Service.gI().sendIntRequestD(((Char) data).charID);
                return;
            case 88841:
                endDlg();
                Service.gI().sendIntRequestE(((Char) data).charID);
                return;
            // 88842 sends without touching the dialog.
            case 88842:
                Service.gI().sendEmptyRequestX();
                return;
            // An empty name shows msgEmptyInput instead of sending.
            case 88843:
                String name = inputDialog.firstField.getText();
                endDlg();
                if (name.equals("")) {
                    showDialog(mResources.msgEmptyInput);
                    return;
                }
                Service.gI().sendStringRequestQ(name);
                return;
            case 888181:
                short cmd = ((Short) data).shortValue();
                Service.gI().sendShortStringB(cmd, inputDialog.firstField.getText());
                endDlg();
                return;
            // Second step of 88836: at least six characters are required, and text that is not a
            // valid int shows msgInvalidInput.
            case 888361:
                String amountText = inputDialog.firstField.getText();
                endDlg();
                if (amountText.length() < 6 || amountText.equals("")) {
                    showDialog(mResources.msgMinDigits);
                    return;
                }
                try {
                    Service.gI().sendIntRequestT(Integer.parseInt(amountText));
                } catch (Exception ex) {
                    showDialog(mResources.msgInvalidInput);
                }
                return;
            // Confirmed step of 88839: the text carried in data is parsed again and sent; a
            // failure is ignored after the dialog has closed.
            case 888391:
                try {
                    endDlg();
                    int parsed = Integer.parseInt((String) data);
                    Service.gI().sendIntRequestU(parsed);
                } catch (Exception exception) {
                }
                return;
            // 1608 and 16081 send the two fields with a trailing byte of 0 or 1.
            case 1608:
                Service.gI().sendStringPairWithByte(doubleInputDialog.firstField.getText(), doubleInputDialog.secondField.getText(), (byte) 0);
                endDlg();
                return;
            case 16081:
                Service.gI().sendStringPairWithByte(doubleInputDialog.firstField.getText(), doubleInputDialog.secondField.getText(), (byte) 1);
                endDlg();
                return;
            // Sends the input text under the short 100 together with GameScr.mapMode.
            case 1700:
                Service.gI().sendShortStringByte((short) 100, inputDialog.firstField.getText(), GameScr.mapMode);
                endDlg();
                return;
            // 8887, 8888 and 8890 send the Integer in data, and 8889 sends the String in data.
            case 8887:
                endDlg();
                Service.gI().sendIntRequestH(((Integer) data).intValue());
                return;
            case 8888:
                Service.gI().sendIntRequestI(((Integer) data).intValue());
                endDlg();
                return;
            case 8889:
                text = (String)data;
                endDlg();
                Service.gI().sendStringRequestH(text);
                return;
            case 8890:
                endDlg();
                Service.gI().sendByteRequestE(((Integer) data).intValue());
                return;
            // 8891 sends 0 and clears dialogScreen directly, without the input timeouts endDlg
            // sets.
            case 8891:
                Service.gI().sendByteRequestE(0);
                dialogScreen = null;
                return;
        }
    }
}
