/*
 * Keeps one process-wide registry that maps each subscriber to the event type it wants, in
 * registration order. A post() made off the main thread re-posts itself to the main looper. On the
 * main thread, post() takes a snapshot of the matching subscribers under the lock and then calls
 * them outside it. As a result, a subscriber can register or unregister during delivery without
 * disturbing the loop.
 */
package eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: post delivers an event, on the main thread, to every subscriber
 * registered for its type.
 */
public class EventBusHelper {
    private static final EventBusHelper instance = new EventBusHelper();
    private final Map<CourseEventSubscriber, Class<?>> subscribers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBusHelper getInstance() {
        return instance;
    }

    public synchronized void register(CourseEventSubscriber subscriber, Class<?> type) {
        // Registering the same subscriber again replaces its type, so each subscriber listens for
        // exactly one type.
        subscribers.put(subscriber, type);
    }

    public synchronized void unregister(CourseEventSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> post(event));
            return;
        }
        List<CourseEventSubscriber> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<CourseEventSubscriber, Class<?>> entry : subscribers.entrySet()) {
                // isInstance also matches subclasses of the registered type, and a null event
                // matches no subscriber.
                if (entry.getValue().isInstance(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (CourseEventSubscriber subscriber : targets) {
            subscriber.onCourseEvent(new EventMessage<>(event));
        }
    }
}
