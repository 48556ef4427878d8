package unnamed;

/**
 * Receives the action of a MenuButton (MenuButton.fire): the action id and the button's data.
 */
public interface CommandListener2 {
    /**
     * actionId is the button's action number; data may be null.
     */
    void performAction(int actionId, Object data);
}
