/*
 * Builds the built-in table of file types: one FileType per extension, each with the comment
 * syntaxes used to recognise comment lines. It also holds fixed defaults such as the empty-line
 * limit, the statistic format and the column separator. getDefaultFileTypes builds a fresh, sorted
 * array on every call and keeps it in a static field. getDefaultSelectedType searches that stored
 * array, so it only gives an index after getDefaultFileTypes has run.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;

public class Defaults {
	/**
	 * Set only by getDefaultFileTypes and replaced on each call; it stays null until the first
	 * call.
	 */
	private static FileType[] types = null;  //default FileType array
	
	public static final int DEFAULTEMPTYLIMIT = 3;  // default limit of neighbored empty lines
	public static final boolean CSVFORMAT = false;	//default Statistic Format. if false:HTMLFormat
	public static final String COLUMN_SEPARATOR = ";";	//default column separator
	
	//General Informations about this program:
	public static final String HOMEPAGE = "www.author.example/LinesOfCodeWichtel";
	public static final String VERSION = "1.4";
	public static final String DATE = "( 7/2008 )";	
	public static final String EMAIL ="LinesOfCodeWichtel@author.example";
	/**
	 * Built from the other constants when the class loads, so changing VERSION or DATE changes the
	 * status text too.
	 */
	public static final String STATUS = "Version: "+VERSION+" "+DATE+ "     E-Mail: "+EMAIL;
		

	//filepath+name for the wichtel file
	public static final transient String SAVEDWICHTELFILESNAME = ".LinesOfCodeWichtel_v"+VERSION+".config";
	
	//Methode für alle Standart Datentypen. werden jedesmal neu erzeugt.
	public static FileType[] getDefaultFileTypes(){
		// A new list and new FileType and Comment objects are made on every call, so callers never
		// share arrays or comment objects.
		ArrayList types = new ArrayList();
		String extension;
		String name;
		Comment[] comments;
		extension = ".java";
		name= "JAVA";		
		comments = new Comment[3];  //MultiLineComments
		comments[0] = new Comment(false, "/**","*/");	//Javadoc
		comments[1] = new Comment(false, "/*","*/");
		// Single-line syntaxes are given an empty end marker throughout this table.
		comments[2] = new Comment(true, "//","");  //SingleLineComment
		types.add(new FileType(extension,name, comments));

		// Several extensions share a display name, as ".html" and ".htm" do here; FileType.equals
		// compares extensions, so both remain separate entries.
		extension = ".html";
		name= "HTML";		
		comments = new Comment[1]; 
		comments[0] = new Comment(false, "<!--","-->");	
		types.add(new FileType(extension,name, comments));

		extension = ".htm";
		name= "HTML";		
		comments = new Comment[1]; 
		comments[0] = new Comment(false, "<!--","-->");	
		types.add(new FileType(extension,name, comments));

		// Each C++ extension gets its own Comment array rather than one shared array, so later
		// setComments on one type leaves the others unchanged.
		extension = ".c++";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));

		extension = ".cc";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
		
		extension = ".hpp";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
		
		extension = ".cpp";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
				
		extension = ".rb";
		name= "RUBY";	
		comments = new Comment[2];  
		// Ruby pairs the "#" line comment with the "=begin"/"=end" block form.
		comments[0] = new Comment(true, "#","");
		comments[1] = new Comment(false, "=begin","=end");
		types.add(new FileType(extension,name, comments));
		
		extension = ".h";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));

		extension = ".hh";
		name= "C++";	
		comments = new Comment[2];  
		comments[0] = new Comment(true, "//","");
		comments[1] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
		
		extension = ".as";
		name= "AS";	
		comments = new Comment[3];  
		comments[0] = new Comment(false, "/**","*/");	//Javadoc
		comments[1] = new Comment(false, "/*","*/");
		comments[2] = new Comment(true, "//","");  //SingleLineComment
		types.add(new FileType(extension,name, comments));
		
		extension = ".jsp";
		name= "JSP";		
		// JSP mixes Java, HTML and JSP comment forms, five syntaxes in all.
		comments = new Comment[5];  //MultiLineComments
		comments[0] = new Comment(false, "/**","*/");	//Javadoc
		comments[1] = new Comment(false, "/*","*/");
		comments[2] = new Comment(true, "//","");  //SingleLineComment
		comments[3] = new Comment(false, "<!--","-->");
		comments[4] = new Comment(false, "<%--","--%>");	
		types.add(new FileType(extension,name, comments));

		extension = ".css";
		name= "CSS";	
		comments = new Comment[1];  
		comments[0] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
		
		extension = ".bas";
		name= "BASIC";	
		comments = new Comment[1];  
		// BASIC has only the single-line "REM" form.
		comments[0] = new Comment(true, "REM","");
		types.add(new FileType(extension,name, comments));
		
		extension = ".c";
		name= "C";	
		comments = new Comment[1];  
		// C is given only the block form, unlike the C++ entries.
		comments[0] = new Comment(false, "/*","*/");
		types.add(new FileType(extension,name, comments));
		
		extension = ".php";
		name= "PHP";	
		comments = new Comment[4];  
		comments[0] = new Comment(false, "/*","*/");
		comments[1] = new Comment(true, "//","");
		comments[2] = new Comment(true, "#","");
		comments[3] = new Comment(false, "<!--","-->");		//HTML
		types.add(new FileType(extension,name, comments));
		
		extension = ".php3";
		name= "PHP";	
		comments = new Comment[4];   
		comments[0] = new Comment(false, "/*","*/");
		comments[1] = new Comment(true, "//","");
		comments[2] = new Comment(true, "#","");
		comments[3] = new Comment(false, "<!--","-->");		//HTML
		types.add(new FileType(extension,name, comments));
		
		extension = ".cs";
		name= "C#";	
		comments = new Comment[3];   
		comments[0] = new Comment(false, "/*","*/");
		comments[1] = new Comment(true, "//","");
		// "///" is listed next to "//", and the two start markers share a prefix.
		comments[2] = new Comment(true, "///","");
		types.add(new FileType(extension,name, comments));
		
		extension = ".xml";
		name= "XML";	
		comments = new Comment[1];   
		comments[0] = new Comment(false, "<!--","-->");		//HTML
		types.add(new FileType(extension,name, comments));
		
		
				
		// The raw list is copied into a typed array so Arrays.sort can order it with
		// FileType.compareTo.
		FileType[] ft = new FileType[types.size()]; //fill a collection and sort a collection ,there for convert first in a array
		for (int i = 0; i<types.size(); i++){
			ft[i] = (FileType)types.get(i);
		}
		// The order is lexicographic by extension string, e.g. ".c" < ".c++" < ".cc" < ".cpp" <
		// ".cs" < ".css", because '+' sorts before letters and a prefix sorts first.
		Arrays.sort(ft);
		// Stores the sorted array that getDefaultSelectedType searches.
		Defaults.types = ft;
		return ft;
	}
	
	//returns Object index for the Preselected start type ".java"
	public static Integer getDefaultSelectedType(){
		// Returns null until getDefaultFileTypes has run at least once.
		if (types == null ) return null;
		// Falls back to index 0 if no ".java" entry exists. With the table above, ".java" sorts
		// after ".as", ".bas", the C/C++/C#/CSS and ".h*" entries, giving index 13.
		int sel = 0;
		for (int i = 0; i<types.length;i++){
			if (types[i].getExtension().equals(".java")){
				sel = i;
				break;
			}			
		}
		// Boxed, so the method can also return null when there is no table yet.
		return new Integer(sel);
	}
}
