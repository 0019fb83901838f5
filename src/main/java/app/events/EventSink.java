/*
 * Declares what an event sink provides: a listener, a text description, and a flush operation.
 */
package app.events;

import listeners.EventListener;

public interface EventSink {

    EventListener getListener();

    String describe();

    void flush();
}
