package unnamed;

import main.GameCanvas;

/**
 * A screen: update and paint each frame, keys, and the soft-key commands. Left soft key fires
 * leftCommand, right soft key rightCommand, fire the focused item (else centerCommand, else
 * leftCommand); on pointer devices a tap on a command's slot of the bottom bar fires it.
 */
public class BaseScreen {
    public static int barHeight;
    public static int bottomMargin;
    public static int focusIndex;
    public static int buttonHeight;
    public static int lineHeight = 20;
    public static int rowHeight;
    public static int screenHeight;
    public static int topMargin;
    public static int touchedRow = -1;
    public static int buttonWidth;
    public MenuButton leftCommand;
    public MenuButton centerCommand;
    public MenuButton rightCommand;
    public MenuButton focusedItem;
    public MenuButton pendingCommand;

    /**
     * The layout sizes, once the screen size is known, the soft-key button images, and the strips
     * of a mob's shot (HomingArrow) and of the trails FrameAnimator types 0-5 draw.
     */
    public static void init() {
        // mFont, MenuRenderer.barHeight and GameCanvas.screenHeight must be ready first; the sizes
        // are copied once, not followed.
        GameScr.bubbleImage = GameCanvas.loadImage("/u/bb0.png");
        GameScr.bubbleImageActive = GameCanvas.loadImage("/u/bb1.png");
        GameScr.shotImage = GameCanvas.loadImage("/u/shot.png");
        GameScr.trailImage0 = GameCanvas.loadImage("/u/tr0.png");
        GameScr.trailImage1 = GameCanvas.loadImage("/u/tr1.png");
        GameScr.trailImage2 = GameCanvas.loadImage("/u/tr2.png");
        GameScr.trailImage3 = GameCanvas.loadImage("/u/tr3.png");
        GameScr.trailImage4 = GameCanvas.loadImage("/u/tr4.png");
        GameScr.trailImage5 = GameCanvas.loadImage("/u/tr5.png");
        barHeight = MenuRenderer.barHeight;
        bottomMargin = barHeight;
        topMargin = 0;
        // A row is the normal font's height plus 6 pixels.
        rowHeight = mFont.normalFont.height + 6;
        buttonWidth = 70;
        // Buttons are 2 pixels shorter than the bar they sit in.
        buttonHeight = barHeight - 2;
        screenHeight = GameCanvas.screenHeight;
    }

    public void switchToMe() {
        // Keys from the previous screen are cleared so that they do not act on this one.
        GameCanvas.clearKeyPressed();
        GameCanvas.currentScreen = this;
    }

    public void onHide() {
    }

    /** Screens that call super.update() (CharSelectScreen, CreateCharScreen) get their soft keys
     * here, and clear the keys after it. */
    public void update() {
        handleInput();
    }

    public void updateInput() {
        handleInput();
    }

    public void handleKeyPressed(int keyCode) {
        handleKey(keyCode);
    }

    public void handleKey(int keyCode) {
    }

    private MenuButton center() {
        // The fire key and the middle slot act on the focused item first, and on centerCommand
        // only when nothing is focused.
        return focusedItem != null ? focusedItem : centerCommand;
    }

    public void handleInput() {
        // At most one command runs per frame: left beats right, right beats fire, and any key
        // beats a tap. Keys are cleared before fire.
        if (GameCanvas.keyPressed[12] && leftCommand != null) {
            GameCanvas.clearKeyPressed();
            leftCommand.fire();
        } else if (GameCanvas.keyPressed[13] && rightCommand != null) {
            GameCanvas.clearKeyPressed();
            rightCommand.fire();
        } else if (GameCanvas.keyPressed[5] && (center() != null || leftCommand != null)) {
            GameCanvas.clearKeyPressed();
            (center() != null ? center() : leftCommand).fire();
        } else if (GameCanvas.hasPointer && GameCanvas.pointerReleased) {
            tap(leftCommand, 1);
            tap(center(), GameCanvas.centerX - 35);
            tap(rightCommand, GameCanvas.screenWidth - 71);
        }
    }

    private static void tap(MenuButton b, int x) {
        if (b == null)
            return;
        // A button placed on screen (posX and posY above 0) handles its own click; one without a
        // position answers a tap on its bottom-bar slot.
        if (b.posX > 0 && b.posY > 0) {
            b.handleClick();
        } else if (GameCanvas.isPointerInBox(x, GameCanvas.screenHeight - barHeight, buttonWidth, barHeight)) {
            GameCanvas.clearKeyPressed();
            b.fire();
        }
    }

    public void paint(GameGraphics g) {
        // The clip is reset to the whole screen before the bar is drawn.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        MenuRenderer.drawBottomBar(g);
        MenuRenderer.drawSlots(g, leftCommand, center(), rightCommand);
    }
}
