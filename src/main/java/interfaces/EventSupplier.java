package interfaces;

/**
 * An object that posts events under its own identity.
 */
public interface EventSupplier {

	String getIdentity();

	void sendEvent(Object event);
}
