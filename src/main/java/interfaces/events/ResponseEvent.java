package interfaces.events;

public interface ResponseEvent<T> extends LocalResponseEvent<T> {

	int getCode();

	boolean isSuccessful();

	void setCode(int code);
}
