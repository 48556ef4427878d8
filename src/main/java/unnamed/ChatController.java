package unnamed;

import main.GameCanvas;

/**
 * Chat message input/send controller.
 */
public final class ChatController implements CommandListener2 {

    // Singleton
    private static ChatController instance;

    // UI elements
    public ChatField chatField;
    public MenuButton sendButton;
    public MenuButton backButton;
    public MenuButton closeButton;

    // Chat state
    public boolean chatOpen;
    GameScr chatTarget;
    private String chatHint;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ChatController getInstance() {
        if (instance == null) {
            instance = new ChatController();
        }
        return instance;
    }

    protected ChatController() {
        chatOpen = false;
        sendButton = new MenuButton(mResources.sendText, this, 8000, null, 1,
                GameCanvas.screenHeight - BaseScreen.barHeight + 1);
        backButton = new MenuButton(mResources.backIcon, this, 8001, null,
                GameCanvas.screenWidth - 53,
                GameCanvas.screenHeight - BaseScreen.barHeight + 1);
        closeButton = null;
        chatHint = "";

        chatField = new ChatField();
        chatField.label = "chat";
        chatField.x = 16;
        chatField.width = main.Device.instance.width() - 32;
        chatField.y = BaseScreen.topMargin + 2;
        chatField.visible = true;
        chatField.height = 40;
    }

    // ---- Open chat ----

    public final void openChat(int mode, GameScr screen, String hint) {
        backButton.label = mResources.defaultLabel;
        chatHint = hint;
        chatField.setMode(mode);
        // Chat opens only if the field already holds text and no dialog is showing. chatTarget is
        // set only here, and a send does nothing while it is null.
        if (!chatField.text.equals("") && GameCanvas.dialogScreen == null) {
            chatTarget = screen;
            chatOpen = true;
        }
        chatField.hint = hint;
    }

    public final void openChatText(String hint) {
        backButton.label = mResources.defaultLabel;
        chatHint = hint;
        if (GameCanvas.dialogScreen == null) {
            chatOpen = true;
            if (GameCanvas.hasPointer) {
                chatField.openTextBox();
            }
        }
        chatField.hint = hint;
    }

    // ---- In-game screen ----

    /**
     * The in-game screen passes its keys here first. A letter typed while the chat is closed
     * starts a new line and opens the chat for that screen; while it is open, the left soft key
     * and fire send, the right soft key is Back, and every other key goes to the field. Returns
     * true when the chat took the key.
     */
    public final boolean handleKey(GameScr screen, int keyCode) {
        if (!chatOpen) {
            // Digits and arrows stay the game's keys.
            if (keyCode < 65 || keyCode > 122 || GameCanvas.dialogScreen != null) {
                return false;
            }
            chatField.setText("");
            chatField.focused = true;
            chatField.handleKey(keyCode);
            openChat(0, screen, chatHint);
            return chatOpen;
        }
        if (keyCode == -6 || keyCode == -5) {
            sendButton.fire();
        } else if (keyCode == -7) {
            backButton.fire();
        } else {
            chatField.handleKey(keyCode);
        }
        return true;
    }

    /**
     * Touch: a tap on the strip at the top opens the chat in the native TextBox, and the text it
     * brings back opens the chat for the screen; a tap on the field opens the TextBox again, and
     * Send and Back are tapped.
     */
    public final void update(GameScr screen) {
        if (!GameCanvas.hasPointer || GameCanvas.dialogScreen != null) {
            return;
        }
        if (!chatOpen && GameCanvas.pointerReleased && GameCanvas.pointerY < chatField.y + chatField.height) {
            GameCanvas.clearKeyPressed();
            openChatText(chatHint);
        } else if (chatOpen) {
            if (chatTarget == null) {
                openChat(0, screen, chatHint);
            }
            chatField.update();
            sendButton.handleClick();
            backButton.handleClick();
            // a tap that Send or Back took does not also walk (GameScr.updateInput)
            if (sendButton.checkTouch() || backButton.checkTouch()) {
                GameCanvas.pointerReleased = false;
            }
        }
    }

    public final void paint(GameGraphics g) {
        if (chatOpen) {
            chatField.paint(g);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            sendButton.paint(g);
            backButton.paint(g);
        }
    }

    // ---- CommandListener2 ----

    public final void performAction(int actionCode, Object param) {
        switch (actionCode) {
            case 8000: // Send chat message
                if (chatTarget != null) {
                    long now = System.currentTimeMillis();
                    // A send within 1000 ms of the previous one is dropped. For example, with
                    // sends at t=5000 and t=5600, the second is ignored.
                    if (now - lastSendTime < 1000L) {
                        return; // debounce
                    }
                    lastSendTime = now;
                    GameScr.sendChat(chatField.text, chatHint);
                    chatField.setText("");
                    backButton.label = mResources.defaultLabel;
                }
                break;
            case 8001: // Back/clear
                // Back closes the chat only once the field is empty after chatField.update().
                // Otherwise it just leaves the chat open.
                chatField.update();
                if (chatField.text.equals("")) {
                    chatOpen = false;
                    GameScr gsInstance = GameScr.gI();
                    if (GameScr.chatPending) {
                        gsInstance.hideText();
                        GameScr.chatPending = false;
                        getInstance().closeButton = null;
                    }
                }
                break;
        }
    }

    // ---- Fields ----

    private long lastSendTime = 0L;
}
