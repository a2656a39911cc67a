package interfaces.events;

/**
 * Posted after rows of the given class were written to the database.
 */
public class GenericDatabaseEvent<T> implements DatabaseEvent<T> {

	private final Class<T> changedClass;

	public GenericDatabaseEvent(Class<T> changedClass) {
		this.changedClass = changedClass;
	}

	public Class<T> getChangedClass() {
		return changedClass;
	}
}
