package unnamed;

/**
 * EventBus event that HomeActivity posts at most once a day; NetworkReporter sends the daily
 * report when it gets one.
 */
public final class CheckInEvent {
}
