package interfaces.events;

/**
 * Posted after rows of T were written to the database.
 */
public interface DatabaseEvent<T> {
}
