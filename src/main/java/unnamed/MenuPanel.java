package unnamed;

import main.GameCanvas;

/**
 * The popup menu: items side by side at the bottom of the screen. GameCanvas slides, scrolls and
 * paints it; handleInput, called each frame while it is active, reads the keys: left/right choose,
 * fire or the left soft key picks (closeTimer then fires the item), the right soft key closes.
 */
public class MenuPanel {
    public static int currentX;
    public static int targetX;
    public static int maxX;
    public static int shake;
    public MyVector items = new MyVector();
    public boolean active;
    public boolean locked;
    public int selectedIndex;
    public int closeTimer;
    public int itemWidth;
    public int panelHeight = 40;
    public int startX;
    public int topY;
    public int targetPos;
    public int velocity;
    public int accel;
    public int delta;
    public int normalColor = MenuRenderer.colorDark;
    public int selectedColor = MenuRenderer.colorGold;

    public void setItems(MyVector items) {
        this.items = items;
        selectedIndex = 0;
        // Back to 0 so handleInput reads keys again instead of dropping them.
        closeTimer = 0;
        velocity = 0;
        // Items are as wide as the widest label needs, at least 70 px.
        itemWidth = 70;
        for (int i = 0; i < items.size(); i++)
            itemWidth = Math.max(itemWidth, mFont.normalFont.stringWidth(((MenuButton) items.elementAt(i)).label) + 10);
        int total = items.size() * itemWidth;
        // Centred when narrower than the screen, e.g. 3 items of 70 px on a 240 px screen give a
        // total of 210 and a startX of 15.
        startX = total < GameCanvas.screenWidth ? (GameCanvas.screenWidth - total) / 2 : 0;
        // How far the strip can scroll, 0 when it fits, e.g. 5 items of 70 px on 240 px give 350 -
        // 240 = 110.
        maxX = total > GameCanvas.screenWidth ? total - GameCanvas.screenWidth : 0;
        currentX = targetX = 0;
        // Starts just below the screen and slides up to targetPos, panelHeight above the bottom.
        topY = GameCanvas.screenHeight;
        targetPos = GameCanvas.screenHeight - panelHeight;
        active = true;
    }

    public void handleInput() {
        // While a picked item waits to fire, keys are dropped so a second press cannot change
        // selectedIndex.
        if (closeTimer > 0) {
            GameCanvas.clearKeyPressed();
            return;
        }
        // Pushing past either end shakes the menu instead (GameCanvas halves shake each frame).
        if (GameCanvas.keyPressed[4] && selectedIndex == 0 || GameCanvas.keyPressed[6] && selectedIndex == items.size() - 1)
            shake = 8;
        if (GameCanvas.keyPressed[4] && selectedIndex > 0)
            selectedIndex--;
        if (GameCanvas.keyPressed[6] && selectedIndex < items.size() - 1)
            selectedIndex++;
        if (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6]) {
            // Keep the chosen item in view.
            int left = startX + selectedIndex * itemWidth;
            if (left < targetX)
                targetX = left;
            // For example, item 4 of 70 px with startX 0 on 240 px has left 280, so targetX
            // becomes 280 + 70 - 240 = 110.
            if (left + itemWidth > targetX + GameCanvas.screenWidth)
                targetX = left + itemWidth - GameCanvas.screenWidth;
        }
        if (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12]) {
            closeTimer = 3;
        } else if (GameCanvas.keyPressed[13]) {
            // -1 means no item is picked: the right soft key only closes.
            selectedIndex = -1;
            closeTimer = 3;
        } else if (GameCanvas.pointerReleased) {
            // Without a pointer device the hit area starts 23 px higher.
            int y = GameCanvas.hasPointer ? topY : topY - 23;
            // Screen x to strip x: add the scroll, then take away the centring offset.
            int contentX = GameCanvas.pointerX + currentX - startX;
            // A tap above the menu, left of the strip or past the last item picks nothing (-1),
            // but the menu still closes.
            if (GameCanvas.pointerY >= y && contentX >= 0 && contentX / itemWidth < items.size())
                selectedIndex = contentX / itemWidth;
            else
                selectedIndex = -1;
            closeTimer = 3;
        }
        GameCanvas.clearKeyPressed();
    }
}
