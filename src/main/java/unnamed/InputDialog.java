package unnamed;

import main.GameCanvas;

public final class InputDialog extends Dialog implements CommandListener2 {

	/**
	 * The message as an array of wrapped lines.
	 */
	private String[] messageLines;
	/**
	 * The first input field.
	 */
	public ChatField firstField;
	/**
	 * The second input field.
	 */
	public ChatField secondField;
	/**
	 * Horizontal margin.
	 */
	private int margin;
	/**
	 * Index of the currently focused field (0 for first, 1 for second).
	 */
	private int focusIndex;
	private int lineCount;
	/**
	 * The width of the label prompt.
	 */
	private int labelWidth;

	public InputDialog() {
		new MenuButton("", 1000, null);
		firstField = new ChatField();
		secondField = new ChatField();
	}

	/**
	 * Sets up the labels, field positions and sizes.
	 *
	 * @param firstLabel  Label for the first field
	 * @param secondLabel Label for the second field
	 */
	public final void setLabels(String firstLabel, String secondLabel) {
		// labelWidth is the wider of the two labels, so both fields start at the same x.
		labelWidth = mFont.normalFont.stringWidth(firstLabel) > mFont.normalFont.stringWidth(secondLabel)
				? mFont.normalFont.stringWidth(firstLabel) : mFont.normalFont.stringWidth(secondLabel);
		margin = 40;
		focusIndex = 0;
		// Screens 176 px wide or less use a 10 px margin. E.g. width 240, margin 40 and label 50
		// give x 100 and field width 90.
		if (GameCanvas.screenWidth <= 176) {
			margin = 10;
		}
		firstField.x = margin + labelWidth + 10;
		firstField.y = GameCanvas.screenHeight - 2 * BaseScreen.rowHeight - 50;
		firstField.width = GameCanvas.screenWidth - 2 * margin - labelWidth
				- 20;
		firstField.height = BaseScreen.rowHeight + 2;
		firstField.focused = true;
		firstField.prompt = firstLabel;
		secondField.x = margin + labelWidth + 10;
		secondField.y = GameCanvas.screenHeight - BaseScreen.rowHeight - 43;
		secondField.width = GameCanvas.screenWidth - 2 * margin - labelWidth
				- 20;
		secondField.height = BaseScreen.rowHeight + 2;
		secondField.prompt = secondLabel;
		focusButton = firstField.focusButton;
	}

	/**
	 * Displays the dialog with the given message and buttons.
	 *
	 * @param message       The text to show
	 * @param leftBtn       Left button
	 * @param rightBtn      Right button
	 * @param firstInputType Input type for first field
	 * @param secondInputType Input type for second field
	 */
	public final void showMessage(String message, MenuButton leftBtn, MenuButton rightBtn,
								  int firstInputType, int secondInputType) {
		// Both fields are emptied and retyped on every show, so earlier input never carries over.
		firstField.setText("");
		firstField.inputType = firstInputType;
		secondField.setText("");
		secondField.inputType = secondInputType;
		// Wraps to width minus three margins; lineCount sizes the panel in paint().
		messageLines = mFont.normalFont.splitLines(
				message, GameCanvas.screenWidth - margin * 3);
		lineCount = mFont.normalFont.wrapText(message,
				GameCanvas.screenWidth - margin * 3).size();
		leftButton = leftBtn;
		rightButton = rightBtn;
		GameCanvas.dialogScreen = this;
	}

	/**
	 * Paints the dialog background, message and input fields.
	 */
	public final void paint(GameGraphics g) {
		MenuRenderer effectManager = GameCanvas.menuRenderer;
		// The panel grows 13 px per message line, upward from the bottom; e.g. two lines give
		// height 106.
		int boxY = GameCanvas.screenHeight - 85 - BaseScreen.bottomMargin - lineCount * 13;
		int boxHeight = 80 + lineCount * 13;
		MenuRenderer.drawPanel(g, margin, boxY,
				GameCanvas.screenWidth - (margin << 1), boxHeight, messageLines,
				null);
		mFont.normalFont.drawString(g, new StringBuffer().append(firstField.prompt)
				.append(": ").toString(), firstField.x - labelWidth - 5,
				firstField.y + 5, 0);
		firstField.paint(g);
		// The clip is reset after the first field paints so the second label is not cut off.
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		mFont.normalFont.drawString(g, new StringBuffer().append(secondField.prompt)
				.append(": ").toString(), secondField.x - labelWidth - 5,
				secondField.y + 5, 0);
		secondField.paint(g);
		super.paint(g);
	}

	/**
	 * Forwards key events to the currently focused field.
	 *
	 * @param keyCode Key event code
	 */
	public final void handleKey(int keyCode) {
		if (focusIndex == 0) {
			firstField.handleKey(keyCode);
		} else {
			secondField.handleKey(keyCode);
		}
		super.handleKey(keyCode);
	}

	/**
	 * Updates the focus and input fields, and adjusts dialog buttons.
	 */
	public final void update() {
		// Up always focuses the first field and down the second; there is no wrap.
		if (GameCanvas.keyPressed[2]) {
			focusIndex = 0;
		}
		if (GameCanvas.keyPressed[8]) {
			focusIndex = 1;
		}
		if (focusIndex == 0) {
			firstField.focused = true;
			secondField.focused = false;
			focusButton = firstField.focusButton;
			firstField.update();
		} else {
			firstField.focused = false;
			secondField.focused = true;
			focusButton = secondField.focusButton;
			secondField.update();
		}
		// A tap changes focus only when the release is also flagged as a drag.
		if (GameCanvas.hasPointer && GameCanvas.pointerReleased
				&& GameCanvas.pointerDragging) {
			if (GameCanvas.isPointerInBox(firstField.x,
					firstField.y, firstField.width,
					firstField.height)) {
				focusIndex = 0;
			}
			if (GameCanvas.isPointerInBox(secondField.x ,
					secondField.y, secondField.width ,
					secondField.height)) {
				focusIndex = 1;
			}
		}
		if (leftButton != null) {
			// Button x is fixed relative to screen centre, e.g. on a 320 px screen: 0, 125 and
			// 248.
			leftButton.posX = GameCanvas.screenWidth / 2 - 160;
			leftButton.posY = GameCanvas.screenHeight - 26;
		}
		if (rightButton != null) {
			rightButton.posX = GameCanvas.screenWidth / 2 - 35;
			rightButton.posY = GameCanvas.screenHeight - 26;
		}
		if (focusButton != null) {
			focusButton.posX = GameCanvas.screenWidth / 2 + 88;
			focusButton.posY = GameCanvas.screenHeight - 26;
		}
		super.update();
	}

	public final void performAction(int action, Object data) {
	}
}
