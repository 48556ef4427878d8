/*
 * Models one tappable command: a label or icon at posX, posY, and an actionId and data passed to a
 * listener. fire sends the action to handler, or to GameScr.gI() when no handler is set.
 * handleClick is polled from a screen's update. It hit-tests the pointer with checkTouch and fires
 * on release. paint uses GameScr.bubbleImageActive while the button is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class MenuButton {

  public String label;

  public String[] items;
  
  /**
   * Listener dùng cho hầu hết các trường hợp xử lý sự kiện khi chọn option 
   */
  public CommandListener2 handler;


  public int actionId;

  private Image normalImage;

  private Image pressedImage;
  public Image icon;
  public int posX = 0;
  public int posY = 0;
  public int width = BaseScreen.buttonWidth;
  public int height = BaseScreen.buttonHeight;
  public boolean pressed = false;
  public Object data;

  public MenuButton(String label, CommandListener2 handler, int actionId, Object data, int posX, int posY) {
    this.label = label;
    this.actionId = actionId;
    this.handler = handler;
    this.data = data;
    this.posX = posX;
    this.posY = posY;
    this.width = BaseScreen.buttonWidth;
    this.height = BaseScreen.buttonHeight;
  }

  public MenuButton(String label, CommandListener2 handler, int actionId, Object data) {
    this.label = label;
    this.actionId = actionId;
    this.handler = handler;
    this.data = data;
  }


  public MenuButton(String label, int actionId, Object data) {
    this.label = label;
    this.actionId = actionId;
    this.data = data;
  }

  public MenuButton(String label, int actionId) {
    this.label = label;
    this.actionId = actionId;
  }

  /**
   * actionId 0 makes fire do nothing, so this button only displays.
   */
  public MenuButton(String label, int posX, int posY) {
    this.label = label;
    this.actionId = 0;
    this.posX = posX;
    this.posY = posY;
  }

  public final void fire() {
    // Only positive action ids are sent anywhere.
    if(this.actionId > 0) {
      if(this.handler != null) {
        this.handler.performAction(this.actionId, this.data);
      } else {
        GameScr.gI().performAction(this.actionId, this.data);
      }
    }

  }

  public final void paint(GameGraphics g) {
    if(this.icon != null) {
      g.drawImage(this.icon, this.posX + GameGraphics.getImageWidth(this.icon) / 2, this.posY + GameGraphics.getImageHeight(this.icon) / 2, Graphics.HCENTER | Graphics.VCENTER);
    } else {
      // An empty label skips the bubble background, and only the text is drawn.
      if(!"".equals(this.label)) {
        if(!pressed)
          g.drawImage(GameScr.bubbleImage, this.posX, this.posY, 0);
        else
          g.drawImage(GameScr.bubbleImageActive, this.posX, this.posY, 0);
      }
      mFont.normalFont.drawString(g, this.label, this.posX + 36, this.posY + 6, 2);

     
    }
  }

  public final boolean checkTouch() {
    this.pressed = false;
    // The hit box is 3 px larger on each side, so a 70-wide button accepts 76 px.
    if(GameCanvas.isPointerInBox(this.posX - 3, this.posY - 3, this.width + 6, this.height + 6)) {
      if(GameCanvas.pointerDown) {
        this.pressed = true;
      }

      // A click counts only when pointerReleased and pointerDragging are both set while the
      // pointer is inside the box.
      if(GameCanvas.pointerReleased && GameCanvas.pointerDragging) {
        return true;
      }
    }

    return false;
  }

  public final void handleClick() {
    // A button at x or y 0 never responds. After firing, pointerDown and pressed are cleared, so
    // the button stops drawing as held.
    if(this.posX > 0 && this.posY > 0 && this.checkTouch()) {
      this.fire();
      GameCanvas.pointerDown = false;
      this.pressed = false;
    }
  }
}
