package unnamed;

/**
 * Adds nothing to ScreenBase; all behavior comes from the base class.
 */
final class EmptyScreen extends ScreenBase {

  EmptyScreen() {
  }

}
