package eventbus;

/**
 * An event as delivered to its subscribers.
 */
public class EventMessage<T> {
    public final T data;

    public EventMessage(T data) {
        this.data = data;
    }
}
