package model;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ResultTree extends Tree {

	private DefaultMutableTreeNode rootNode;
	private ArrayList selectedPaths = new ArrayList();
	private Comment currentComment;
	private boolean resultsToSave = false;

	public ResultTree(LinesOfCodeCounter model) {
		super(model);
	}

	/**
	 * Hauptmethode, initiert das Zählen der Zeilen
	 * 
	 * @param dirTree
	 * @throws IOException
	 */
	protected void countLinesOfCode(DirectoryTree dirTree) throws IOException {
		resultsToSave = false;
		rootNode = createNewRootNode();
		selectedPaths = new ArrayList();

		TreePath[] paths = new TreePath[dirTree.getSelectedPaths().size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = (TreePath) dirTree.getSelectedPaths().get(i);
		}

		model.globalActionMessage = bundle.getString("Eleminationofredundancy");
		String[] cleanPaths = eleminateDescendants(paths);

		model.globalActionMessage = bundle.getString("Searchingforfiles");
		ArrayList files = new ArrayList(fillFilesList(cleanPaths));
		model.currentParsedFileNumber = 0;
		model.amountOfFilesToParse = files.size();

		model.globalActionMessage = bundle.getString("Parsingfiles");
		model.currentActionMessage = "";
		for (int i = 0; i < files.size(); i++) {
			model.currentParsedFileNumber = i;

			// On interrupt the file list is emptied, so the tree built below has no children and
			// gets the "no files found" placeholder.
			if (Thread.currentThread().isInterrupted()) {
				files = new ArrayList();
				model.globalActionMessage = "endOfCalculation";
				break;
			}
			parseFile((FileWithInfos) files.get(i), false);
		}

		model.globalActionMessage = bundle.getString("BuildingnewTree");
		buildNewTreeFromFiles(files, paths);

		// With no counted files the root holds a single message node, and that node is the only
		// selection, so the view always has something to show.
		if (rootNode.getChildCount() == 0) {
			rootNode.add(new DefaultMutableTreeNode(new FileWithInfos(bundle
					.getString("Nofilesfoundx"))));
			selectedPaths.clear();
			selectedPaths.add(new TreePath(rootNode.getPath()));
			resultsToSave = false;
		} else {
			resultsToSave = true;
		}
		model.globalActionMessage = "endOfCalculation";
	}

	/**
	 * Erstellt eine Liste aller in den berechneten Verzeichnissen befindlichen
	 * Dateien. Die ret-Liste wird am Ende zurückgegeben, bei einer Unterbrechung
	 * eine leere Liste.
	 * 
	 * @param paths
	 * @return Liste der zu zählenden Dateien
	 */
	private LinkedList fillFilesList(String[] paths) {
		// Explicitly chosen plain files are collected apart from directories, and are appended
		// only after every directory has been walked, so directory contents come first in the
		// result.
		LinkedList files = new LinkedList();
		LinkedList dirs = new LinkedList();
		LinkedList ret = new LinkedList();

		for (int i = 0; i < paths.length; i++) {
			FileWithInfos file = new FileWithInfos(paths[i]);

			if (file.isFile()) {
				sortFileToList(file, files);
			} else {
				sortFileToList(file, dirs);
			}
		}

		Iterator iter = dirs.iterator();
		while (iter.hasNext()) {
			FileWithInfos file = (FileWithInfos) iter.next();
			fillFilesListRecursively(ret, file);

			// An interrupt during the walk discards everything gathered so far; the caller then
			// sees an empty list and builds an empty tree.
			if (Thread.currentThread().isInterrupted()) {
				return new LinkedList();
			}
		}
		Iterator fileIter = files.iterator();
		while (fileIter.hasNext()) {
			ret.add(fileIter.next());
		}
		return ret;
	}

	/**
	 * Hilfsmethode, welche rekursiv alle passenden Dateien eines Verzeichnisses
	 * und seiner Unterverzeichnisse in der gegebenen Liste sammelt.
	 * 
	 * @param files
	 * @param file
	 */
	private void fillFilesListRecursively(LinkedList files, FileWithInfos file) {
		if (Thread.currentThread().isInterrupted()) {
			return;
		}

		model.currentActionMessage = file.getPath();

		LinkedList[] dirsAndFiles = exploreDirectory(file);
		Iterator iter = dirsAndFiles[0].iterator();
		while (iter.hasNext()) {
			FileWithInfos f = (FileWithInfos) iter.next();
			fillFilesListRecursively(files, f);
		}

		Iterator fileIter = dirsAndFiles[1].iterator();
		while (fileIter.hasNext()) {
			files.add(fileIter.next());
		}
	}

	/**
	 * Baut eine neue Queue, welche vom Root beginnend den relativen Pfad zur Datei
	 * beinhaltet. Diese wird samt zugehoerigem File dann mit der Hilfsmethode
	 * addFileToTree verarbeitet. Dadurch wird der rootNode dynamish erzeugt. Alle
	 * gewaelten Unterverzeichnisse werden in selectedPaths gespeichert, um sie
	 * waehlen zu lassen.
	 * 
	 * @param files
	 * @param paths
	 */
	private void buildNewTreeFromFiles(ArrayList files, TreePath[] paths) {
		for (int i = 0; i < files.size(); i++) {
			FileWithInfos file = (FileWithInfos) files.get(i);
			FileWithInfos countedFile = file;
			LinkedList build = new LinkedList();
			// Walks from the file up through its parents and pushes each to the front, so build
			// starts at the topmost ancestor and ends with the file itself.
			while (file != null) {
				file.setShowValues(true);
				build.addFirst(file);
				file = file.getParentFileWithInfos();
			}
			addFileToTree(build, countedFile, paths);
		}
	}

	/**
	 * Hilfsmethode fuer buildNewTreeFromFiles(). Fuegt ein File zum neuen Tree hinzu.
	 * 
	 * @param path Liste zum File
	 * @param fileToAdd das Objekt einer Datei
	 * @param paths Liste der gewaehlten Pfade
	 */
	private void addFileToTree(LinkedList path, FileWithInfos fileToAdd, TreePath[] paths) {
		// Every node passed on the way down gets the file's line counts added, so a directory ends
		// up holding the sum over all counted files beneath it.
		DefaultMutableTreeNode root = rootNode;
		for (int j = 0; j < path.size(); j++) {
			boolean found = false;
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
				// Nodes are matched with equals on the FileWithInfos, so one directory reached
				// from two counted files is merged into one node and not duplicated.
				if (child.getUserObject().equals(path.get(j))) {
					FileWithInfos file = (FileWithInfos) root.getUserObject();

					file.addTotalAmountOfLines(fileToAdd.getTotalAmountOfLines());
					file.addEmptyLines(fileToAdd.getEmptyLines());
					file.addCommentLines(fileToAdd.getCommentLines());
					file.increaseChildCount();

					root = child;
					found = true;
					break;
				}
			}
			if (!found) {
				// kein passender Kindknoten vorhanden: neuen Knoten anlegen
				FileWithInfos file = (FileWithInfos) root.getUserObject();

				file.addTotalAmountOfLines(fileToAdd.getTotalAmountOfLines());
				file.addEmptyLines(fileToAdd.getEmptyLines());
				file.addCommentLines(fileToAdd.getCommentLines());
				file.increaseChildCount();
				file.setShowValues(true);

				file = (FileWithInfos) path.get(j);
				DefaultMutableTreeNode child2 = new DefaultMutableTreeNode(file);
				root.add(child2);
				// A new node is marked selected when it equals the last component of a path chosen
				// in the directory tree; the check runs only on creation, so each chosen entry is
				// added once.
				for (int k = 0; k < paths.length; k++) {
					DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) paths[k]
							.getLastPathComponent();
					if (tmp.getUserObject().equals(file)) {
						selectedPaths.add(new TreePath(child2.getPath()));
					}
				}
				root = child2;
			}
		}
	}

	/**
	 * Eleminiert redundante Verzeichnisse. Falls sowohl ein Eltern- als auch das
	 * dazugehoerige Kindverzeichnis gewählt wurden, wird das Kindverzeichnis
	 * eliminiert, weil es bereits im Elternverzeichnis enthalten ist.
	 * 
	 * @param treePaths Array mit den Wurzel-Pfaden zu den gewaehlten Verzeichnissen
	 * @return bereinigtes Array der Dateipfade der tatsächlich selektierten Tree-Pfade
	 */
	private String[] eleminateDescendants(TreePath[] treePaths) {
		// counter starts at the number of paths and drops once per path removed, so it ends as the
		// number of surviving paths and sizes the result array.
		int counter = treePaths.length;
		TreePath[] tp = treePaths.clone();
		for (int i = 0; i < tp.length; i++) {
			for (int j = i + 1; j < tp.length; j++) {
				if (tp[j] != null) {
					if (tp[i] != null) {
						// Of two nested paths the deeper one is nulled, since the ancestor's walk
						// already covers it. For a/b and a, a/b is dropped and only a remains.
						if (tp[j].isDescendant(tp[i])) {
							tp[i] = null;
							counter--;
						} else if (tp[i].isDescendant(tp[j])) {
							tp[j] = null;
							counter--;
						}
					} else break;
				}
			}
		}

		String[] result = new String[counter];
		for (int i = 0; i < tp.length; i++) {
			if (tp[i] != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp[i].getLastPathComponent();
				// Results are filled from the end backwards, so the surviving paths come out in
				// reverse of their input order.
				counter--;
				result[counter] = ((FileWithInfos) node.getUserObject()).getPath();
			}
		}
		return result;
	}

	/**
	 * Zaehlt/Parst die anzahl an Zeilen in einer Datei. Erkennt Kommentare und
	 * (mit gewissen Sprachen (.java, .c)) auch mehrzeilige Kommentare.
	 * 
	 * @param file Eine Datei
	 * @param addLines ein boolean-Wert, ob ParsedLines hinzugefuegt werden sollen
	 * @return die Gesamtzahl an Zeilen der Datei
	 * @throws IOException
	 */
	protected int parseFile(FileWithInfos file, boolean addLines) throws IOException {
		Comment[] comments = getFileTypesComments(file);
		ArrayList parsedLines = null;
		int emptyTmp = 0, commentTmp = 0;
		int lineCounter = 0;
		int emptyLineCounter = 0;
		int commentLineCounter = 0;
		// Multi-line comment state is per file; clearing it keeps an unclosed comment from leaking
		// into the next file.
		currentComment = null;

		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(new File(file.getPath()), "r");
			while (true) {
				String origin = raf.readLine();
				if (origin == null) {
					raf.close();
					break;
				}
				String line = origin.trim();
				// Lines are trimmed before classification, so indentation does not stop a line
				// from being seen as a comment or blank; the stored ParsedLine keeps the untrimmed
				// text.
				lineCounter++;

				// A comment line is never also counted as empty, so commentLines and emptyLines
				// never overlap and both are at most totalAmountOfLines.
				if (manageComments(line, comments)) {
					commentLineCounter++;
				} else if (isBlankLine(line)) {
					emptyLineCounter++;
				}
				if (addLines) {
					if (parsedLines == null) {
						parsedLines = new ArrayList();
					}
					boolean comment = false;
					// The counters grow by at most one per line, so comparing them with their last
					// seen value tells whether this particular line was a comment or blank.
					if (commentLineCounter > commentTmp) {
						comment = true;
						commentTmp = commentLineCounter;
					}
					boolean empty = false;
					if (emptyLineCounter > emptyTmp) {
						empty = true;
						emptyTmp = emptyLineCounter;
					}

					parsedLines.add(new ParsedLine(origin, comment, empty));
				}
			}
		} catch (IOException e) {
			// Clears the thread's interrupt flag before reporting the failure, then rethrows with
			// only the file path as message.
			Thread.interrupted();
			model.globalActionMessage = "endOfCalculation";
			if (raf != null)
				raf.close();
			throw new IOException(file.getPath());
		}

		file.setTotalAmountOfLines(lineCounter);
		file.setCommentLines(commentLineCounter);
		file.setEmptyLines(emptyLineCounter);
		if (addLines) {
			// Gives an empty file an empty list and not null when lines were requested.
			if (parsedLines == null) {
				parsedLines = new ArrayList();
			}
			file.setParsedLines(parsedLines);
		}
		return lineCounter;
	}

	/**
	 * Ermittelt die Kommentararten einer Datei anhand der laengsten passenden
	 * Dateiendung. Der Dateityp wird gespeichert.
	 * 
	 * @param file
	 * @return Comment-Objekte
	 */
	private Comment[] getFileTypesComments(FileWithInfos file) {
		Comment[] comments = null;
		int longestMatch = 0;
		// When several extensions match, the longest decides, so a longer compound extension wins
		// over its shorter suffix.
		for (int i = 0; i < model.selectedFileTypes.length; i++) {
			if (file.getName().toLowerCase()
					.endsWith(model.selectedFileTypes[i].getExtension())) {
				if (model.selectedFileTypes[i].getExtension().length() > longestMatch) {
					comments = model.selectedFileTypes[i].getComments();
					longestMatch = model.selectedFileTypes[i].getExtension().length();
					file.setType(model.selectedFileTypes[i].getExtension());
				}
			}
		}
		return comments;
	}

	/**
	 * Finds comments and remembers State.
	 * 
	 * @param line
	 * @param comments
	 * @return true, falls die Zeile ein Kommentar ist
	 */
	private boolean manageComments(String line, Comment[] comments) {

		// Inside an open multi-line comment every line counts as a comment until one ends with the
		// comment's end marker.
		if (currentComment == null) {
			if (isSingleLineComment(line, comments)) {
				return true;
			} else if (commentStarts(line, comments)) {
				// A block comment that opens and closes on the same line closes at once and leaves
				// no state behind.
				if (commentEnds(line)) {
					currentComment = null;
				}
				return true;
			}
			return false;
		} else {
			if (commentEnds(line)) {
				currentComment = null;
			}
			return true;
		}
	}

	private boolean commentStarts(String line, Comment[] comments) {
		int longestMatch = 0;
		for (int j = 0; j < comments.length; j++) {
			if (!comments[j].isSingleLine()) {
				// Among multi-line comment starts the longest matching prefix decides which end
				// marker is expected.
				if (line.startsWith(comments[j].getStart())) {
					if (comments[j].getStart().length() > longestMatch) {
						longestMatch = comments[j].getStart().length();
						currentComment = comments[j];
					}
				}
			}
		}
		if (currentComment != null) {
			return true;
		}
		return false;
	}

	private boolean isSingleLineComment(String line, Comment[] comments) {
		for (int j = 0; j < comments.length; j++) {
			if (comments[j].isSingleLine()) {
				if (line.startsWith(comments[j].getStart())) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean commentEnds(String line) {
		// Only the line end is checked, so an end marker in the middle of a line does not close
		// the comment.
		return line.endsWith(currentComment.getEnd());
	}

	/**
	 * Prueft, ob die Zeile hoechstens blankLineLimit Zeichen lang ist.
	 * 
	 * @param line
	 * @return true, falls blankLineLimit erreicht wurde
	 */
	private boolean isBlankLine(String line) {
		// Uses the trimmed length, so a line of whitespace only has length zero and always counts
		// as blank.
		if (line.length() <= model.blankLineLimit) {
			return true;
		}
		return false;
	}

	/**
	 * liefert das Root-Objekt
	 */
	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * liefert die gewaehlten Pfade
	 */
	public ArrayList getSelectedPaths() {
		return selectedPaths;
	}

	/**
	 * @return the resultsToSave
	 */
	public boolean hasResultsToSave() {
		return resultsToSave;
	}
}
