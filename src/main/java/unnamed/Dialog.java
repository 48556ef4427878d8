package unnamed;

import main.GameCanvas;

/**
 * A modal dialog (GameCanvas.dialogScreen) with up to three buttons on the soft-key bar: left,
 * centre (focusButton, the fire key) and right. While it is open GameCanvas hands it every key.
 */
public class Dialog {
    public MenuButton leftButton;
    public MenuButton focusButton;
    public MenuButton rightButton;

    /** Sets the key slots that update() reads, then passes the key on to handleKey. */
    public void handleKeyPressed(int keyCode) {
        // Several raw codes fall into the same slot, so update() sees one flag per action
        // whichever code the device sends.
        switch (keyCode) {
            case -1:
            case -38:
                GameCanvas.keyPressed[2] = true;
                break;
            case -2:
            case -39:
                GameCanvas.keyPressed[8] = true;
                break;
            case -3:
                GameCanvas.keyPressed[4] = true;
                break;
            case -4:
                GameCanvas.keyPressed[6] = true;
                break;
            case -5:
            case 10:
                GameCanvas.keyPressed[5] = true;
                break;
            case -6:
            case -21:
                GameCanvas.keyPressed[12] = true;
                break;
            case -7:
            case -22:
                GameCanvas.keyPressed[13] = true;
                break;
        }
        // handleKey runs after the slots are set, so an override can read them.
        handleKey(keyCode);
    }

    public void handleKey(int keyCode) {
    }

    /**
     * Fires at most one button per frame, by priority: left soft key, right soft key, fire, then a
     * tap.
     */
    public void update() {
        MenuButton fired = null;
        if (GameCanvas.keyPressed[12])
            fired = leftButton;
        else if (GameCanvas.keyPressed[13])
            fired = rightButton;
        else if (GameCanvas.keyPressed[5])
            fired = focusButton;
        else if (GameCanvas.hasPointer && GameCanvas.pointerReleased)
            fired = tapped();
        // The slots are cleared before fire(), so whatever fire() opens does not find this key
        // still pressed.
        GameCanvas.clearKeyPressed();
        if (fired != null)
            fired.fire();
    }

    private MenuButton tapped() {
        MenuButton[] b = {leftButton, focusButton, rightButton};
        // Fallback bar slots: left at x 1, centre 35 px left of centre, right 71 px from the right
        // edge.
        int[] slotX = {1, GameCanvas.centerX - 35, GameCanvas.screenWidth - 71};
        for (int i = 0; i < 3; i++) {
            if (b[i] == null)
                continue;
            // Only a button with both posX and posY positive uses its own hit test; otherwise its
            // fixed bar slot is checked.
            if (b[i].posX > 0 && b[i].posY > 0 ? b[i].checkTouch()
                    : GameCanvas.isPointerInBox(slotX[i], GameCanvas.screenHeight - BaseScreen.barHeight, BaseScreen.buttonWidth, BaseScreen.barHeight))
                return b[i];
        }
        return null;
    }

    public void paint(GameGraphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The bar is cleared so that the soft keys of the screen below do not show through.
        g.setColor(0);
        g.fillRect(0, GameCanvas.screenHeight - BaseScreen.barHeight, GameCanvas.screenWidth, BaseScreen.barHeight);
        MenuRenderer.drawBottomBar(g);
        MenuRenderer.drawSlots(g, leftButton, focusButton, rightButton);
    }
}
