/*
 * Shows a word-wrapped message in a box centred on the screen, with Dialog's buttons under it.
 * show sets the text and buttons, switchToMe makes it the current dialog, and each update counts
 * the timeout down before Dialog's own update runs.
 */
package unnamed;

import main.GameCanvas;

/**
 * A message in a box with up to three buttons. A positive timeout closes it after that many frames.
 */
public class MessageDialog extends Dialog {
    /**
     * On reaching 0 the dialog closes only if it is still the current dialog, so a newer one stays
     * open.
     */
    public int timeout;
    public boolean waitMode;
    private String[] lines = new String[0];

    public void show(String message, MenuButton left, MenuButton center, MenuButton right) {
        lines = mFont.normalFont.splitLines(message, GameCanvas.screenWidth - 30);
        leftButton = left;
        focusButton = center;
        rightButton = right;
        waitMode = false;
    }

    public void switchToMe() {
        GameCanvas.dialogScreen = this;
    }

    public void update() {
        if (timeout > 0 && --timeout == 0 && GameCanvas.dialogScreen == this)
            GameCanvas.dialogScreen = null;
        super.update();
    }

    public void paint(GameGraphics g) {
        int lineHeight = mFont.normalFont.lineHeight;
        // 10 px padding above and below the text: 3 lines of 12 px give a 56 px box.
        int boxHeight = lines.length * lineHeight + 20;
        int y = GameCanvas.centerY - boxHeight / 2;
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        MenuRenderer.drawBox(10, y, GameCanvas.screenWidth - 20, boxHeight, g);
        for (int i = 0; i < lines.length; i++)
            mFont.normalFont.drawString(g, lines[i], GameCanvas.centerX, y + 10 + i * lineHeight, 2);
        super.paint(g);
    }
}
