/*
 * Prompts for one line of text in a titled box at mid-screen. showPrompt resets the shared field
 * and sets the buttons: OK on the left, the field's own button in the centre, and Cancel, which
 * sends action 8882 to GameCanvas. It then makes this the current dialog. Keys go to the field,
 * and each update runs the field before Dialog's update.
 */
package unnamed;

import main.GameCanvas;

/**
 * A prompt with one text field; the OK button given to showPrompt on the left, Cancel on the right.
 */
public class SingleInputDialog extends Dialog {
    public ChatField firstField = new ChatField();
    private String title;

    public void showPrompt(String title, MenuButton ok, int inputType) {
        this.title = title;
        // The one field is reused, so text from an earlier prompt is cleared here.
        firstField.setText("");
        firstField.setMaxLength(100);
        firstField.inputType = inputType;
        firstField.focused = true;
        firstField.x = 20;
        firstField.y = GameCanvas.centerY;
        firstField.width = GameCanvas.screenWidth - 40;
        firstField.height = BaseScreen.rowHeight + 2;
        leftButton = ok;
        focusButton = firstField.focusButton;
        rightButton = new MenuButton(mResources.cancelText, GameCanvas.instance, 8882, null);
        GameCanvas.dialogScreen = this;
    }

    public void handleKey(int keyCode) {
        firstField.handleKey(keyCode);
    }

    public void update() {
        firstField.update();
        super.update();
    }

    public void paint(GameGraphics g) {
        // The box starts 30 px above the field and ends 10 px below it, and the title sits 8 px
        // below the box top.
        MenuRenderer.drawBox(10, firstField.y - 30, GameCanvas.screenWidth - 20, firstField.height + 40, g);
        mFont.normalFont.drawString(g, title, GameCanvas.centerX, firstField.y - 22, 2);
        firstField.paint(g);
        super.paint(g);
    }
}
