/*
 * Holder for pending send and receive queues and connection settings, with only a private
 * constructor.
 */
package unnamed;

public final class MessageQueues {
    private MyVector pendingSends;
    private MyVector pendingReceives;
    private int port;
    private int retries;
    private int timeout;
    private int bufferSize;
    private int sequence;

    private MessageQueues() {
        new MyVector();
        new MyVector();
    }
}
