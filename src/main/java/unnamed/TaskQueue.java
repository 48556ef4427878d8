package unnamed;

public final class TaskQueue {
  /**
   * These three fields are static, so every TaskQueue shares them.
   */
  public static int frameCounter;

  public static long startTime = 0L;

  public static boolean paused  = false;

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
