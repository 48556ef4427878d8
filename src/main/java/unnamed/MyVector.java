package unnamed;

import java.util.Vector;

/**
 * The list used throughout the game: a java.util.Vector under the game's own name.
 */
public class MyVector extends Vector {
}
