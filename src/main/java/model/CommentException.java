package model;

/**
 * Thrown when a comment has a wrong format or already exists for a file type.
 */
public class CommentException extends Exception {

	public CommentException(String message) {
		super(message);
	}
}
