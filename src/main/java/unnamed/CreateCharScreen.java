package unnamed;

import main.GameCanvas;

public final class CreateCharScreen extends BaseScreen implements CommandListener2 {

  private static CreateCharScreen instance;

  private MenuButton nameButton;
  private MenuButton levelButton;

  private static int nameIndex;
  private static int levelIndex;
  private static int focusIndex;
  /**
   * Rows are indexed by nameIndex (0..1) and columns by levelIndex (0..3). The values index
   * GameScr.buffTemplates in paint, and the chosen one is sent as the part byte. nameOptions must
   * have no more than 2 entries and levelOptions[0] no more than 4, or these lookups go out of
   * range.
   */
  private static int[][] partIds = new int[][]{{11, 26, 27, 28}, {2, 23, 24, 25}};
  private static int[] leftPartIds = new int[]{9, 0};
  private static int[] rightPartIds = new int[]{10, 1};

  private static ChatField selector;

  private int pendingSelection = 0;

  public static CreateCharScreen getInstance() {
    return instance == null?(instance = new CreateCharScreen()):instance;
  }

  public CreateCharScreen() {
    // A 128-wide screen gets a 128x120 panel at the top. Otherwise the panel is centred; on
    // 240x320, panelX is 35 and panelY is 50.
    if(GameCanvas.screenWidth == 128) {
      GameScr.layoutPanel(128, 120);
      GameScr.panelX = (GameCanvas.screenWidth - 128) / 2;
      GameScr.panelY = 0;
    } else {
      GameScr.layoutPanel(170, 190);
      GameScr.panelX = (GameCanvas.screenWidth - 170) / 2;
      GameScr.panelY = (GameCanvas.screenHeight - 220) / 2;
    }

    nameIndex = 1;
    selector = new ChatField();
    selector.hint = mResources.nameHint;
    selector.width = 100;
    selector.x = GameScr.panelX + 45;
    selector.x = GameScr.panelX + GameScr.panelWidth / 2 - selector.width / 2;
    selector.y = GameScr.panelY + 62;
    // The width is narrowed after x was computed for width 100. paint recentres the field each
    // frame, which corrects x.
    if(GameCanvas.screenWidth == 128) {
      selector.width = 60;
    }

    selector.height = 26;
    selector.visible = true;
    selector.cursorPos = 0;

    nameIndex = 1;
    levelIndex = 0;

    this.centerCommand = new MenuButton(mResources.createLabel, this, 8000, null);
    this.leftCommand = new MenuButton(mResources.backLabel, this, 8001, null);

    this.nameButton = new MenuButton("", this, 8002, null, GameScr.panelX + GameScr.panelWidth / 2 - BaseScreen.width / 2, GameScr.panelY + 70 + 30);
    this.levelButton = new MenuButton("", this, 8003, null, GameScr.panelX + GameScr.panelWidth / 2 - BaseScreen.width / 2, GameScr.panelY + 70 + 70);

    this.rightCommand = selector.submitButton;
  }

  public final void switchToMe() {
    // Pseudo-random start from the frame count, within partIds' bounds. frameCount 7 gives
    // nameIndex 1 and levelIndex 3.
    nameIndex = GameCanvas.frameCount % 2;
    levelIndex = GameCanvas.frameCount % 4;
    super.switchToMe();
  }

  public final void handleKey(int i) {
    selector.handleKey(i);
  }

  public final void animate() {
    // cameraX advances one per call and wraps to 100. On a 240-wide screen it wraps after passing
    // 820.
    if(++GameScr.cameraX > GameCanvas.screenWidth * 3 + 100) {
      GameScr.cameraX = 100;
    }

    // On touch screens 320 or wider, the soft buttons are repositioned every frame to a row 26 px
    // above the bottom.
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

    if(this.levelButton != null) {
      this.levelButton.handleClick();
    }

    if(this.nameButton != null) {
      this.nameButton.handleClick();
    }

  }

  /**
   * keyPressed[2] and [8] step focusIndex backwards and forwards through focusOptions, wrapping.
   * [4] and [6] do the same for the focused row's value.
   */
  public final void update() {
    animate();
    if(GameCanvas.keyPressed[2] && --focusIndex < 0) {
      focusIndex = mResources.focusOptions.length - 1;
    }

    if(GameCanvas.keyPressed[8] && ++focusIndex >= mResources.focusOptions.length) {
      focusIndex = 0;
    }

    // Focus on row 0 gives the soft key to the name field. Row 1 removes it. Row 2 leaves it as it
    // was.
    if(focusIndex == 0) {
      this.rightCommand = selector.submitButton;
      selector.reset();
    }

    if(focusIndex == 1) {
      if(GameCanvas.keyPressed[4] && --nameIndex < 0) {
        nameIndex = mResources.nameOptions.length - 1;
      }

      if(GameCanvas.keyPressed[6] && ++nameIndex > mResources.nameOptions.length - 1) {
        nameIndex = 0;
      }

      this.rightCommand = null;
    }

    if(focusIndex == 2) {
      // levelIndex wraps by the length of row 0, but paint reads levelOptions[nameIndex]. Every
      // row must be at least that long.
      if(GameCanvas.keyPressed[4] && --levelIndex < 0) {
        levelIndex = mResources.levelOptions[0].length - 1;
      }

      if(GameCanvas.keyPressed[6] && ++levelIndex > mResources.levelOptions[0].length - 1) {
        levelIndex = 0;
      }
    }

    // A release inside the panel from panelY+65 downwards returns focus to the name field.
    if(GameCanvas.pointerReleased && GameCanvas.isPointerInBox(GameScr.panelX + 5, GameScr.panelY + 65, GameScr.panelWidth - 5, BaseScreen.screenHeight)) {
      focusIndex = 0;
    }

    super.update();
    // Key state is cleared after super.update, so each press is handled in one frame only.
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
      int bodyPart = partIds[nameIndex][levelIndex];
      int leftPart = leftPartIds[nameIndex];
      int rightPart = rightPartIds[nameIndex];
      step = 3;
      ItemBag bodyBag = GameScr.buffTemplates[bodyPart];
      ItemBag leftBag = GameScr.buffTemplates[leftPart];
      ItemBag rightBag = GameScr.buffTemplates[rightPart];
      int centerX = GameCanvas.screenWidth / 2;
      int baseY = GameScr.panelY + 50;
      step = 4;
      SpriteDrawer.draw(g, leftBag.slots[Char.poseOffsets[0][1][0]].frameId, centerX + Char.poseOffsets[0][1][1] + leftBag.slots[Char.poseOffsets[0][1][0]].offsetX, baseY - Char.poseOffsets[0][1][2] + leftBag.slots[Char.poseOffsets[0][1][0]].offsetY, 0, 0);
      SpriteDrawer.draw(g, rightBag.slots[Char.poseOffsets[0][2][0]].frameId, centerX + Char.poseOffsets[0][2][1] + rightBag.slots[Char.poseOffsets[0][2][0]].offsetX, baseY - Char.poseOffsets[0][2][2] + rightBag.slots[Char.poseOffsets[0][2][0]].offsetY, 0, 0);
      SpriteDrawer.draw(g, bodyBag.slots[Char.poseOffsets[0][0][0]].frameId, centerX + Char.poseOffsets[0][0][1] + bodyBag.slots[Char.poseOffsets[0][0][0]].offsetX, baseY - Char.poseOffsets[0][0][2] + bodyBag.slots[Char.poseOffsets[0][0][0]].offsetY, 0, 0);
      step = 5;

      if(!GameCanvas.hasPointer) {
        for(int row = 0; row < mResources.focusOptions.length; ++row) {
          if(focusIndex == row) {
            // Arrows are drawn only for the focused row. Rows after the first are lifted 5 px. The
            // arrows shift 1 px on 3 of every 7 frames.
            int shift = row > 0?-5:0;
            SpriteDrawer.draw(g, 989, GameScr.panelX + 10 + (GameCanvas.frameCount % 7 > 3?1:0), GameScr.panelY + 76 + row * rowSpacing + shift, 2, ButtonSkin.anchor);
            SpriteDrawer.draw(g, 989, GameScr.panelX + GameScr.panelWidth - 15 - (GameCanvas.frameCount % 7 > 3?1:0), GameScr.panelY + 76 + row * rowSpacing + shift, 0, ButtonSkin.anchor);
          }
        }
      }

      step = 7;


    // Touch devices show the choices as button labels. Others draw plain boxes and fill the
    // focused row red.
    if(GameCanvas.hasPointer) {
        this.nameButton.label = mResources.nameOptions[nameIndex];
        this.nameButton.paint(g);
        this.levelButton.label = mResources.levelOptions[nameIndex][levelIndex];
        this.levelButton.paint(g);
      } else {
        MenuRenderer.drawBoxPlain(this.nameButton.posX, this.nameButton.posY, this.nameButton.width, this.nameButton.height, g);
        if(focusIndex == 1) {
          g.setColor(MenuRenderer.colorRed);
          g.fillRect(this.nameButton.posX, this.nameButton.posY, this.nameButton.width, this.nameButton.height);
          MenuRenderer.drawBoxPlain(this.nameButton.posX, this.nameButton.posY, this.nameButton.width, this.nameButton.height, g);
        }

        MenuRenderer.drawBoxPlain(this.levelButton.posX, this.levelButton.posY, this.levelButton.width, this.levelButton.height, g);
        if(focusIndex == 2) {
          g.setColor(MenuRenderer.colorRed);
          g.fillRect(this.levelButton.posX, this.levelButton.posY, this.levelButton.width, this.levelButton.height);
          MenuRenderer.drawBoxPlain(this.levelButton.posX, this.levelButton.posY, this.levelButton.width, this.levelButton.height, g);
        }

        mFont.largeFont.drawString(g, mResources.nameOptions[nameIndex], GameScr.panelX + 85, GameScr.panelY + 66 + rowSpacing, 2);
        mFont.largeFont.drawString(g, mResources.levelOptions[nameIndex][levelIndex], GameScr.panelX + 85, GameScr.panelY + 66 + (rowSpacing << 1), 2);
      }

      selector.x = GameScr.panelX + GameScr.panelWidth / 2 - selector.width / 2;
      selector.y = GameScr.panelY + 62;
      selector.defaultText = mResources.nameHint;
      selector.paint(g);
      super.paint(g);
      g.setColor(0);
    } catch (Exception e) {
      System.out.println("CreateCharScr.paint(): " + String.valueOf(step));
      e.printStackTrace();
    }

  }

  public final void performAction(int actionId, Object data) {
    switch(actionId) {
    // Sends -28/-125 (Service.createChar): the name as UTF, then nameIndex and the part id as
    // bytes.
    case 8000:
      Service.gI().createChar(selector.text, nameIndex, partIds[nameIndex][levelIndex]);
      break;
    case 8001:
      // Goes back to the main menu when CharSelectScreen reports allEmpty, otherwise to character
      // selection.
      if(CharSelectScreen.getInstance().allEmpty) {
        GameCanvas.menuScreen.switchToMe();
      } else {
        CharSelectScreen.getInstance().switchToMe();
      }
      break;
    // Tapping the name button focuses row 1 and steps nameIndex backwards with wrap. The level
    // button steps levelIndex forwards.
    case 8002:
      this.pendingSelection = 1;
      focusIndex = 1;
      if(this.pendingSelection == focusIndex && --nameIndex < 0) {
        nameIndex = mResources.nameOptions.length - 1;
      }
      break;
    case 8003:
      this.pendingSelection = 2;
      focusIndex = 2;
      if(this.pendingSelection == focusIndex && ++levelIndex > mResources.levelOptions[0].length - 1) {
        levelIndex = 0;
      }
    }

  }
}
