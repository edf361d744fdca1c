package app.common2;

/**
 * Notes that a screen which handles call events (the video chat) has registered for them.
 */
public final class EventRegistry {
    private static final EventRegistry INSTANCE = new EventRegistry();

    private int registrations;

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register() {
        registrations++;
    }
}
