package unnamed;

/**
 * The character an item on the ground belongs to (ItemInstance.owner).
 */
public final class CharacterRef {
}
