/*
 * Checks the main window as a user meets it: browsing and selecting in the folder tree, the file
 * type boxes, counting the sample project, the figures and file viewer of a result, going back,
 * saving, and the Help and Info dialogs. Every step goes through clicks and presses sent by Gui,
 * and the sample gives 7 lines in A.java and 4 in sub/B.java.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import model.FileWithInfos;
import resources.WichtelFile;
import view.CountDialog;
import view.FileViewer;
import view.Help;
import view.Info;

public class MainWindowTest extends GuiTestBase {

	private boolean selected(File f) {
		return window.jTree.isPathSelected(Gui.path(window.jTree, f));
	}

	@Test
	public void browseOpensFoldersByDoubleClickOrHandleAndClosesThemAgain() {
		Gui.open(window.jTree, dir);
		// sub-folders first, then the .java files; data.xml, the hidden file and the link are left out
		assertEquals(Arrays.asList("empty", "sub", "A.java"), Gui.children(window.jTree, dir));
		// The empty folder, once opened, gets one child with this text in place of files.
		Gui.press(window.jTree, file("empty"), 2, false);
		assertEquals(Arrays.asList("no matching files found"), Gui.children(window.jTree, file("empty")));
		// One press on the expand handle, ten pixels left of the row, opens sub as well.
		Gui.press(window.jTree, file("sub"), 1, true);
		assertEquals(Arrays.asList("B.java"), Gui.children(window.jTree, file("sub")));
		// A double click on an open folder closes it and leaves it unselected.
		Gui.press(window.jTree, dir, 2, false);
		assertFalse(window.jTree.isExpanded(Gui.path(window.jTree, dir)));
		assertFalse(selected(dir));
	}

	@Test
	public void aClickSelectsAnEntryWithItsLoadedEntriesAndAgainDeselectsItsParents() {
		Gui.open(window.jTree, dir);
		Gui.press(window.jTree, file("sub"), 2, false);
		// Selecting the project selects with it every entry already loaded below it, here sub and
		// both files.
		Gui.press(window.jTree, dir, 1, false);
		assertTrue(selected(dir) && selected(file("sub")) && selected(file("sub/B.java")) && selected(file("A.java")));
		// A second click on B.java deselects it together with sub and the project folder, while
		// A.java keeps its selection.
		Gui.press(window.jTree, file("sub/B.java"), 1, false);
		assertFalse(selected(file("sub/B.java")) || selected(file("sub")) || selected(dir));
		assertTrue(selected(file("A.java")));
	}

	@Test
	public void fileTypeBoxesFilterTheTreeAndNoTypeIsRefused() {
		Gui.open(window.jTree, dir);
		Gui.press(window.jTree, dir, 1, false);
		// Ticking .xml adds data.xml after the .java files; unticking .java then drops A.java.
		tick(".xml");
		assertEquals(Arrays.asList("empty", "sub", "A.java", "data.xml"), Gui.children(window.jTree, dir));
		tick(".java");
		assertEquals(Arrays.asList("empty", "sub", "data.xml"), Gui.children(window.jTree, dir));
		// With no box ticked, a press in the tree and Count now are both answered with the same
		// message, and the selection stays.
		tick(".xml");
		Gui.press(window.jTree, dir, 1, false);
		assertEquals("Please choose a file type.", Gui.answer());
		Gui.click(window, "Count now");
		assertEquals("Please choose a file type.", Gui.answer());
		assertTrue(selected(dir));
	}

	@Test
	public void countShowsProgressThenTheResultTree() {
		Gui.click(window, "Count now");
		assertEquals("Please choose a path in the tree.", Gui.answer());
		Gui.open(window.jTree, dir);
		Gui.press(window.jTree, dir, 1, false);
		Gui.click(window, "Count now");
		CountDialog progress = Gui.showing(CountDialog.class);
		assertEquals("One moment, please", progress.getTitle());
		// Only checks that a Cancel button exists; it is not pressed.
		Gui.button(progress, "Cancel");
		Gui.waitUntil(() -> !window.showsDirectoryTree && !Gui.shows(CountDialog.class));
		// the chosen folder and its loaded entries: the folder is selected, and open
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.jTree.getModel().getRoot();
		// 11 is the sum of 7 lines in A.java and 4 in sub/B.java.
		assertEquals("Desktop (11 Lin.)", root.toString());
		TreePath chosen = window.jTree.getSelectionPath();
		assertEquals(dir.getPath(), ((FileWithInfos) ((DefaultMutableTreeNode) chosen.getLastPathComponent()).getUserObject()).getPath());
		assertEquals(dir.getName() + " (11 Lin.)", chosen.getLastPathComponent().toString());
		assertEquals(Arrays.asList("sub (4 Lin.)", "A.java (7 Lin.)"), Gui.children(window.jTree, dir));
	}

	@Test
	public void aClickOnAResultShowsItsFigures() {
		countProject();
		// Project: 11 lines, 3 code, 2 empty, 6 comment, and 6 of 11 is 54.5 %, shown as 54;
		// A.java: 7 lines, 2 code, 2 empty, 3 comment, and 3 of 7 gives 42.
		assertTrue(Gui.texts(window).containsAll(Arrays.asList(dir.getName(), "Files in this path: 2", "11", "3", "2", "6", "54 %")));
		Gui.press(window.jTree, file("A.java"), 1, false);
		assertTrue(Gui.texts(window).containsAll(Arrays.asList("Analysis of file", "A.java", "\".java\" file", "7", "2", "3", "42 %")));
	}

	@Test
	public void theFileViewerMarksEveryLine() {
		countProject();
		Gui.press(window.jTree, file("A.java"), 2, false);
		FileViewer viewer = Gui.showing(FileViewer.class);
		List<String> lines = Gui.texts(viewer);
		assertTrue(lines.contains("     7 is the total amount of lines in this file."));
		assertTrue(lines.contains("1)       {1}      // comment"));
		assertTrue(lines.contains("2)       [1]      public class A {"));
		assertTrue(lines.contains("3)      <1>      "));
		assertTrue(lines.contains("6)       {3}        still */"));
		Set<Color> colours = new HashSet<>();
		for (JTextField line : Gui.all(viewer, JTextField.class))
			if (line.getText().matches("\\d+\\).*"))
				colours.add(line.getBackground());
		// Numbered rows take one background colour per kind of line, so three in all.
		assertEquals(3, colours.size());
		Gui.edt(viewer::dispose);
		// With the viewer closed, a press on the panel that has the controller as mouse listener
		// opens a viewer for A.java again.
		for (JPanel panel : Gui.all(window, JPanel.class))
			if (Arrays.asList(panel.getMouseListeners()).contains(controller)) {
				MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1);
				Gui.later(() -> panel.dispatchEvent(click));
			}
		assertEquals("A.java", Gui.showing(FileViewer.class).getTitle());
	}

	@Test
	public void backReturnsToTheFolderTreeWithTheSelection() {
		countProject();
		Gui.click(window, "Back");
		assertTrue(window.showsDirectoryTree);
		assertTrue(selected(dir) && selected(file("A.java")));
		assertEquals("Count now", Gui.button(window, "calc").getText());
	}

	@Test
	public void saveWritesTheChosenFormatAndAsksBeforeOverwriting() throws Exception {
		countProject();
		File out = tmp.newFolder("out");
		// The second round saves under the same name, so an overwrite question shows and is
		// answered Yes.
		for (int round = 0; round < 2; round++) {
			Gui.click(window, "Save results");
			JFileChooser chooser = Gui.showing(JFileChooser.class);
			assertTrue(chooser.getSelectedFile().getName().startsWith("LOCWResult_"));
			Gui.edt(() -> {
				for (FileFilter f : chooser.getChoosableFileFilters())
					if (f.getDescription().equals("CSV table"))
						chooser.setFileFilter(f);
				chooser.setSelectedFile(new File(out, "result"));
			});
			Gui.later(chooser::approveSelection);
		}
		assertEquals("The file already exists. Overwrite it?", Gui.answer());
		String csv = new String(Files.readAllBytes(new File(out, "result.csv").toPath()), "UTF-8");
		// Order of a CSV row: name, lines, code, empty, comment lines, per cent, path.
		assertTrue(csv.contains("\nA.java;7;2;2;3;42;" + file("A.java").getPath()));
		// The folder picked in the file dialog becomes the stored results path, while picking the
		// CSV filter leaves the model's format setting unchanged.
		assertEquals(out, WichtelFile.getWichtelFile().getPathToStoreResultsIn());
		assertFalse(model.isCsvFormat());

		Gui.click(window, "Back");
		Gui.press(window.jTree, dir, 1, false);
		// The project is deselected and only the empty folder is counted, so no results exist.
		Gui.press(window.jTree, file("empty"), 2, false);
		Gui.press(window.jTree, file("empty"), 1, false);
		Gui.click(window, "Count now");
		Gui.waitUntil(() -> !window.showsDirectoryTree && !Gui.shows(CountDialog.class));
		Gui.click(window, "Save results");
		assertEquals("There are no results to save.", Gui.answer());
	}

	@Test
	public void helpShowsItsEighteenLines() {
		Gui.click(window.getJMenuBar(), "help");
		Help help = Gui.showing(Help.class);
		String[] lines = Gui.all(help, JTextArea.class).get(0).getText().split(System.getProperty("line.separator"));
		assertEquals(18, lines.length);
		assertEquals(" Tick the file types to count on the right.", lines[0]);
	}

	@Test
	public void infoShowsTheAboutDialog() {
		Gui.click(window.getJMenuBar(), "info");
		Info info = Gui.showing(Info.class);
		assertEquals("Information", info.getTitle());
		assertTrue(Gui.texts(info).get(0).startsWith("A small helper for programmers."));
		Gui.click(info, "OK");
		assertFalse(info.isShowing());
	}
}
