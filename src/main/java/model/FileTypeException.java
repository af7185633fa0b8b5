package model;

/**
 * Thrown when a file type can't be added, selected or removed.
 */
public class FileTypeException extends Exception {

	public FileTypeException(String message) {
		super(message);
	}
}
