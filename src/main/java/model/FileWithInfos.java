/*
 * Extends a file path with line statistics (total, empty and comment lines), a file type, parsed
 * lines and a child count, so it can serve as the object behind each tree node. Flags mark special
 * nodes: the desktop root, a drive root, an empty-directory placeholder and a marker for
 * directories not yet explored. getName and toString replace the plain name with localized labels
 * for special nodes. When showValues is set, toString also shows the line total. Counters and
 * parsed lines are transient, while the node flags are kept when the object is serialized.
 */
package model;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import resources.WichtelFile;

public class FileWithInfos extends File implements Serializable,Comparable<File>{

	private static final long serialVersionUID = 1L;
	/**
	 * Transient fields skip the constructor on deserialization and come back as 0, false or null,
	 * so type is then null rather than ".*".
	 */
	private transient int totalAmountOfLines;
	private transient int emptyLines;
	private transient int commentLines;
	private transient String type; 
	private boolean emptyNode;  //is directory but no files are available
	private boolean rootNode;   //is desktop
	private boolean directoryRoot;
	private boolean directoryMarker; //is a special object to support on-demand exploring directories
	private transient ArrayList parsedLines;  //store's all parsed lines
	private transient int childCount;
	private transient boolean showValues = false;
	
	
	public FileWithInfos(String path){
		super(path);
		totalAmountOfLines = 0;
		emptyLines = 0;
		commentLines = 0;
		childCount = 0;
		// ".*" is the type a file has until setType is called.
		type = ".*";
		emptyNode = false;
		directoryMarker = false;
		directoryRoot = false;
		rootNode = false;
	}
	
	//to sort FileWithInfos Objects
	public int compareTo(File o) {
		// The argument must be a FileWithInfos; a plain File causes a ClassCastException.
		return getPath().compareTo( ((FileWithInfos)o).getPath());

	}
	
	private String bundleString(String key){
		return WichtelFile.getWichtelFile().getBundle().getString(key);
	}
	
	/**
	 * Returns true whenever the stored path differs from its canonical form; if canonicalization
	 * throws IOException, it returns false.
	 */
	public boolean isLink(){
		try {
			if (!this.getPath().equals(this.getCanonicalPath()))
				return true;
		} catch (IOException e) {
			//not important
		}		
		return false;
	}
	
	/**
	 * Equality compares exact path strings; an argument of another class causes a
	 * ClassCastException.
	 */
	public boolean equals(Object o){
		FileWithInfos file = (FileWithInfos) o;
		return file.getPath().equals(this.getPath());
	}
	
	public FileWithInfos getParentFileWithInfos(){
		String parent = this.getParent();
		// Filesystem roots have no parent, so null is returned for them.
		if (parent==null)return null;
		return new FileWithInfos(parent);		
	}
	
	public String toString(){
		String amount = "";
		// With showValues set, a file "Main.java" with 120 lines shows as "Main.java (120 …)",
		// where the localized "Lin" text fills the gap.
		if (showValues)
		amount =new StringBuffer(" (").append(totalAmountOfLines).append(" ").append(bundleString("Lin")).append(")").toString();
		return new StringBuffer(String.valueOf(getName())).append(amount).toString();
	}
	
	public String getName(){
		String name = super.getName();
		
		// Roots such as "/" have an empty name, so the full path is shown instead.
		if (name == null||name.equals("")) 
			name = this.getPath();
		
		// The root check comes first, so a node flagged both as root and empty shows the desktop
		// label.
		if (isRootNode())
			return WichtelFile.getWichtelFile().getBundle().getString("Desktop");
		if (isEmptyNode())
			return WichtelFile.getWichtelFile().getBundle().getString("Nomatchingfilesfound");			
	
		return name;
	}
	
	public FileWithInfos[] listFileWithInfos(){
		File[] list = this.listFiles();
		// listFiles gives null for non-directories or on I/O failure; an empty array is returned
		// instead.
		if (list==null) return new FileWithInfos[0];
		FileWithInfos[] infos = new FileWithInfos[list.length];
		for (int i=0; i<list.length; i++){
			infos[i] = new FileWithInfos(list[i].getPath());			
		}		
		return infos;
	}
	
	public static FileWithInfos[] listFileWithInfosRoots(){
		File[] list = File.listRoots();
		FileWithInfos[] infos = new FileWithInfos[list.length];
		for (int i=0; i<list.length;i++){
			infos[i] = new FileWithInfos(list[i].getPath());			
		}
		return infos;
	}

	public int getTotalAmountOfLines() {
		return totalAmountOfLines;
	}

	/**
	 * The add methods let totals build up across several files; the set methods replace the value.
	 */
	public void addTotalAmountOfLines(int amount) {
		this.totalAmountOfLines += amount;
	}

	public void setTotalAmountOfLines(int amount) {
		this.totalAmountOfLines = amount;
	}

	public int getCommentLines() {
		return commentLines;
	}

	public void setCommentLines(int commentLines) {
		this.commentLines = commentLines;
	}

	public void addCommentLines(int commentLines) {
		this.commentLines += commentLines;
	}

	public int getEmptyLines() {
		return emptyLines;
	}

	public void setEmptyLines(int emptyLines) {
		this.emptyLines = emptyLines;
	}	

	public void addEmptyLines(int emptyLines) {
		this.emptyLines += emptyLines;
	}	
	
	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}
	
	public void increaseChildCount(){
		childCount++;
	}
	
	public int getChildCount(){
		return childCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList getParsedLines() {
		return parsedLines;
	}

	public void setParsedLines(ArrayList parsedLines) {
		this.parsedLines = parsedLines;
	}


	public boolean isDirectoryMarker() {
		return directoryMarker;
	}

	public void setDirectoryMarker(boolean directoryMarker) {
		this.directoryMarker = directoryMarker;
	}


	public boolean isEmptyNode() {
		return emptyNode;
	}


	public void setEmptyNode(boolean emptyNode) {
		this.emptyNode = emptyNode;
	}

	public boolean isRootNode() {
		return rootNode;
	}


	public void setRootNode(boolean desktopNode) {
		this.rootNode = desktopNode;
	}


	public boolean isDirectoryRoot() {
		return directoryRoot;
	}


	public void setDirectoryRoot(boolean directoryRoot) {
		this.directoryRoot = directoryRoot;
	}	
	

}
