package model;

/**
 * Represents a line of a file that has been parsed.
 */
public class ParsedLine {
	private String line;

	private boolean isComment;

	private boolean isEmpty;

	/**
	 * A line can be marked as both comment and empty; the flags are stored exactly as given.
	 */
	public ParsedLine(String line, boolean isComment, boolean isEmpty) {
		this.line = line;
		this.isComment = isComment;
		this.isEmpty = isEmpty;
	}

	public boolean isComment() {
		return isComment;
	}

	public boolean isEmpty() {
		return isEmpty;
	}

	public String getLine() {
		return line;
	}
}
