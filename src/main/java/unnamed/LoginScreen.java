/*
 * Runs the login and account-registration screen. The constructor lays out four stacked
 * ChatFields; the confirm-password and email fields take part only while registerMode is set. Each
 * frame, handleInput moves selectedIndex and field focus from keys or taps, update animates the
 * screen and picks the soft commands, and paint draws either the form or, while a dialog is open,
 * the rotating notice lines. Every MenuButton carries an action code that comes back to
 * performAction, where codes chain into confirmation dialogs, network requests or screen switches.
 * State such as resetEmail carries from one code to the next.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.GameCanvas;
import main.GameMidlet;
import main.Platform;

public final class LoginScreen extends BaseScreen implements CommandListener2 {

	private ChatField usernameField;
	private ChatField passwordField;
	private ChatField confirmPasswordField;
	private ChatField emailField;
	/**
	 * Set by the constructor, so getInstance returns the most recently built screen, or null
	 * before any is built.
	 */
	private static LoginScreen instance;
	/**
	 * Ranges 0 to 3 and wraps in handleInput. Values 2 and 3 mean the confirm and email fields in
	 * register mode; outside it they pick the toggle or menu soft command in update.
	 */
	private int selectedIndex;
	/**
	 * Field width is screenWidth minus 30, clamped to 135..155. For example, width 176 gives 146
	 * and width 240 gives 155.
	 */
	private int fieldWidth;
	/**
	 * Eases toward targetY in update, and is reset to -50 whenever the screen is shown so the
	 * easing starts over.
	 */
	private int slideY;
	private int targetY;
	private boolean showPassword = false;
	private boolean registerMode = false;
	private MenuButton loginCommand;
	private MenuButton toggleCommand;
	private MenuButton registerCommand;
	private MenuButton defaultCommand;
	private MenuButton menuCommand;
	/**
	 * Loaded once at class initialisation. paint skips the image when it is null.
	 */
	public static Image bgImage = GameCanvas.loadImage("/tt.png");
	/**
	 * Starts as the username row and is advanced by 35 per field during construction, so it ends
	 * at the email field's y.
	 */
	private int fieldStartY;
	private String[] noticeLines;
	/**
	 * A value of -1 keeps notice rotation off in update. At 0 or more it advances every 100
	 * frames.
	 */
	private int noticeIndex = -1;
	private int bobSpeed = 2;
	private int bobStep = 0;
	private int bobOffset = -40;
	private int bobDirection = 1;
	public static boolean gprsFlag;
	/**
	 * Holds the address typed at action 20041 until action 200421 sends it or 200422 shows it.
	 */
	private String resetEmail = "";

	/**
	 * Runs the login-mode setup: a "random" setting is created once if missing and register mode
	 * is cleared. The background is chosen, the popup menu is replaced only if one exists, and the
	 * right command becomes the forgot action 2005.
	 */
	public final void switchToMe() {
		if (TaskOrder.getSetting("random") == null) {
			TaskOrder
					.putSetting("random", Account.randomName());
		}
		// Restarting at -50 makes the slide-in in update replay each time the screen is shown.
		slideY = -50;
		registerMode = false;
		GameScr.screenHeight = GameCanvas.screenHeight;
		// Background type 2 always uses background 0; otherwise the index picked at random in the
		// constructor is used.
		if (GameCanvas.bgType == 2) {
			GameCanvas.loadBackground(0);
		} else {
			GameCanvas.loadBackground(TileMap.bgIndex);
		}
		super.switchToMe();
		if (GameScr.instance != null) {
			GameScr.instance = null;
		}
		if (GameCanvas.popupMenu != null) {
			GameCanvas.popupMenu = new MenuPanel();
		}
		GameCanvas.deviceSideConnect = false;
		rightCommand = defaultCommand = new MenuButton(mResources.forgotText,
				this, 2005, null);
	}
	
	/**
	 * Same setup as switchToMe, but opens straight in register mode and makes the right command
	 * 20051, which leaves for the game screen.
	 */
	public final void showResetScreen() {
		registerMode = true;
		slideY = -50;
		GameScr.screenHeight = GameCanvas.screenHeight;
		if (GameCanvas.bgType == 2) {
			GameCanvas.loadBackground(0);
		} else {
			GameCanvas.loadBackground(TileMap.bgIndex);
		}
		super.switchToMe();
		if (GameScr.instance != null) {
			GameScr.instance = null;
		}
		if (GameCanvas.popupMenu != null) {
			GameCanvas.popupMenu = new MenuPanel();
		}
		GameCanvas.deviceSideConnect = false;
		rightCommand = defaultCommand = new MenuButton("Hủy",
				this, 20051, null);
	}

	public LoginScreen() {
		instance = this;
		registerMode = false;
		// The millisecond clock modulo 9 gives 0 to 8. Values 5 and 6 are remapped to 4, so only
		// seven distinct backgrounds can result.
		TileMap.bgIndex = (byte) (System.currentTimeMillis() % 9);
		if (TileMap.bgIndex == 5 || TileMap.bgIndex == 6) {
			TileMap.bgIndex = 4;
		}
		GameScr.setLoginMode(true);
		GameScr.cameraX = 100;
		// Taller screens place the target 80 above centre, and screens of 200 or less place it 65
		// above.
		if (GameCanvas.screenHeight > 200) {
			targetY = GameCanvas.centerY - 80;
		} else {
			targetY = GameCanvas.centerY - 65;
		}
		slideY = -50;
		fieldWidth = GameCanvas.screenWidth - 30;
		if (fieldWidth < 135) {
			fieldWidth = 135;
		}
		if (fieldWidth > 155) {
			fieldWidth = 155;
		}
		// For example, with centerY 160 and rowHeight 15 the fields sit at y 140, 175, 210 and
		// 245. Screens of 160 or less start at 20 instead.
		fieldStartY = GameCanvas.centerY - rowHeight - 5;
		if (GameCanvas.screenHeight <= 160) {
			fieldStartY = 20;
		}
		usernameField = new ChatField();
		usernameField.hint = mResources.usernameHint;
		// Every field shares this x, 77 left of centre, so the pointer hit boxes and the
		// narrow-screen labels at x - 35 line up.
		usernameField.x = GameCanvas.centerX - 20
				-  57 ;
		usernameField.y = fieldStartY;
		usernameField.width = fieldWidth;
		usernameField.height = rowHeight + 2;
		usernameField.focused = true;
		usernameField.inputType = 3;
		ChatField.midlet = GameMidlet.midlet;
		ChatField.platform = Platform.instance;
		passwordField = new ChatField();
		passwordField.hint = mResources.passwordHint;
		passwordField.x = GameCanvas.centerX - 20
				- 57 ;
		fieldStartY += 35;
		passwordField.y = fieldStartY;
		passwordField.width = fieldWidth;
		passwordField.height = rowHeight + 2;
		passwordField.focused = false;
		passwordField.inputType = 2;
		confirmPasswordField = new ChatField();
		confirmPasswordField.hint = mResources.confirmPasswordHint;
		confirmPasswordField.x = GameCanvas.centerX - 20
				- 57;
		fieldStartY += 35;
		confirmPasswordField.y = fieldStartY;
		confirmPasswordField.width = fieldWidth;
		confirmPasswordField.height = rowHeight + 2;
		confirmPasswordField.focused = false;
		confirmPasswordField.inputType = 2;
		emailField = new ChatField();
		emailField.hint = "Email/Số di động";
		emailField.x = GameCanvas.centerX - 20
				- 57;
		fieldStartY += 35;
		emailField.y = fieldStartY;
		emailField.width = fieldWidth;
		emailField.height = rowHeight + 2;
		emailField.focused = false;
		emailField.inputType = 3;
		// Starts true, so update gives the password field inputType 3, the same as the username
		// field, until toggled.
		showPassword = true;
		if (Account.savedUsername != null) {
			// Saved names with this prefix are not prefilled; both fields are cleared instead.
			if (Account.savedUsername.startsWith("tmpusr")) {
				usernameField.setText("");
				passwordField.setText("");
			} else {
				usernameField.setText(Account.savedUsername);
				passwordField.setText(Account.savedPassword);
			}
		}
		selectedIndex = 0;
		loginCommand = new MenuButton((mResources.okText), this,
				2000, null);
		toggleCommand = new MenuButton((mResources.showPasswordText), this,
				2001, null);
		registerCommand = new MenuButton((mResources.registerText), this, 2002,
				null);
		new MenuButton(mResources.forgotText, this, 2004, null);
		menuCommand = new MenuButton(mResources.menuText, this, 1004, null);
		if (!registerMode) {
			rightCommand = defaultCommand = new MenuButton(mResources.forgotText, this, 2005, null);
		} else {
			rightCommand = defaultCommand = new MenuButton(mResources.closeText, this, 20051, null);
		}
		// On wide pointer screens no left soft command is shown and focus goes to the login
		// button. The early return skips the key-device setup below.
		if (GameCanvas.hasPointer && GameCanvas.screenWidth >= 320) {
			leftCommand = null;
			focusedItem = loginCommand;
			return;
		}
		leftCommand = loginCommand;
		focusedItem = usernameField.focusButton;
	}

	public static LoginScreen getInstance() {
		return instance;
	}

	/**
	 * Stores 1 when enabled and 2 when disabled in the "isGPRS" setting, and mirrors the flag in
	 * deviceSideConnect.
	 */
	private static void setGprs(boolean enabled) {
		GameCanvas.deviceSideConnect = enabled;
		TaskOrder.putSetting("isGPRS", enabled ? 1 : 2);
	}

	/**
	 * Selects the current server, connects with mode 3, then sends client info before the register
	 * request. The password and email come straight from the fields, not from parameters.
	 */
	private void sendAccountRequest(String username) {
		GameMidlet.currentServer = GameMidlet.servers[GameMidlet
				.getServerIndex()];
		GameCanvas.showWaitDialog(mResources.connectingText);
		GameCanvas.connect(3);
		GameCanvas.showWaitDialog(mResources.loadingText);
		Service.gI().sendClientInfo();
		Service.gI().sendRegister(username, passwordField.text, emailField.text);
	}

	public final void update() {
		// Scrolls the background camera one unit per frame. For example, with width 240 it wraps
		// back to 100 after passing 820.
		if (++GameScr.cameraX > GameCanvas.screenWidth * 3 + 100) {
			GameScr.cameraX = 100;
		}
		usernameField.update();
		passwordField.update();
		// Applied every frame, so toggling showPassword takes effect on the next update.
		passwordField.inputType = showPassword ? 3 : 2;
		if (registerMode) {
			confirmPasswordField.update();
			emailField.update();
		}
		if (targetY != slideY) {
			// The step is half the remaining gap; the minus binds before the shift, which rounds
			// down. From -50 toward 100, slideY goes 25, 62, 81, 90, 95, 97, 98.
			slideY += targetY - slideY >> 1;
		}
		// Pointer devices get the menu as left soft command; focus is reassigned every frame by mode.
		if (GameCanvas.hasPointer) {
			leftCommand = menuCommand;
			if (registerMode) {
				focusedItem = registerCommand;
			} else {
				focusedItem = loginCommand;
			}
		} else {
			if (registerMode) {
				leftCommand = registerCommand;
			} else if (selectedIndex == 2) {
				// Its label is rewritten every frame, so it always names the opposite of the
				// current showPassword state.
				leftCommand = toggleCommand;
				if (showPassword) {
					leftCommand.label = mResources.hidePasswordText;
				} else {
					leftCommand.label = mResources.showPasswordText;
				}
			} else if (selectedIndex == 3) {
				leftCommand = menuCommand;
			} else {
				leftCommand = loginCommand;
			}
		}
		// Bounce: the step grows by bobSpeed each frame, and crossing above 0 reverses it and
		// drops two steps. The low points shrink (-40, -28, -18, -10, -4, 0) until bobStep
		// goes negative and the block stops for good.
		if (bobStep >= 0) {
			bobOffset += bobDirection * bobStep;
			bobStep += bobDirection * bobSpeed;
			if (bobStep <= 0) {
				bobDirection = -bobDirection;
			}
			if (bobOffset > 0) {
				bobDirection = -bobDirection;
				bobStep -= 2 * bobSpeed;
			}
		}
		// Runs only on frames whose count is a multiple of 100, wrapping past the last notice back
		// to 0 and rewrapping it to screenWidth - 40.
		if (noticeIndex >= 0 && GameCanvas.frameCount % 100 == 0) {
			noticeIndex++;
			if (noticeIndex >= mResources.noticeTexts.length) {
				noticeIndex = 0;
			}
			noticeLines = mFont.normalFont.splitLines(
					mResources.noticeTexts[noticeIndex], GameCanvas.screenWidth - 40);
		}
	}

	public final void performAction(int action, Object data) {
		switch(action) {
			case 1002:
				// Enters register mode with focus reset to the username field. The close command
				// 10021 reverses this.
				registerMode = true;
				confirmPasswordField.focused = false;
				emailField.focused = false;
				passwordField.focused = false;
				usernameField.focused = true;
				focusedItem = usernameField.focusButton;
				rightCommand = new MenuButton(mResources.closeText,
						this, 10021, null);
			break;
			case 1003:
				try {
					((MIDlet) GameMidlet.midlet)
							.platformRequest("http://www.game.example");
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
			break;
			case 1004:
				// Built fresh each time. The graphics toggle appears only on devices without a
				// pointer, and exit always appears. The account entries are added only while this
				// screen is the current one.
				MyVector menuItems = new MyVector();
				int lowGraphic = TaskOrder.getIntSetting("lowGraphic");
				if (!GameCanvas.hasPointer) {
					if (lowGraphic == 1) {
						menuItems.addElement(new MenuButton(mResources.lowGraphicOffText,
								this, 10041, null));
					} else {
						menuItems.addElement(new MenuButton(mResources.lowGraphicOnText,
								this, 10042, null));
					}
				}
				menuItems.addElement(new MenuButton(mResources.exitText, this,
						1006, null));
				if (GameCanvas.currentScreen == this) {
					menuItems.addElement(new MenuButton((mResources.logoutText),
							this, 1009, null));
					menuItems.addElement(new MenuButton(mResources.registerText, this, 1002, null));
					menuItems.addElement(new MenuButton(mResources.forgotText, this, 2003, null));
					menuItems.addElement(new MenuButton(mResources.emailPrompt, this, 2004, null));
					menuItems.addElement(new MenuButton(mResources.mainMenuText, GameCanvas.instance, 8884, null));
				}
				GameCanvas.popupMenu.setItems(menuItems);
			break;
			case 1005:
				GameCanvas.showDialogWithButtons(
						mResources.networkQuestion,
						new MenuButton("3G/Wifi", this, 3000, null),
						new MenuButton("GPRS", this, 3001, null));
			break;
			case 1006:
				GameCanvas.showDialogWithButtons(
						mResources.exitQuestion,
						new MenuButton(mResources.yesText, this, 10061, null),
						new MenuButton(mResources.cancelText,
								GameCanvas.getInstance(), 8882, null));
			break;
			case 1009:
				TaskOrder.logout();
			break;
			case 2000:
				// Credentials are copied only when both fields are non-empty, but the switch to
				// the menu screen happens either way.
				if (!usernameField.text.equals("")
						&& !passwordField.text.equals("")) {
					Account.username = usernameField.text;
					Account.password = passwordField.text;
				}
				GameCanvas.menuScreen.switchToMe();
			break;
			case 2001:
				if (showPassword) {
					showPassword = false;
				} else {
					showPassword = true;
				}
			break;
			case 2002:
				// Checks run in a fixed order and the first failure shows its dialog and stops.
				// The order is: empty name, a character rejected by ChatField.isValidChar, empty
				// password, empty confirm, a name shorter than 5, then a mismatch.
				if (usernameField.text.equals("")) {
					GameCanvas.showDialog(mResources.emptyError);
					return;
				}
				char[] chars = usernameField.text.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (!ChatField.isValidChar(chars[i])) {
						GameCanvas.showDialog(mResources.invalidCharError);
						return;
					}
				}
				if (passwordField.text.equals("")) {
					GameCanvas.showDialog(mResources.passwordEmptyError);
					return;
				}
				if (confirmPasswordField.text.equals("")) {
					GameCanvas.showDialog(mResources.confirmEmptyError);
					return;
				}
				if (usernameField.text.length() < 5) {
					GameCanvas.showDialog(mResources.tooShortError);
					return;
				}
				if (!passwordField.text
						.equals(confirmPasswordField.text)) {
					GameCanvas
							.showDialog(mResources.passwordMismatchError);
					return;
				}
				// With no email, the dialog's retry button (4001) still submits the registration
				// without it.
				if (emailField.text.equals("")) {
					StringBuilder builder = new StringBuilder();
					builder.append("Bạn chưa nhập Email/số di động");
					builder.append(", ");
					builder.append("Email/số di động giúp bạn lấy lại mật khẩu khi mất mật khẩu");
					GameCanvas.showDialogWithButtons(builder.toString(), new MenuButton((mResources.retryText),
							this, 4001, null), new MenuButton(
							(mResources.cancelText),
							GameCanvas.instance, 8882, null));
					return;
				}
				GameCanvas.dialog.show(
						new StringBuffer().append(mResources.registerTexts[0])
								.append(" ").append(usernameField.text)
								.append(", ")
								.append(mResources.registerTexts[1]).toString(),
						new MenuButton(mResources.yesText, this, 4000, null), null,
						new MenuButton(mResources.cancelText,
								GameCanvas.instance, 8882, null));
				// The dialog is set as the active dialog screen by hand after show.
				GameCanvas.dialogScreen = GameCanvas.dialog;
			break;
			case 2003:
				GameMidlet.openUrl("http://account.game.example/app/index.php?for=event&do=resetpass");
			break;
			case 2004:
				// The OK button returns as 20041, which reads the prompt's first field.
				GameCanvas.inputDialog.showPrompt(mResources.emailPrompt, new MenuButton(mResources.okText, this, 20041, null), 0);
			break;
			case 2005:
				GameCanvas.showDialogWithButtons("Bạn có muốn reset mật khẩu không?",
					new MenuButton(mResources.okText, this, 20052, null), new MenuButton(mResources.cancelText, GameCanvas.instance, 8882, null));
			break;
			case 3000:
				setGprs(false);
				GameCanvas.endDlg();
			break;
			case 3001:
				setGprs(true);
				GameCanvas.endDlg();
			break;
			case 4000:
				// Actions 4000 and 4001 submit the same request; they differ only in which dialog
				// led here.
				sendAccountRequest(usernameField.text);
			break;
			case 4001:
				sendAccountRequest(usernameField.text);
			break;
			case 10021:
				registerMode = false;
				confirmPasswordField.focused = false;
				passwordField.focused = false;
				usernameField.focused = true;
				focusedItem = usernameField.focusButton;
				rightCommand = defaultCommand;
			break;
			case 10041:
				// Action 10041 stores 0 and action 10042 stores 1, each followed by the same
				// notice dialog with id 8885.
				TaskOrder.putSetting("lowGraphic", 0);
				GameCanvas.showDialogWithId(mResources.graphicsChanged,
						8885);
			break;
			case 10042:
				TaskOrder.putSetting("lowGraphic", 1);
				GameCanvas.showDialogWithId(mResources.graphicsChanged,
						8885);
			break;
			case 10061:
				GameCanvas.endDlg();
				// The language setting is reset to -1 before the MIDlet reports itself destroyed.
				TaskOrder.putSetting("indLanguage", -1);
				((MIDlet) GameMidlet.midlet)
						.notifyDestroyed();
			break;
			case 20041:
				// The text is copied before endDlg closes the prompt. An empty value stops here
				// with an error, and no send dialog appears.
				resetEmail = GameCanvas.inputDialog.firstField.text.toString();
				GameCanvas.endDlg();
				if (resetEmail.equals("")) {
					GameCanvas.showDialog(mResources.emptyError);
					return;
				}
				GameCanvas.showDialogWithButtons(mResources.resetSentMsg,
					new MenuButton(mResources.sendText, this, 200421, null),
					new MenuButton(mResources.cancelText, this, 200422, null));
			break;
			case 20051:
				GameScr.gI().switchToMe();
			break;
			case 20052:
				GameMidlet.openUrl("http://account.game.example/app/index.php?for=event&do=resetpass");
			break;
			case 200421:
				GameCanvas.endDlg();
				String email = resetEmail;
				GameMidlet.currentServer = GameMidlet.servers[GameMidlet
				                                              .getServerIndex()];
				GameCanvas.showWaitDialog(mResources.connectingText);
				// Uses connect mode 1, unlike the mode 3 used for registration, before the reset
				// request is sent with the stored address.
				GameCanvas.connect(1);
				GameCanvas.showWaitDialog(mResources.LinhSuSu);
				Service.gI().requestPasswordReset(email);
			break;
			case 200422:
				GameCanvas.showDialog(mResources.format(mResources.resetTemplate, resetEmail));
			break;
		}
	}

	/**
	 * Keys go to the first focused field in the order username, password, confirm, email. The last
	 * two count only in register mode, and super.handleKey always runs afterwards.
	 */
	public final void handleKey(int keyCode) {
		if (usernameField.focused) {
			usernameField.handleKey(keyCode);
		} else if (passwordField.focused) {
			passwordField.handleKey(keyCode);
		} else if (registerMode && confirmPasswordField.focused) {
			confirmPasswordField.handleKey(keyCode);
		} else if (registerMode && emailField.focused) {
			emailField.handleKey(keyCode);
		}
		super.handleKey(keyCode);
	}

	public final void onHide() {
		super.onHide();
	}

	public final void paint(GameGraphics g) {
		g.setColor(0);
		g.clipRect(0, 0, GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		GameCanvas.paintBackground(g);
		// Anchors the logo 45 above the username field, moved down 5 on screens 220 or less tall.
		int baseY = usernameField.y - 45;
		if (GameCanvas.screenHeight <= 220) {
			baseY += 5;
		}
		// The form is drawn only when no dialog is open; otherwise notice lines take its place.
		if (GameCanvas.dialogScreen == null) {
   		// The panel is 150 tall in register mode so that it covers four fields, and 90 tall for
   		// the two login fields.
   		if (registerMode) {
   			MenuRenderer.drawBox(GameCanvas.centerX - 85,
   					usernameField.y - 15, 170, 150, g);
   		} else {
   			MenuRenderer.drawBox(GameCanvas.centerX - 85,
   					usernameField.y - 15, 170, 90, g);
   		}
   		if (GameCanvas.screenHeight > 160 && bgImage != null) {
   			g.drawImage(bgImage, GameCanvas.centerX, baseY - 2, Graphics.HCENTER | Graphics.VCENTER);
   		}
   		usernameField.paint(g);
   		passwordField.paint(g);
   		if (registerMode) {
   			confirmPasswordField.paint(g);
   			emailField.paint(g);
   		}
   		// Restores the full-screen clip after the fields paint, so the hint text outside them is
   		// not cut off.
   		g.setClip(0, 0, GameCanvas.screenWidth,
   				GameCanvas.screenHeight);
   		// Screens wider than 200 show hints inside each empty field, switching to selectedFont
   		// while it has focus. Narrower screens put short labels 35 left of the fields instead.
   		if (GameCanvas.screenWidth > 200) {
   			if (usernameField.text.equals("")) {
   				if (!usernameField.focused) {
   					mFont.normalFont.drawString(g,
   							mResources.usernameHint,
   							usernameField.x + 5, usernameField.y + 7, 0);
   				} else {
   					mFont.selectedFont.drawString(g,
   							mResources.usernameHint,
   							usernameField.x + 5, usernameField.y + 7, 0);
   				}
   			}
   			if (passwordField.text.equals("")) {
   				if (!passwordField.focused) {
   					mFont.normalFont.drawString(g,
   							mResources.passwordHint,
   							passwordField.x + 5, passwordField.y + 7, 0);
   				} else {
   					mFont.selectedFont.drawString(g,
   							mResources.passwordHint,
   							passwordField.x + 5, passwordField.y + 7, 0);
   				}
   			}
   			if (registerMode) {
   				if (confirmPasswordField.text
   						.equals("")) {
   					if (!confirmPasswordField.focused) {
   						mFont.normalFont.drawString(
   								g,
   								mResources.confirmHint,
   								confirmPasswordField.x + 5,
   								confirmPasswordField.y + 7, 0);
   						mFont.normalFont.drawString(
   								g,
   								mResources.passwordHint,
   								confirmPasswordField.x + 50,
   								confirmPasswordField.y + 7, 0);
   					} else {
   						mFont.selectedFont.drawString(
   								g,
   								mResources.confirmHint,
   								confirmPasswordField.x + 5,
   								confirmPasswordField.y + 7, 0);
   						mFont.selectedFont.drawString(
   								g,
   								mResources.passwordHint,
   								confirmPasswordField.x + 50,
   								confirmPasswordField.y + 7, 0);
   					}
   				}
   				if (emailField.text.equals("")) {
   					if (!emailField.focused) {
   						mFont.normalFont.drawString(g, "Email/số di động",
   								emailField.x + 5, emailField.y + 5, 0);
   					} else {
   						mFont.selectedFont.drawString(g, "Email/số di động",
   								emailField.x + 5, emailField.y + 5, 0);
   					}
   				}
   			}
   		} else {
   			if (usernameField.text.equals("")) {
   				mFont.normalFont.drawString(g,
   						mResources.usernameShort,
   						usernameField.x - 35, usernameField.y + 7, 0);
   			}
   			if (passwordField.text.equals("")) {
   				mFont.normalFont.drawString(g,
   						mResources.passwordShort,
   						passwordField.x - 35, passwordField.y + 7, 0);
   			}
   			if (registerMode) {
   				mFont.normalFont.drawString(g,
   						mResources.confirmShort, confirmPasswordField.x - 35,
   						confirmPasswordField.y - 1, 0);
   				mFont.normalFont.drawString(g,
   						mResources.passwordShort,
   						confirmPasswordField.x - 35 ,
   						confirmPasswordField.y + 13, 0);
   				mFont.normalFont.drawString(g, "Email/số di động",
   						emailField.x - 35, emailField.y + 5, 0);
   			}
   		}
   	} else if (noticeLines != null) {
   		// Notice lines are centred and spaced 10 apart, starting 15 above the username field.
   		for (int i = 0; i < noticeLines.length; i++) {
   			mFont.normalFont.drawString(g, noticeLines[i],
   					GameCanvas.screenWidth / 2, usernameField.y - 15
   							+ i * 10, 2, mFont.selectedFont);
   		}
    }
	// Drawn right-aligned in the top-right corner on every frame, whether or not a dialog is open.
	mFont.selectedFont.drawString(g, "1.8.8",
            GameCanvas.screenWidth - 5, 5, 1);
	// Called last, so the base screen's drawing lands on top of everything here.
	super.paint(g);					
	}

	public final void handleInput() {
		// keyPressed[2] moves selectedIndex back and keyPressed[8] moves it forward, wrapping
		// between 0 and 3.
		if (GameCanvas.keyPressed[2]) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 3;
			}
		} else {
			if (GameCanvas.keyPressed[8]) {
				selectedIndex++;
				if (selectedIndex > 3) {
					selectedIndex = 0;
				}
			}
		}
		// Focus flags change only on these key presses. Outside register mode, index 2 or 3 leaves
		// no field focused, and update then offers the toggle or menu command.
		if (GameCanvas.keyPressed[2] || GameCanvas.keyPressed[8]) {
			GameCanvas.clearKeyPressed();
			if (selectedIndex == 1) {
				usernameField.focused = false;
				passwordField.focused = true;
				confirmPasswordField.focused = false;
				emailField.focused = false;
				focusedItem = passwordField.focusButton;
			} else if (selectedIndex == 0) {
				usernameField.focused = true;
				passwordField.focused = false;
				confirmPasswordField.focused = false;
				emailField.focused = false;
				focusedItem = usernameField.focusButton;
			} else {
				usernameField.focused = false;
				passwordField.focused = false;
				if (registerMode) {
					if (selectedIndex == 2) {
						confirmPasswordField.focused = true;
						emailField.focused = false;
						focusedItem = confirmPasswordField.focusButton;
					} else if (selectedIndex == 3) {
						emailField.focused = true;
						confirmPasswordField.focused = false;
						focusedItem = emailField.focusButton;
					}
				}
			}
		}
		if (GameCanvas.pointerReleased) {
			if (GameCanvas.isPointerInBox(usernameField.x,
					usernameField.y, usernameField.width,
					usernameField.height)) {
				selectedIndex = 0;
			} else if (GameCanvas.isPointerInBox(
					passwordField.x, passwordField.y,
					passwordField.width, passwordField.height)) {
				selectedIndex = 1;
			} else {
				// A tap outside both login fields defaults to index 2 but does not move the focus
				// flags. In register mode, the confirm and email hit boxes refine it to 2 or 3.
				selectedIndex = 2;
				if (registerMode) {
					if (GameCanvas.isPointerInBox(
							confirmPasswordField.x,
							confirmPasswordField.y,
							confirmPasswordField.width,
							confirmPasswordField.height)) {
						selectedIndex = 2;
					} else if (GameCanvas.isPointerInBox(
							emailField.x, emailField.y,
							emailField.width,
							emailField.height)) {
						selectedIndex = 3;
					}
				} else if (GameCanvas
						.isPointerInBox(usernameField.x - 20,
								GameCanvas.centerY + 40, 80,
								20)) {
					showPassword = !showPassword;
				}
			}
		}
		super.handleInput();
		// Cleared after super.handleInput, so the base class still sees this frame's key presses.
		GameCanvas.clearKeyPressed();
	}
}
