package in.sytatra.hindinews2.next_level;

/**
 * Wraps an action in an object so it can run later.
 */
public interface NextLevel {
    void execute();
}
