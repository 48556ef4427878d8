package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The language screen: up/down choose, fire or the left soft key (or a tap on a name) picks. The
 * choice is stored (RMS indLanguage), the texts switch and the screens are rebuilt in it, then the
 * main menu opens.
 */
public class SelectScreen extends BaseScreen implements CommandListener2 {
    private int selected;

    public SelectScreen() {
        leftCommand = new MenuButton(mResources.selectLabel, this, 1, null);
    }

    public void update() {
        if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8])
            selected = 1 - selected;
        for (int i = 0; i < 2; i++)
            if (GameCanvas.pointerReleased && GameCanvas.isPointerInBox(0, itemY(i), GameCanvas.screenWidth, rowHeight)) {
                selected = i;
                performAction(1, null);
            }
    }

    private static int itemY(int i) {
        // Row 0 ends at centerY and row 1 starts 4 px below it.
        return GameCanvas.centerY - rowHeight + i * (rowHeight + 4);
    }

    public void handleInput() {
        super.handleInput();
        GameCanvas.clearKeyPressed();
    }

    public void performAction(int action, Object data) {
        // The arguments are ignored; the choice comes from selected.
        TaskOrder.putSetting("indLanguage", selected);
        GameMidlet.language = selected;
        mResources.load(selected);
        // Runs after the texts switch, so the screens are rebuilt in the new language.
        GameCanvas.reloadScreenSize();
        // The label was read from the old language's texts, so it is set again.
        leftCommand.label = mResources.selectLabel;
        GameCanvas.menuScreen.switchToMe();
    }

    public void paint(GameGraphics g) {
        GameCanvas.paintBackground(g);
        for (int i = 0; i < 2; i++)
            (i == selected ? mFont.selectedFont : mFont.normalFont).drawString(g, mResources.languageNames[i],
                    GameCanvas.centerX, itemY(i) + 3, 2);
        super.paint(g);
    }
}
