/**
 * A checked exception with a message, thrown by write methods such as RoadAttribute.write.
 */
public class PSDLWriteException extends Exception {
	public PSDLWriteException(String message) {
		super(message);
	}
}
