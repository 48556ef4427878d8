package unnamed;

/**
 * Adds nothing to BaseScreen; all behavior comes from the base class.
 */
final class EmptyScreen extends BaseScreen {

  EmptyScreen() {
  }

}
