/*
 * Builds a new character from a name, a gender and a hair choice, and sends it to the server. A
 * static focusIndex picks the active row: 0 is the name field, 1 is gender and 2 is hair. update
 * moves focus with keys 2 and 8 and changes the focused option with keys 4 and 6. animate turns
 * taps on the two option buttons into performAction calls 8002 and 8003. paint reads the same
 * static indices to draw a head, leg and arm preview from GameScr.partTemplates, along with the
 * current labels. The centre command (8000) submits and the left command (8001) leaves.
 */
package unnamed;

import main.GameCanvas;

public final class CreateCharScreen extends BaseScreen implements CommandListener2 {

  private static CreateCharScreen instance;

  private MenuButton genderButton;
  private MenuButton hairButton;

  /**
   * Static, so the choice is shared by every instance and kept between visits. It picks the row of
   * headPartIds and the entry of legPartIds, armPartIds and genderOptions.
   */
  private static int genderIndex;
  private static int hairIndex;
  /**
   * 0 is the name field, 1 is gender and 2 is hair. It wraps over mResources.focusOptions.length.
   */
  private static int focusIndex;
  /**
   * Rows are indexed by genderIndex (0..1) and columns by hairIndex (0..3). The values index
   * GameScr.partTemplates in paint, and the chosen one is sent as the part byte. genderOptions
   * must have no more than 2 entries and hairOptions[0] no more than 4, or these lookups go out of
   * range.
   */
  private static int[][] headPartIds = new int[][]{{11, 26, 27, 28}, {2, 23, 24, 25}};
  /**
   * Indexed by genderIndex only, so legs and arms follow gender but not hair. Neither id is sent
   * on creation.
   */
  private static int[] legPartIds = new int[]{9, 0};
  private static int[] armPartIds = new int[]{10, 1};

  private static ChatField nameField;

  private int pendingSelection = 0;

  public static CreateCharScreen getInstance() {
    return instance == null?(instance = new CreateCharScreen()):instance;
  }

  public CreateCharScreen() {
    // A 128-pixel-wide screen gets a smaller panel pinned to the top. Other screens centre a 170
    // by 190 panel: a 240 by 320 screen gives panelX 35 and panelY 50.
    if(GameCanvas.screenWidth == 128) {
      GameScr.layoutPanel(128, 120);
      GameScr.panelX = (GameCanvas.screenWidth - 128) / 2;
      GameScr.panelY = 0;
    } else {
      GameScr.layoutPanel(170, 190);
      GameScr.panelX = (GameCanvas.screenWidth - 170) / 2;
      GameScr.panelY = (GameCanvas.screenHeight - 220) / 2;
    }

    genderIndex = 1;
    nameField = new ChatField();
    nameField.hint = mResources.nameHint;
    nameField.width = 100;
    nameField.x = GameScr.panelX + 45;
    nameField.x = GameScr.panelX + GameScr.panelWidth / 2 - nameField.width / 2;
    nameField.y = GameScr.panelY + 62;
    // This runs after x is set, so the constructor centres the field with width 100. paint
    // recentres it with the current width every frame.
    if(GameCanvas.screenWidth == 128) {
      nameField.width = 60;
    }

    nameField.height = 26;
    nameField.visible = true;
    nameField.cursorPos = 0;

    genderIndex = 1;
    hairIndex = 0;

    this.centerCommand = new MenuButton(mResources.createLabel, this, 8000, null);
    this.leftCommand = new MenuButton(mResources.backLabel, this, 8001, null);

    this.genderButton = new MenuButton("", this, 8002, null, GameScr.panelX + GameScr.panelWidth / 2 - BaseScreen.buttonWidth / 2, GameScr.panelY + 70 + 30);
    this.hairButton = new MenuButton("", this, 8003, null, GameScr.panelX + GameScr.panelWidth / 2 - BaseScreen.buttonWidth / 2, GameScr.panelY + 70 + 70);

    // The right soft key belongs to the name field while row 0 has focus, and update swaps it out
    // for the other rows.
    this.rightCommand = nameField.focusButton;
  }

  public final void switchToMe() {
    // Pseudo-random start from the frame count, within headPartIds' bounds. frameCount 7 gives
    // genderIndex 1 and hairIndex 3.
    genderIndex = GameCanvas.frameCount % 2;
    hairIndex = GameCanvas.frameCount % 4;
    super.switchToMe();
  }

  public final void handleKey(int keyCode) {
    // Every key code goes to the name field, whatever row has focus. Row and option changes are
    // read from GameCanvas.keyPressed in update instead.
    nameField.handleKey(keyCode);
  }

  public final void animate() {
    // cameraX advances one per frame and wraps back to 100 once it passes three screen widths plus
    // 100, which is 820 on a 240-wide screen.
    if(++GameScr.cameraX > GameCanvas.screenWidth * 3 + 100) {
      GameScr.cameraX = 100;
    }

    // On wide touch screens the three soft commands sit in one row, 26 px above the bottom edge,
    // placed around the screen centre.
    if(GameCanvas.hasPointer && GameCanvas.screenWidth >= 320) {
      if(this.leftCommand != null) {
        this.leftCommand.posX = GameCanvas.screenWidth / 2 - 160;
        this.leftCommand.posY = GameCanvas.screenHeight - 26;
      }

      if(this.centerCommand != null) {
        this.centerCommand.posX = GameCanvas.screenWidth / 2 - 35;
        this.centerCommand.posY = GameCanvas.screenHeight - 26;
      }

      if(this.rightCommand != null) {
        this.rightCommand.posX = GameCanvas.screenWidth / 2 + 88;
        this.rightCommand.posY = GameCanvas.screenHeight - 26;
      }
    }

    // Polling here means a tap on either option button runs performAction during update, before
    // the key handling that follows.
    if(this.hairButton != null) {
      this.hairButton.handleClick();
    }

    if(this.genderButton != null) {
      this.genderButton.handleClick();
    }

  }

  public final void update() {
    animate();
    // Keys 2 and 8 step focus up and down with wrap. With three focus options, up from 0 gives 2.
    if(GameCanvas.keyPressed[2] && --focusIndex < 0) {
      focusIndex = mResources.focusOptions.length - 1;
    }

    if(GameCanvas.keyPressed[8] && ++focusIndex >= mResources.focusOptions.length) {
      focusIndex = 0;
    }

    // Row 0 takes back the right command for the name field and calls nameField.reset() on every
    // frame it stays focused.
    if(focusIndex == 0) {
      this.rightCommand = nameField.focusButton;
      nameField.reset();
    }

    if(focusIndex == 1) {
      // Left and right wrap over genderOptions. With two entries, right from 1 gives 0.
      if(GameCanvas.keyPressed[4] && --genderIndex < 0) {
        genderIndex = mResources.genderOptions.length - 1;
      }

      if(GameCanvas.keyPressed[6] && ++genderIndex > mResources.genderOptions.length - 1) {
        genderIndex = 0;
      }

      // Option rows have no right command.
      this.rightCommand = null;
    }

    if(focusIndex == 2) {
      // hairIndex wraps by the length of row 0, but paint reads hairOptions[genderIndex]. Every
      // row must be at least that long.
      if(GameCanvas.keyPressed[4] && --hairIndex < 0) {
        hairIndex = mResources.hairOptions[0].length - 1;
      }

      if(GameCanvas.keyPressed[6] && ++hairIndex > mResources.hairOptions[0].length - 1) {
        hairIndex = 0;
      }
    }

    // A pointer release inside the box that starts 65 px below the panel top moves focus back to
    // the name field.
    if(GameCanvas.pointerReleased && GameCanvas.isPointerInBox(GameScr.panelX + 5, GameScr.panelY + 65, GameScr.panelWidth - 5, BaseScreen.screenHeight)) {
      focusIndex = 0;
    }

    // super.update runs before the key arrays are cleared, so the base class still sees this
    // frame's presses.
    super.update();
    GameCanvas.clearKeyHeld();
    GameCanvas.clearKeyPressed();
  }

  public final void paint(GameGraphics g) {
    // progress marker printed when painting fails
    int step = 0;
    try {
      GameCanvas.paintBackground(g);
      step = 1;
      
      MenuRenderer.drawBox(GameScr.panelX, GameScr.panelY, GameScr.panelWidth, GameScr.panelHeight, g);
      int rowSpacing = 40;
      if(GameCanvas.screenWidth == 128) {
        rowSpacing = 20;
      }

      step = 2;
      // An out-of-range index here throws, and the catch below logs it as step 2.
      int headPart = headPartIds[genderIndex][hairIndex];
      int legPart = legPartIds[genderIndex];
      int armPart = armPartIds[genderIndex];
      step = 3;
      // A null template makes the draws below throw, and that failure is logged at step 4.
      ItemBag headBag = GameScr.partTemplates[headPart];
      ItemBag legBag = GameScr.partTemplates[legPart];
      ItemBag armBag = GameScr.partTemplates[armPart];
      int centerX = GameCanvas.screenWidth / 2;
      int baseY = GameScr.panelY + 50;
      step = 4;
      // Each part reads Char.poseOffsets[0][k] as slot, dx and dy, with k 0 for head, 1 for legs
      // and 2 for arms. The slot picks the sprite in the bag. x is centerX + dx + the slot's
      // offsetX, and y is baseY - dy + the slot's offsetY. Legs and arms are drawn before the
      // head, so the head is painted over them.
      SpriteDrawer.draw(g, legBag.slots[Char.poseOffsets[0][1][0]].frameId, centerX + Char.poseOffsets[0][1][1] + legBag.slots[Char.poseOffsets[0][1][0]].offsetX, baseY - Char.poseOffsets[0][1][2] + legBag.slots[Char.poseOffsets[0][1][0]].offsetY, 0, 0);
      SpriteDrawer.draw(g, armBag.slots[Char.poseOffsets[0][2][0]].frameId, centerX + Char.poseOffsets[0][2][1] + armBag.slots[Char.poseOffsets[0][2][0]].offsetX, baseY - Char.poseOffsets[0][2][2] + armBag.slots[Char.poseOffsets[0][2][0]].offsetY, 0, 0);
      SpriteDrawer.draw(g, headBag.slots[Char.poseOffsets[0][0][0]].frameId, centerX + Char.poseOffsets[0][0][1] + headBag.slots[Char.poseOffsets[0][0][0]].offsetX, baseY - Char.poseOffsets[0][0][2] + headBag.slots[Char.poseOffsets[0][0][0]].offsetY, 0, 0);
      step = 5;

      // Key-only devices get two markers beside the focused row. They move 1 px inward on frames 4
      // to 6 of every 7. Row 2 with spacing 40 sits at panelY + 76 + 80 - 5 = panelY + 151.
      if(!GameCanvas.hasPointer) {
        for(int row = 0; row < mResources.focusOptions.length; ++row) {
          if(focusIndex == row) {
            int shift = row > 0?-5:0;
            SpriteDrawer.draw(g, 989, GameScr.panelX + 10 + (GameCanvas.frameCount % 7 > 3?1:0), GameScr.panelY + 76 + row * rowSpacing + shift, 2, ButtonSkin.anchor);
            SpriteDrawer.draw(g, 989, GameScr.panelX + GameScr.panelWidth - 15 - (GameCanvas.frameCount % 7 > 3?1:0), GameScr.panelY + 76 + row * rowSpacing + shift, 0, ButtonSkin.anchor);
          }
        }
      }

      step = 7;


    // On touch devices the button labels are refreshed from the current indices every frame, so a
    // change made in performAction shows on the next paint.
    if(GameCanvas.hasPointer) {
        this.genderButton.label = mResources.genderOptions[genderIndex];
        this.genderButton.paint(g);
        this.hairButton.label = mResources.hairOptions[genderIndex][hairIndex];
        this.hairButton.paint(g);
      } else {
        // On key devices each option gets a plain box. The focused row is filled red and its
        // border is drawn again over the fill.
        MenuRenderer.drawBoxPlain(this.genderButton.posX, this.genderButton.posY, this.genderButton.width, this.genderButton.height, g);
        if(focusIndex == 1) {
          g.setColor(MenuRenderer.colorRed);
          g.fillRect(this.genderButton.posX, this.genderButton.posY, this.genderButton.width, this.genderButton.height);
          MenuRenderer.drawBoxPlain(this.genderButton.posX, this.genderButton.posY, this.genderButton.width, this.genderButton.height, g);
        }

        MenuRenderer.drawBoxPlain(this.hairButton.posX, this.hairButton.posY, this.hairButton.width, this.hairButton.height, g);
        if(focusIndex == 2) {
          g.setColor(MenuRenderer.colorRed);
          g.fillRect(this.hairButton.posX, this.hairButton.posY, this.hairButton.width, this.hairButton.height);
          MenuRenderer.drawBoxPlain(this.hairButton.posX, this.hairButton.posY, this.hairButton.width, this.hairButton.height, g);
        }

        // The labels sit rowSpacing and twice rowSpacing below panelY + 66, which is +106 and +146
        // with spacing 40.
        mFont.bigFont.drawString(g, mResources.genderOptions[genderIndex], GameScr.panelX + 85, GameScr.panelY + 66 + rowSpacing, 2);
        mFont.bigFont.drawString(g, mResources.hairOptions[genderIndex][hairIndex], GameScr.panelX + 85, GameScr.panelY + 66 + (rowSpacing << 1), 2);
      }

      // The field is placed again every frame, so it stays centred at whatever width it has.
      nameField.x = GameScr.panelX + GameScr.panelWidth / 2 - nameField.width / 2;
      nameField.y = GameScr.panelY + 62;
      nameField.defaultText = mResources.nameHint;
      nameField.paint(g);
      super.paint(g);
      g.setColor(0);
    } catch (Exception e) {
      System.out.println("CreateCharScr.paint(): " + String.valueOf(step));
      e.printStackTrace();
    }

  }

  public final void performAction(int actionId, Object data) {
    switch(actionId) {
    // Sends -28/-125 (Service.createChar): the name as UTF, then genderIndex and the part id as
    // bytes.
    case 8000:
      Service.gI().createChar(nameField.text, genderIndex, headPartIds[genderIndex][hairIndex]);
      break;
    case 8001:
      // Back goes to the main menu when the character list is all empty, and to character
      // selection otherwise.
      if(CharSelectScreen.getInstance().allEmpty) {
        GameCanvas.menuScreen.switchToMe();
      } else {
        CharSelectScreen.getInstance().switchToMe();
      }
      break;
    // Tapping the gender button focuses row 1 and steps genderIndex backwards with wrap. The hair
    // button steps hairIndex forwards.
    case 8002:
      this.pendingSelection = 1;
      focusIndex = 1;
      if(this.pendingSelection == focusIndex && --genderIndex < 0) {
        genderIndex = mResources.genderOptions.length - 1;
      }
      break;
    case 8003:
      this.pendingSelection = 2;
      focusIndex = 2;
      if(this.pendingSelection == focusIndex && ++hairIndex > mResources.hairOptions[0].length - 1) {
        hairIndex = 0;
      }
    }

  }
}
