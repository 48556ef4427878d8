/*
 * Holds two MyVector lists per instance, next to static action, dueTime and scheduled fields that
 * every instance shares.
 */
package unnamed;

public final class TaskQueue {
  public static int action;

  public static long dueTime = 0L;

  public static boolean scheduled  = false;

  public MyVector primaryList;

  public MyVector secondaryList;

  public TaskQueue() {
  }

  public TaskQueue(MyVector primaryList, MyVector secondaryList) {
    this.primaryList = new MyVector();
    this.secondaryList = new MyVector();
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
  }
}
