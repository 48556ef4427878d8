/*
 * For the first six updates nothing happens; every update after that clears pressed keys and opens
 * the menu screen if indLanguage is non-negative, otherwise the selection screen.
 */
package unnamed;

import main.GameCanvas;

public final class SplashScreen extends BaseScreen {
	public static int updateCount;

	public final void update() {
		if (updateCount > 5) {
			if (TaskOrder.getIntSetting("indLanguage") >= 0) {
				GameCanvas.clearKeyPressed();
				GameCanvas.menuScreen.switchToMe();
			} else {
				GameCanvas.clearKeyPressed();
				GameCanvas.selectScreen.switchToMe();
			}
		}
		updateCount++;
	}
}
