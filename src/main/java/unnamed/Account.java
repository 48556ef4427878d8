/*
 * Builds the main menu's six entries, tracks the highlighted one and runs it. Login and account
 * are handled here, options, network and homepage go to the login form's actions, and language
 * goes to GameCanvas. Login uses the stored account if there is one, else it opens the login form.
 * switchToMe persists an account the form filled in before it shows the menu.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The main menu (GameCanvas.menuScreen) and the account: username/password of the login form,
 * savedUsername/savedPassword as stored in RMS. Up/down choose an item, fire or the left soft key
 * (or a tap on it) runs it.
 */
public class Account extends BaseScreen implements CommandListener2 {
    public static String username;
    public static String password;
    public static String savedUsername = TaskOrder.getSetting("user");
    public static String savedPassword = TaskOrder.getSetting("pass");
    private MyVector items = new MyVector();
    private int selected;

    public Account() {
        LoginScreen form = GameCanvas.mainScreen;
        items.addElement(new MenuButton(mResources.loginText, this, 1, null));
        items.addElement(new MenuButton(mResources.accountText, this, 2, null));
        items.addElement(new MenuButton(mResources.optionsText, form, 1004, null));
        items.addElement(new MenuButton(mResources.networkText, form, 1005, null));
        items.addElement(new MenuButton(mResources.homepageText, form, 1003, null));
        items.addElement(new MenuButton(mResources.languageText, GameCanvas.instance, 8886, null));
        leftCommand = new MenuButton(mResources.selectLabel, this, 3, null);
    }

    /** A random key that tells this device to the server. */
    public static String randomName() {
        // Joins the current time in milliseconds and the value of Res.random(1000) with no
        // separator between them.
        return String.valueOf(System.currentTimeMillis()) + Res.random(1000);
    }

    /** Shows the menu from its first item, storing the account the login form gave. */
    public void switchToMe() {
        selected = 0;
        if (username != null) {
            TaskOrder.putSetting("user", username);
            TaskOrder.putSetting("pass", password);
            savedUsername = username;
            savedPassword = password;
        }
        super.switchToMe();
    }

    public void performAction(int action, Object data) {
        switch (action) {
            case 1:
                if (savedUsername == null) {
                    GameCanvas.mainScreen.switchToMe();
                    break;
                }
                // The stored account becomes the session's, the wait dialog goes up, then
                // connect(0) and sendLogin run in that order with the one server name.
                GameMidlet.username = savedUsername;
                GameMidlet.password = savedPassword;
                GameMidlet.currentServer = GameMidlet.servers[GameMidlet.getServerIndex()];
                GameCanvas.showWaitDialog(mResources.connectingText);
                GameCanvas.connect(0);
                Service.gI().sendLogin(savedUsername, savedPassword, GameMidlet.currentServer);
                break;
            case 2:
                GameCanvas.mainScreen.switchToMe();
                break;
            case 3:
                ((MenuButton) items.elementAt(selected)).fire();
                break;
        }
    }

    private int itemY(int i) {
        // Rows start at y 30 and step rowHeight + 4; with rowHeight 20, row 2 sits at 30 + 2 * 24
        // = 78.
        return 30 + i * (rowHeight + 4);
    }

    public void update() {
        if (GameCanvas.keyPressed[2])
            selected = (selected + items.size() - 1) % items.size();
        if (GameCanvas.keyPressed[8])
            selected = (selected + 1) % items.size();
        for (int i = 0; i < items.size(); i++)
            if (GameCanvas.pointerReleased && GameCanvas.isPointerInBox(0, itemY(i), GameCanvas.screenWidth, rowHeight)) {
                // The tapped row becomes the selection and is fired at once through action 3.
                selected = i;
                GameCanvas.clearKeyPressed();
                performAction(3, null);
            }
    }

    public void handleInput() {
        super.handleInput();
        // Keys are cleared after the soft keys are handled, so each press is acted on in one frame
        // only.
        GameCanvas.clearKeyPressed();
    }

    public void paint(GameGraphics g) {
        GameCanvas.paintBackground(g);
        if (savedUsername != null)
            mFont.normalFont.drawString(g, savedUsername, GameCanvas.centerX, 8, 2);
        for (int i = 0; i < items.size(); i++)
            (i == selected ? mFont.selectedFont : mFont.normalFont).drawString(g,
                    ((MenuButton) items.elementAt(i)).label, GameCanvas.centerX, itemY(i) + 3, 2);
        super.paint(g);
    }
}
