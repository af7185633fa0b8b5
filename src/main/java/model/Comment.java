package model;

import java.io.Serializable;

public class Comment implements Serializable{

	private boolean singleLine;
	private String start;
	private String end;
		
	protected Comment(boolean singleLine, String start, String end){
		this.singleLine = singleLine;
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Equality looks only at the start token, so two comments with the same opener but different
	 * ends or line kinds compare equal; hashCode is not overridden to match.
	 */
	public boolean equals(Object o){
		Comment c = (Comment) o;
		return start.equals(c.getStart());
	}

	public String getEnd() {
		return end;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	public String getStart() {
		return start;
	}

	
}
