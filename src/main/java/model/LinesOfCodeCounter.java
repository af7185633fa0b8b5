package model;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Observable;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import resources.WichtelFile;

/**
 * 'Orchestra' class of the application, controls almost all operations (parsing
 * files, logics, I/O).
 * Offers all needed methods to edit settings, load/save file lists, trees...
 *
 */
public class LinesOfCodeCounter extends Observable {

	private ResourceBundle bundle;

	private DirectoryTree dirTree;

	private ResultTree resultTree;

	protected FileType[] availableFileTypes;

	protected FileType[] selectedFileTypes;

	/**
	 * Maxima number of tolerated blank lines
	 */
	protected int blankLineLimit;

	/**
	 * gives the current action in the current parsing progress (to parse the
	 * current file). Can be chosen as progressbar message
	 */
	protected String currentActionMessage = "";

	/**
	 * gives the global action, controlled by the GUI,
	 */
	protected String globalActionMessage;

	/**
	 * Number of files to parse, to calculate the progressbar percentage
	 */
	protected int amountOfFilesToParse;

	/**
	 * Number of currently parsed file,to calculate the progressbar status
	 */
	protected int currentParsedFileNumber;

	/**
	 * true if results should be saved in csv format
	 */
	protected boolean csvFormat;

	// separator line between the sections of the result file
	private static final String star = "***";

	public LinesOfCodeCounter() {
		dirTree = new DirectoryTree(this);
		resultTree = new ResultTree(this);
		// The trees must exist before the settings are read, because reading restores their
		// expanded and selected paths.
		readWichtel();
	}

	/**
	 * Returns the number of all files to parse
	 *
	 * @return
	 */
	public int getAmountOfFilesToParse() {
		return amountOfFilesToParse;
	}

	/**
	 * Returns the number of parsed files so far
	 *
	 * @return
	 */

	public int getCurrentParsedFileNumber() {
		return currentParsedFileNumber;
	}

	/**
	 * Use it to disable some buttons of the GUI. They have to be disabled if
	 * there are no results
	 *
	 * @return true if there are results, false if not
	 */
	public boolean hasResultsToSave() {
		return resultTree.hasResultsToSave();
	}

	/**
	 * Parse the given File with the currently selected filetypes,comment
	 * conditions, blank line limit etc. The result ob the parsing is saved in
	 * the right node
	 *
	 * @param file
	 *            to parse, needs to contain the right name, type and path
	 * @throws IOException
	 *             if an error occurs
	 */
	public void parseFileWithLines(FileWithInfos file) throws IOException {
		resultTree.parseFile(file, true);
	}

	/**
	 * Given file will be the saveplace for results
	 *
	 * @param file
	 * @throws IOException
	 */
	public void saveResults(File file) throws IOException {
		// The target is deleted first because RandomAccessFile in "rw" mode would otherwise keep
		// bytes beyond what gets written.
		file.delete();
		StringBuffer print = new StringBuffer("");
		String n = System.getProperty("line.separator");

		// devider between every entry
		String tab = "\t";
		// CSV output separates fields with semicolons and text output with tabs.
		if (csvFormat)
			tab = ";";

		FileWithInfos fwi = (FileWithInfos) resultTree.getRootNode()
				.getUserObject();
		int amount = fwi.getChildCount();
		// The leading blanks are padding that the length-prefix overwrite consumes, so the header
		// text stays readable.
		print.append("                  " + n + star + n + n);
		print.append(bundle.getString("amountlines") + tab + getBlankLineLimit()
				+ n);
		print.append(bundle.getString("amountfiles") + tab + amount);
		print.append(n + n + star + n + n);
		for (int i = 0; i < getSelectedFileTypes().length; i++) {
			print.append(bundle.getString("Commentsfordatatypexxtextfile") + tab
					+ "\"" + getSelectedFileTypes()[i].getExtension() + "\""
					+ n);
			Comment[] comments = getSelectedFileTypes()[i].getComments();
			for (int j = 0; j < comments.length; j++) {
				print.append("' " + comments[j].getStart() + " '");
				// An empty end marker means a single-line comment, so only the start marker is
				// printed.
				if (!comments[j].getEnd().equals("")) {
					print.append(tab + "' " + comments[j].getEnd() + " '");
				}
				print.append(n);
			}
		}
		print.append(n + star + n);
		// The summary section is printed only when the root has more than one child; in CSV format
		// the totals go at the end instead.
		if (!csvFormat && amount > 1) {
			print.append(n + bundle.getString("Resultforthetotalamountoffilesxx")
					+ n + n);
			print.append(fwi.getTotalAmountOfLines() + "\t"
					+ bundle.getString("Lines") + n);
			// Code lines are whatever is neither empty nor comment, e.g. 200 - 40 - 37 = 123.
			print.append(fwi.getTotalAmountOfLines() - fwi.getEmptyLines()
					- fwi.getCommentLines() + "\t"
					+ bundle.getString("Codelines") + n);
			print.append(fwi.getEmptyLines() + "\t"
					+ bundle.getString("Emptylines") + n);
			print.append(fwi.getCommentLines() + "\t"
					+ bundle.getString("Commentlines") + n + n);
			if (fwi.getTotalAmountOfLines() > 0) {
				print.append(bundle.getString("Commentsinfilexx") + " "
						+ (fwi.getCommentLines() * 100 / fwi.getTotalAmountOfLines())
						+ " %" + n + n + n);
			} else {
				print.append(bundle.getString("Commentsinfilexx") + " " + "-"
						+ " %" + n + n + n);
			}
			print.append(bundle.getString("TheresultsforeachfileXX") + n + n);
			print.append("------------------------------------------------------------------"
					+ n);
		}

		if (csvFormat) {
			print
					.append(n + bundle.getString("Namexx").replaceFirst(":", "")
							+ ";");
			print.append(bundle.getString("Lines") + ";");
			print.append(bundle.getString("Codelines") + ";");
			print.append(bundle.getString("Emptylines") + ";");
			print.append(bundle.getString("Commentlines") + ";");
			print.append(bundle.getString("Commentsinfilexx") + ";");
			print.append(bundle.getString("Pathxx2"));
		}

		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			long currentPos = 0;
			long pos = 0;

			// writeUTF prefixes the text with a two-byte length and accepts at most 65535 encoded
			// bytes, so a longer header makes it throw.
			raf.writeUTF(print.toString());
			currentPos = raf.getFilePointer();
			// Moves back to the start of the block just written so its two-byte length prefix can be
			// overwritten.
			raf.seek(pos);
			// Eight spaces replace the two-byte length prefix and the first six bytes of the text,
			// which is why every block written this way starts with padding blanks.
			raf.writeBytes("        ");
			// Returns to the end of the block so the next write appends rather than overwrites.
			raf.seek(currentPos);

			// Breadth-first order lists files level by level, so files directly under the root come
			// before those in deeper folders.
			for (Enumeration enumeration = resultTree.getRootNode()
					.breadthFirstEnumeration(); enumeration.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration
						.nextElement();
				if (node.isLeaf()) {
					fwi = (FileWithInfos) node.getUserObject();
					print = new StringBuffer("");

					// A leaf whose file no longer exists still gets an empty block written, which
					// leaves only padding in the output.
					if (fwi.exists()) {
						if (!csvFormat) {
							// The leading blanks are padding that the length-prefix overwrite
							// consumes.
							print.append("         " + n + bundle.getString("Namexx")
									+ " " + fwi.getName() + n + n);

							print.append(fwi.getTotalAmountOfLines() + "\t"
									+ bundle.getString("Lines") + n);

							print.append(fwi.getTotalAmountOfLines()
									- fwi.getEmptyLines() - fwi.getCommentLines()
									+ "\t" + bundle.getString("Codelines") + n);

							print.append(fwi.getEmptyLines() + "\t"
									+ bundle.getString("Emptylines") + n);

							print.append(fwi.getCommentLines() + "\t"
									+ bundle.getString("Commentlines") + n + n);

							// An empty file has zero total lines, so the percentage is shown as "-"
							// instead of dividing by zero.
							if (fwi.getTotalAmountOfLines() > 0) {
								print
										.append(bundle.getString("Commentsinfilexx")
												+ " "
												+ (fwi.getCommentLines() * 100 / fwi
														.getTotalAmountOfLines())
												+ " %" + n + n);
							} else {
								print
										.append(bundle.getString("Commentsinfilexx")
												+ " " + "-" + " %" + n + n);
							}

							print.append(bundle.getString("Pathxx") + " "
									+ fwi.getPath() + n);

							print
									.append("------------------------------------------------------------------"
											+ n);
						} else {

							// The leading blanks are padding that the length-prefix overwrite
							// consumes, leaving the row to start on a new line.
							print.append("         " + n + fwi.getName() + ";");
							print.append(fwi.getTotalAmountOfLines() + ";");
							print.append(fwi.getTotalAmountOfLines()
									- fwi.getEmptyLines() - fwi.getCommentLines()
									+ ";");
							print.append(fwi.getEmptyLines() + ";");
							print.append(fwi.getCommentLines() + ";");
							if (fwi.getTotalAmountOfLines() > 0) {
								print
										.append((fwi.getCommentLines() * 100 / fwi
												.getTotalAmountOfLines())
												+ ";");
							} else {
								print.append("-" + ";");
							}
							print.append(fwi.getPath());

						}
					}

					// Remembers where this block starts so its length prefix can be blanked out after
					// writing.
					pos = raf.getFilePointer();
					raf.writeUTF(print.toString());
					currentPos = raf.getFilePointer();
					raf.seek(pos);
					raf.writeBytes("        ");
					raf.seek(currentPos);
				}
				// Reset on every node, so after the loop only the CSV summary from the last pass is
				// left to write. The leading blanks are padding that the length-prefix overwrite
				// consumes.
				print = new StringBuffer("         ");

				// Rebuilt on every node visited, yet only the last build reaches the file through the
				// final write.
				if (csvFormat) {
					fwi = (FileWithInfos) resultTree.getRootNode().getUserObject();
					print.append(n + n + star + n);
					print.append(n + bundle.getString("Resultforthetotalamountoffilesxx")
							+ tab);
					print.append(fwi.getTotalAmountOfLines() + tab);

					print.append(fwi.getTotalAmountOfLines() - fwi.getEmptyLines()
							- fwi.getCommentLines() + tab);
					print.append(fwi.getEmptyLines() + tab);
					print.append(fwi.getCommentLines() + tab);
					if (fwi.getTotalAmountOfLines() > 0) {
						print.append((fwi.getCommentLines() * 100 / fwi
								.getTotalAmountOfLines())
								+ tab);
					} else {
						print.append("-" + tab);
					}
				}
			}

			// In text format this block holds only the padding blanks.
			pos = raf.getFilePointer();
			raf.writeUTF(print.toString());
			currentPos = raf.getFilePointer();
			raf.seek(pos);
			raf.writeBytes("        ");
			raf.seek(currentPos);
		} finally {
			raf.close();
		}
	}

	/**
	 * Counts the lines of code and informs the observers when done
	 */
	public void countLinesOfCode() throws IOException {
		resultTree.countLinesOfCode(dirTree);
		// Observers are notified only after counting completes; if counting throws an IOException,
		// no notification is sent.
		fireUpdate("calculationDone", "");
	}

	/*******************************************************************************************************************
	 * Observer Pattern
	 */

	/**
	 * Passed to the observers on every update: global names the kind of
	 * change, message carries additional data
	 */
	public class ObserversObject {

		String global;

		Object message;

		/**
		 * the easiest way to get informed about global changes in global string
		 * format
		 */
		public ObserversObject(String global, Object message) {
			this.global = global;
			this.message = message;
		}

		public String getGlobal() {
			return global;
		}

		public Object getMessage() {
			return message;
		}
	}

	/**
	 * Informs all observers about a change
	 *
	 * @param message
	 */
	protected void fireUpdate(String global, Object message) {
		ObserversObject o = new ObserversObject(global, message);
		// Observable sends notifications only after setChanged, so omitting it silences the
		// update.
		setChanged();
		notifyObservers(o);
	}

	/**
	 * Saves the current settings to disk.
	 */
	public void saveWichtel() throws IOException {
		WichtelFile.getWichtelFile().setExpanded(dirTree.fetchExpandedPaths());
		WichtelFile.getWichtelFile().setSelected(dirTree.getSelectedPaths());
		WichtelFile.getWichtelFile().setEmptyLimit(getBlankLineLimit());
		WichtelFile.getWichtelFile().setCsvFormat(isCsvFormat());
		WichtelFile.getWichtelFile().setAvailableTypes(getAvailableFileTypes());
		WichtelFile.getWichtelFile().setSelectedTypes(getSelectedFileTypes());
		// A failed save is reported to the caller as an IOException.
		if (!WichtelFile.getWichtelFile().saveFile())
			throw new IOException("File could not be saved");
	}

	/**
	 * Reads the saved settings.
	 *
	 */
	public void readWichtel(){
		bundle = WichtelFile.getWichtelFile().getBundle();
		availableFileTypes = WichtelFile.getWichtelFile().getAvailableTypes();
		selectedFileTypes = WichtelFile.getWichtelFile().getSelectedTypes();
		blankLineLimit = WichtelFile.getWichtelFile().getEmptyLimit();
		csvFormat = WichtelFile.getWichtelFile().getCsvFormat();
		ArrayList expanded = WichtelFile.getWichtelFile().getExpanded();
		dirTree.restoreTreeFromSavedPaths(expanded);
		dirTree.restoreSelectionsFromSavedSelections(WichtelFile.getWichtelFile().getSelected());
	}

	/**
	 * Gives you the available filetypes
	 *
	 * @return all saved DataTypes
	 */
	public FileType[] getAvailableFileTypes() {
		return availableFileTypes;
	}

	/**
	 * Gives you most current list of selected file types
	 *
	 * @return
	 */
	public FileType[] getSelectedFileTypes() {
		return selectedFileTypes;
	}

	/**
	 * If a FileType got allowed/disallowed, the filetype Selection needs to be
	 * copied to the FileSystemTree, too (the directory structure has to stay
	 * untouched!)
	 */
	private void updateFileTypeSelectionInTree() {
		fireUpdate("selectedDataTypesChanged", "");
		ArrayList exp = dirTree.fetchExpandedPaths();
		// The selection list is cloned because restoring the tree can change the list that
		// getSelectedPaths returns.
		ArrayList sel = (ArrayList) dirTree.getSelectedPaths().clone();
		// Rebuilding from the expanded paths applies the new type filter while keeping the same
		// folders open.
		dirTree.restoreTreeFromSavedPaths(exp);
		dirTree.restoreSelectionsFromSavedSelections(sel);
		fireUpdate("treeChanged", "");
	}

	/**
	 * Add the FileType to selectedFileTypes. Only possible if it equals one of
	 * availableFileTypes
	 */
	public void addSelectedFileType(FileType ft) throws FileTypeException {
		boolean hit = false;
		for (int i = 0; i < availableFileTypes.length; i++) {
			if (ft.equals(availableFileTypes[i])) {
				hit = true;
				break;
			}
		}
		if (!hit)
			throw new FileTypeException("Unown filetype");
		// The type is appended without checking whether it is already selected, so adding it twice
		// lists it twice.
		FileType[] tmp = new FileType[selectedFileTypes.length + 1];
		for (int i = 0; i < selectedFileTypes.length; i++)
			tmp[i] = selectedFileTypes[i];
		tmp[selectedFileTypes.length] = ft;
		selectedFileTypes = tmp;
		updateFileTypeSelectionInTree();
	}

	/**
	 * Removes the FileType from selectedFileTypes
	 */
	public void removeSelectedFileType(FileType ft) {
		// An empty selection is left unchanged, avoiding an array of length -1.
		if (selectedFileTypes.length == 0)
			return;
		// The new array is one shorter, assuming ft occurs exactly once in the selection.
		FileType[] tmp = new FileType[selectedFileTypes.length - 1];
		int j = 0;
		for (int i = 0; i < selectedFileTypes.length; i++) {
			if (!selectedFileTypes[i].equals(ft))
				tmp[j++] = selectedFileTypes[i];
		}
		selectedFileTypes = tmp;
		updateFileTypeSelectionInTree();
	}

	/**
	 * Returns the current maximum number of tolerated empty lines
	 *
	 * @return blankLineLimit
	 */
	public int getBlankLineLimit() {
		return blankLineLimit;
	}

	/**
	 * Set the maximum number of tolerated empty lines.
	 */
	public void setBlankLineLimit(int emptyLimit) {
		this.blankLineLimit = emptyLimit;

		fireUpdate("emptyLimitChanged", "");
	}

	/**
	 * Adds a filetype to availableFileTypes. Comments have to be added later,
	 * check etc
	 *
	 * @param extension
	 *            in format .xxx e.g. .java
	 * @param name
	 *            format can be singular or unlimt but has to fit in the view
	 * @return the new type object
	 */
	public FileType addAvailableFileType(String extension, String name)
			throws FileTypeException {
		if (extension != null && name != null) {
			extension = extension.trim();
			name = name.trim();

			// check format
			if (!extension.equals("") && extension.startsWith(".")) {

				// without comment for now
				FileType type = new FileType(extension, name,
						new Comment[] {});

				// check duplicates
				for (int i = 0; i < availableFileTypes.length; i++)
					if (type.equals(availableFileTypes[i]))
						throw new FileTypeException("FileType already Exists!");

				// copy everything into new array
				FileType[] dt = new FileType[availableFileTypes.length + 1];
				int i = 0;
				for (i = 0; i < availableFileTypes.length; i++)
					dt[i] = availableFileTypes[i];

				// insert the added one at the end
				dt[i] = type;
				availableFileTypes = dt;

				// keep the list sorted
				Arrays.sort(availableFileTypes);
				fireUpdate("availableDataTypesChanged", "");
				return type;
			} else
				throw new FileTypeException("Wrong Format!");
		}
		// A null extension or name ends here.
		throw new NullPointerException();
	}

	/**
	 * Remove a FileType from both allowed/disallow-list (just the list, no
	 * comment/extension may be changed!)
	 */
	public void removeAvailableFileType(FileType type) throws FileTypeException {
		if (type == null)
			throw new NullPointerException();
		// At least one available type must always remain.
		if (availableFileTypes.length == 1)
			throw new FileTypeException("Can't delete the last filetype");
		FileType[] dt = new FileType[availableFileTypes.length - 1];
		int j = 0;
		for (int i = 0; i < availableFileTypes.length; i++)
			if (!availableFileTypes[i].equals(type))
				dt[j++] = availableFileTypes[i];
		availableFileTypes = dt;

		int match = 0;
		boolean hit = false;
		for (int i = 0; i < selectedFileTypes.length; i++)
			if (selectedFileTypes[i].equals(type)) {
				match = i;
				hit = true;
				break;
			}

		if (hit) {
			// Repeats the assignment from above, leaving availableFileTypes unchanged.
			availableFileTypes = dt;
			// Only the first matching selected entry is dropped.
			dt = new FileType[selectedFileTypes.length - 1];
			j = 0;
			for (int i = 0; i < selectedFileTypes.length; i++) {
				if (i != match)
					dt[j++] = selectedFileTypes[i];
			}
			selectedFileTypes = dt;
		}
		fireUpdate("availableDataTypesChanged", "");

		// copy the selected data types and reapply it
		// this updates the selected filetypes in the tree
		updateFileTypeSelectionInTree();
	}

	/**
	 * Add another comment block to this fileType, validity checks included
	 *
	 * @return the generated comment
	 */
	public Comment addCommentToFileType(boolean single, String begin,
			String end, FileType type) throws CommentException {
		if (begin != null && end != null && type != null) {
			begin = begin.trim();
			end = end.trim();
			// A single-line comment may have an empty end marker; a block comment needs both
			// markers.
			if (begin.equals("") || (!single && end.equals("")))
				throw new CommentException("Comment format exception");
			Comment comment = new Comment(single, begin, end);

			Comment[] newComments = new Comment[type.getComments().length + 1];
			int i = 0;
			for (i = 0; i < type.getComments().length; i++) {
				newComments[i] = type.getComments()[i];
				// Duplicates are found while copying, so an exception leaves the type's comments
				// unchanged.
				if (comment.equals(newComments[i]))
					throw new CommentException("Comment exists");
			}
			newComments[i] = comment;
			type.setComments(newComments);
			return comment;
		}
		throw new NullPointerException();
	}

	/**
	 * Removes a comment from the given FileType
	 *
	 * @param comment
	 * @param type
	 */
	public void removeCommentFromFileType(Comment comment, FileType type) {
		if (comment == null || type == null)
			throw new NullPointerException();

		// nothing to do
		if (!Arrays.asList(type.getComments()).contains(comment))
			return;
		// Sized for exactly one removal; the result is stored only if a match was found.
		Comment[] newComments = new Comment[type.getComments().length - 1];

		boolean hit = false;
		for (int j = 0, i = 0; i < type.getComments().length; i++) {
			if (!comment.equals(type.getComments()[i]))
				newComments[j++] = type.getComments()[i];
			else
				hit = true;
		}
		if (hit)
			type.setComments(newComments);
	}

	/**
	 * Resets all configuration settings to default. Ignores checked files.
	 */
	public void resetDefaults() {
		availableFileTypes = Defaults.getDefaultFileTypes();
		selectedFileTypes = new FileType[1];
		// The selection is a single type taken from the default list at the default index.
		selectedFileTypes[0] = availableFileTypes[Defaults.getDefaultSelectedType().intValue()];
		blankLineLimit = Defaults.DEFAULTEMPTYLIMIT;
		csvFormat = Defaults.CSVFORMAT;
		// The tree is refreshed so the reset type selection shows at once.
		updateFileTypeSelectionInTree();
	}

	/**
	 * Is this selPath pointing to a directory marker node?
	 *
	 * @param selPath
	 * @return true if this is a directory marker node
	 */
	public boolean isPathToDirectoryMarker(TreePath selPath) {
		DefaultMutableTreeNode node;
		node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		// The node's user object is assumed to be a FileWithInfos; any other type makes the cast
		// fail.
		return ((FileWithInfos) node.getUserObject()).isDirectoryMarker();
	}

	/**
	 * Is this selPath pointing to an empty node?
	 *
	 * @param selPath
	 * @return true if this is a dummy node containing no filesystem entry
	 */
	public boolean isPathToEmptyNode(TreePath selPath) {
		DefaultMutableTreeNode node;
		node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		return ((FileWithInfos) node.getUserObject()).isEmptyNode();
	}

	/**
	 * Is this selPath pointing to the root node?
	 *
	 * @param selPath
	 * @return true if this is the root node
	 */
	public boolean isPathToRootNode(TreePath selPath) {
		DefaultMutableTreeNode node;
		node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		return ((FileWithInfos) node.getUserObject()).isRootNode();
	}

	/**
	 * Retuns a message which says which parsing step is currently under way
	 */
	public String getCurrentActionMessage() {
		return currentActionMessage;
	}

	/**
	 * Returns a message which gives the current step of processing, visible for
	 * the GUI (-> i18n)
	 *
	 * @return
	 */
	public String getGlobalActionMessage() {
		return globalActionMessage;
	}

	public DirectoryTree getDirectoryTree() {
		return dirTree;
	}

	public ResultTree getResultTree() {
		return resultTree;
	}

	public void setCsvFormat(boolean selected) {
		csvFormat = selected;
		fireUpdate("csvFormat", "");
	}

	public boolean isCsvFormat() {
		return csvFormat;
	}
}
