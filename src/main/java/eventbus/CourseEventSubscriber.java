package eventbus;

/**
 * Receives the events of the type it registered for.
 */
public interface CourseEventSubscriber<T> {
    void onCourseEvent(EventMessage<T> eventMessage);
}
