package model;

import java.io.Serializable;

/**
 * Identity, equality and sort order all depend only on the extension; the display name and
 * comments are ignored.
 */
public class FileType implements Serializable,Comparable {

	private String extension; //end identifier for a file
	private String name; //description name
	private Comment[] comments;
	
	protected FileType(String extension, String name,  Comment[] comments){									
				this.extension = extension;
				this.comments = comments;
				this.name = name;
	}
	
	//overwrite equals method that you are able to checkes, if an Trype is already in a collection
	public boolean equals(Object o) {
		return extension.equals(((FileType)o).getExtension());
	}

	//for sort a collection and all collection operation that depands on this method
	public int compareTo(Object o) {
		return extension.compareTo(((FileType)o).getExtension());
	}
	
	public String toString(){
		return new StringBuffer(String.valueOf(extension)).append("  (").append(name).append(")").toString();
	}

	public Comment[] getComments() {
		return comments;
	}

	protected void setComments(Comment[] comments) {
		this.comments = comments;
	}

	public String getExtension() {
		return extension;
	}
	
	public String getName() {
		return name;
	}
	
	
}
