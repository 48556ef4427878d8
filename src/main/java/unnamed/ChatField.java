/*
 * Keeps the typed text and the cursor in plain fields. handleKey edits them from key codes, update
 * turns a tap into opening the native TextBox, and paint draws the frame, the plain or masked text
 * and a blinking caret. midlet must be set before a box is opened; previousScreen is set to the
 * canvas host just before the box replaces it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import main.CanvasHost;
import main.GameCanvas;
import main.Platform;

/**
 * A one-line text field. Keys type into it directly (Backspace deletes); its focus button, or a tap
 * on it, opens the native TextBox. inputType 1 takes digits only, 2 is a password (shown as stars).
 */
public class ChatField implements CommandListener2 {
    public static boolean chatOpen;
    public static MIDlet midlet;
    public static Platform platform;
    public static Canvas previousScreen;
    public String text = "";
    public String hint;
    public String label;
    public String prompt;
    public String defaultText;
    public int x;
    public int y;
    public int width;
    public int height;
    public int inputType;
    public int cursorPos;
    public int timeout;
    public boolean focused;
    public boolean visible;
    public MenuButton focusButton;
    private int maxLength = 100;

    public ChatField() {
        focusButton = new MenuButton(mResources.titleInput, this, 1, null);
    }

    /** Opens the native TextBox. */
    public void performAction(int action, Object data) {
        // The title is prompt when set, else hint; inputType 1 maps to NUMERIC, 2 to PASSWORD and
        // any other value to ANY, and maxLength caps the box as it caps typed keys.
        TextBox box = new TextBox(prompt != null ? prompt : hint, text, maxLength,
                inputType == 1 ? TextField.NUMERIC : inputType == 2 ? TextField.PASSWORD : TextField.ANY);
        box.addCommand(new Command(mResources.okText, Command.OK, 1));
        box.addCommand(new Command(mResources.cancelText, Command.BACK, 1));
        box.setCommandListener(new TextBoxListener(this, box));
        previousScreen = CanvasHost.host;
        Display.getDisplay(midlet).setCurrent(box);
    }

    public void openTextBox() {
        performAction(1, null);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Puts the cursor after the last character; a null text throws NullPointerException here.
        cursorPos = text.length();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMode(int mode) {
    }

    public void reset() {
    }

    /** Letters and digits. */
    public static boolean isValidChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }

    public void handleKey(int keyCode) {
        // Codes 8 and -8 both delete the last character; an empty text stays empty.
        if (keyCode == 8 || keyCode == -8) {
            if (text.length() > 0)
                setText(text.substring(0, text.length() - 1));
        } else if (keyCode >= 32 && keyCode < 127 && text.length() < maxLength
                && (inputType != 1 || keyCode >= '0' && keyCode <= '9')) {
            setText(text + (char) keyCode);
        }
    }

    /** A tap on the field opens the TextBox. */
    public void update() {
        if (GameCanvas.hasPointer && GameCanvas.pointerReleased && GameCanvas.isPointerInBox(x, y, width, height)) {
            GameCanvas.clearKeyPressed();
            openTextBox();
        }
    }

    public void paint(GameGraphics g) {
        g.setClip(x, y, width, height);
        g.setColor(focused ? 0xffcc00 : 0xd4d4d4);
        g.fillRect(x, y, width, height);
        g.setColor(0);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        String shown = text;
        if (inputType == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++)
                stars.append('*');
            shown = stars.toString();
        }
        // A text wider than the field is shifted left so that its end stays in view.
        int textX = x + 4;
        // With width 100 the text area is 90 pixels, so a 120-pixel text gives over 30; it then
        // starts at x + 4 - 30 and ends at x + 94, inside the field.
        int over = mFont.normalFont.stringWidth(shown) - (width - 10);
        if (over > 0)
            textX -= over;
        // The inner clip keeps the shifted text off the border drawn above.
        g.setClip(x + 2, y + 1, width - 4, height - 2);
        mFont.normalFont.drawString(g, shown, textX, y + (height - mFont.normalFont.height) / 2, 0);
        // The caret shows for 5 frames out of every 10, one pixel after the end of the shown text.
        if (focused && GameCanvas.frameCount % 10 < 5) {
            g.setColor(0xffffff);
            int cursorX = textX + mFont.normalFont.stringWidth(shown) + 1;
            g.fillRect(cursorX, y + 3, 1, height - 6);
        }
    }
}
