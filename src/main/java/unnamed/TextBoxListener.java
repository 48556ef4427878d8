/*
 * Handles a command from a native TextBox used for chat entry. A command labelled
 * mResources.okText copies the box's text into the ChatField, and every command then shows
 * ChatField.previousScreen again in full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener implements CommandListener {
    private final TextBox textBox;
    private ChatField field;

    TextBoxListener(ChatField field, TextBox textBox) {
        this.field = field;
        this.textBox = textBox;
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals(mResources.okText)) {
            field.setText(textBox.getString());
        }

        Display.getDisplay(ChatField.midlet).setCurrent(ChatField.previousScreen);
        ChatField.previousScreen.setFullScreenMode(true);
    }
}
