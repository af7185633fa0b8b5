/*
 * Checks the counting rules on LinesOfCodeCounter without the main window: how lines are marked,
 * which marker and type apply, what the folder tree shows, how selections count, cancelling, the
 * reports and the settings file. Each test gets a new model reset to its defaults over a fresh
 * canonical folder, and helpers write files, parse them or open the folder tree as the expand
 * handles do.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import controller.Gui;
import resources.WichtelFile;
import view.CountDialog;

/** The rules that the jobs rest on, through LinesOfCodeCounter with its trees. */
public class RulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LinesOfCodeCounter model;
	private File dir;

	@BeforeClass
	public static void home() throws IOException {
		// A new home folder for the settings file and English texts for messages and reports.
		Gui.newHome();
		WichtelFile.getWichtelFile().setLocale(java.util.Locale.ENGLISH);
	}

	@Before
	public void newModel() throws IOException {
		dir = tmp.newFolder("p").getCanonicalFile();
		model = new LinesOfCodeCounter();
		model.resetDefaults();
	}

	private File write(String name, String text) throws IOException {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** One letter a line as the counter marks it: c comment, e empty, k code. */
	private String marks(String name, String text) throws IOException {
		FileWithInfos file = new FileWithInfos(write(name, text).getPath());
		model.parseFileWithLines(file);
		StringBuilder marks = new StringBuilder();
		for (Object o : file.getParsedLines())
			marks.append(((ParsedLine) o).isComment() ? 'c' : ((ParsedLine) o).isEmpty() ? 'e' : 'k');
		return marks.toString();
	}

	/** Opens the folder tree down to f, as the expand handles do, and returns f's path. */
	private TreePath open(File f) {
		// Recurses up to the file system root, where f is null and the tree's root is taken; a
		// parent whose first child is a directory marker is not loaded yet and is expanded first.
		DirectoryTree tree = model.getDirectoryTree();
		if (f == null)
			return new TreePath(tree.getRootNode());
		TreePath parent = open(f.getParentFile());
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent.getLastPathComponent();
		if (((FileWithInfos) ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject()).isDirectoryMarker())
			tree.expandPath(parent);
		for (int i = 0; i < node.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			if (((FileWithInfos) child.getUserObject()).getPath().equals(f.getPath()))
				return new TreePath(child.getPath());
		}
		throw new AssertionError("not in the tree: " + f);
	}

	private List<String> children(TreePath p) {
		List<String> names = new ArrayList<>();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) p.getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(node.getChildAt(i).toString());
		return names;
	}

	private void refused(Class<? extends Exception> type, Callable<?> call) {
		try {
			call.call();
			fail("not refused");
		} catch (Exception e) {
			// Compares the exact class, so a subclass fails; the AssertionError of fail is no
			// Exception and passes through.
			assertEquals(type, e.getClass());
		}
	}

	@Test
	public void commentsAreSingleLineMarkersAndBlocksUpToALineThatEndsWithTheEndMarker() throws IOException {
		assertEquals("ckccccck" + "ccc" + "k", marks("C.java",
				"// one\nint a;\n/* two\nstill\nend */\n  /* one line */  \n/** doc */\nint b; // at the end\n"
						+ "/* end */ int c;\nint d;\n*/\nint e;\n"));
	}

	@Test
	public void theLongestStartMarkerAndTheLongestMatchingExtensionDecide() throws Exception {
		FileType t = model.addAvailableFileType(".t", "T");
		model.addCommentToFileType(false, "{", "}", t);
		model.addCommentToFileType(false, "{{", "}}", t);
		FileType xt = model.addAvailableFileType(".x.t", "XT");
		model.addCommentToFileType(true, "#", "", xt);
		model.addSelectedFileType(t);
		model.addSelectedFileType(xt);
		// With "{" the first line would close its own block and bcde would be code; ccck shows the
		// longer "{{" chosen, closed only by the line ending in }}.
		assertEquals("ccck", marks("a.t", "{{ open }\nbcde\n}}\ncode\n"));
		// b.x.t matches both .t and .x.t; the longer .x.t wins, so # marks a comment and "{ code
		// }" does not, giving 1.
		FileWithInfos file = new FileWithInfos(write("b.x.t", "# note\n{ code }\n").getPath());
		model.parseFileWithLines(file);
		assertEquals(1, file.getCommentLines());
		assertEquals(".x.t", file.getType());
	}

	@Test
	public void aTrimmedLineOfAtMostTheLimitIsEmpty() throws IOException {
		String text = "}\n   \n  ab  \nabcd\n";
		// Trimmed lengths 1, 0, 2 and 4: with limit 3 that gives eeek, with limit 0 only the blank
		// line stays empty.
		assertEquals("eeek", marks("E.java", text));
		model.setBlankLineLimit(0);
		assertEquals("kekk", marks("E.java", text));
	}

	@Test
	public void theTreeLeavesOutHiddenFoldersAndMatchesExtensionsInAnyCase() throws IOException {
		write(".hidden/H.java", "class H {}\n");
		write("sub/Z.JAVA", "class Z {}\n");
		write("a.java", "class A {}\n");
		// The .hidden folder is left out, and Z.JAVA is found under sub, so extensions match in
		// any case.
		assertEquals(Arrays.asList("sub", "a.java"), children(open(new File(dir, "a.java")).getParentPath()));
		open(new File(dir, "sub/Z.JAVA"));
	}

	@Test
	public void nestedSelectionsAreCountedOnce() throws IOException {
		write("A.java", "class A {}\n");
		write("sub/B.java", "class B {}\n\n");
		DirectoryTree tree = model.getDirectoryTree();
		TreePath sub = open(new File(dir, "sub/B.java")).getParentPath();
		// sub and then its parent are selected, yet B.java counts once: 1 line in A.java and 2 in
		// B.java make 3.
		tree.selectionHandling(sub);
		tree.selectionHandling(open(dir));
		model.countLinesOfCode();
		FileWithInfos root = (FileWithInfos) model.getResultTree().getRootNode().getUserObject();
		assertEquals(3, root.getTotalAmountOfLines());
		assertEquals(2, root.getChildCount());
	}

	@Test
	public void aCancelledCountLeavesNoResults() throws Exception {
		write("A.java", "class A {}\n");
		model.getDirectoryTree().selectionHandling(open(dir));
		Thread count = new Thread(() -> {
			// The thread interrupts itself before counting, as a cancel would.
			Thread.currentThread().interrupt();
			try {
				model.countLinesOfCode();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		});
		count.start();
		count.join();
		assertEquals(Arrays.asList("No files found!"), children(new TreePath(model.getResultTree().getRootNode())));
		assertFalse(model.hasResultsToSave());
	}

	@Test
	public void theProgressDialogShowsTheFileNumberAndCancelInterruptsTheCount() throws Exception {
		model.globalActionMessage = WichtelFile.getWichtelFile().getBundle().getString("Parsingfiles");
		model.amountOfFilesToParse = 4;
		model.currentParsedFileNumber = 2;
		Thread count = new Thread(() -> {
			try {
				Thread.sleep(60000);
			} catch (InterruptedException e) {
			}
		});
		count.start();
		CountDialog dialog = new CountDialog(new JFrame(), false, count, model);
		dialog.setVisible(true);
		Gui.waitUntil(() -> !Gui.all(dialog, JProgressBar.class).isEmpty());
		assertEquals("File  2  of  4", Gui.all(dialog, JProgressBar.class).get(0).getString());
		// The thread would sleep 60 seconds, so its end within 5 shows that cancel interrupts it.
		Gui.edt(Gui.button(dialog, "cancel")::doClick);
		count.join(5000);
		assertFalse(count.isAlive());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theReportsHoldTheFiguresAndOnlyText() throws IOException {
		write("A.java", "// comment\npublic class A {\n\n  int x;\n  /* block\n  still */\n}\n");
		write("sub/B.java", "/**\n * doc\n */\nclass B {}\n");
		File empty = tmp.newFolder("e").getCanonicalFile();
		new File(empty, "E1.java").createNewFile();
		new File(empty, "E2.java").createNewFile();
		model.getDirectoryTree().selectionHandling(open(dir));
		model.countLinesOfCode();
		String n = System.getProperty("line.separator");
		String list = save("r.txt");
		// A.java has 2 empty lines, the blank one and "}", whose trimmed length 1 is within the
		// default limit 3; 3 of 7 is 42.8 %, written as 42.
		assertTrue(list.contains("Name: A.java" + n + n + "7\tLines" + n + "2\tCode lines" + n + "2\tEmpty lines" + n
				+ "3\tComment lines" + n + n + "Comments in file: 42 %"));
		assertTrue(list.contains("Name: B.java" + n + n + "4\tLines" + n + "1\tCode lines" + n + "0\tEmpty lines"));
		// Totals: 7 + 4 = 11 lines, 2 + 1 = 3 code, 2 + 0 = 2 empty, 3 + 3 = 6 comment; 6 of 11 is
		// 54.5 %, written as 54.
		assertTrue(list.contains("11\tLines" + n + "3\tCode lines" + n + "2\tEmpty lines" + n + "6\tComment lines"
				+ n + n + "Comments in file: 54 %"));
		model.setCsvFormat(true);
		String csv = save("r.csv");
		assertTrue(csv.contains(n + "A.java;7;2;2;3;42;" + new File(dir, "A.java")));
		assertTrue(csv.endsWith(n + "***" + n + n + "Result for all files:;11;3;2;6;54;"));
		// Selecting dir again drops it, so only the folder of two empty files counts; with 0 lines
		// the per cent is written as -.
		model.getDirectoryTree().selectionHandling(open(dir));
		model.getDirectoryTree().selectionHandling(open(empty));
		model.countLinesOfCode();
		assertTrue(save("e.csv").endsWith(n + "Result for all files:;0;0;0;0;-;"));
		model.setCsvFormat(false);
		assertTrue(save("e.txt").contains("Result for all files:" + n + n + "0\tLines" + n + "0\tCode lines"
				+ n + "0\tEmpty lines" + n + "0\tComment lines" + n + n + "Comments in file: - %"));
	}

	private String save(String name) throws IOException {
		File f = new File(tmp.getRoot(), name);
		model.saveResults(f);
		byte[] bytes = Files.readAllBytes(f.toPath());
		// Bytes are signed, so any byte of a non-ASCII character is negative and fails, as does
		// any control character but newline, return and tab.
		for (byte b : bytes)
			assertTrue("stray byte " + b, b >= 0x20 || b == '\n' || b == '\r' || b == '\t');
		return new String(bytes, "UTF-8");
	}

	@Test
	public void wrongOrExistingTypesAndCommentsAreRefusedAndTheLastTypeStays() throws Exception {
		// Refused: an extension without a leading dot, a blank one and one that exists.
		refused(FileTypeException.class, () -> model.addAvailableFileType("kt", "K"));
		refused(FileTypeException.class, () -> model.addAvailableFileType(" ", "K"));
		refused(FileTypeException.class, () -> model.addAvailableFileType(".java", "J"));
		FileType java = model.getSelectedFileTypes()[0];
		// Refused: a blank start, a blank end for a block, and a start the type already has.
		refused(CommentException.class, () -> model.addCommentToFileType(true, " ", "", java));
		refused(CommentException.class, () -> model.addCommentToFileType(false, "(*", " ", java));
		refused(CommentException.class, () -> model.addCommentToFileType(true, "//", "", java));
		assertEquals(3, java.getComments().length);
		while (model.getAvailableFileTypes().length > 1)
			model.removeAvailableFileType(model.getAvailableFileTypes()[0]);
		refused(FileTypeException.class, () -> {
			model.removeAvailableFileType(model.getAvailableFileTypes()[0]);
			return null;
		});
		assertEquals(1, model.getAvailableFileTypes().length);
		// The removals took .java along, so no type stays selected.
		assertEquals(0, model.getSelectedFileTypes().length);
	}

	@Test
	public void theSettingsAreSavedAndReadBack() throws Exception {
		write("A.java", "class A {}\n");
		TreePath p = open(dir);
		model.getDirectoryTree().selectionHandling(p);
		model.setBlankLineLimit(5);
		model.setCsvFormat(true);
		// Index 18 of the defaults is .xml, saved as the second selected type after .java.
		model.addSelectedFileType(model.getAvailableFileTypes()[18]);
		WichtelFile.getWichtelFile().setPathToStoreResultsIn(dir);
		model.saveWichtel();
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				new File(System.getProperty("user.home"), ".LinesOfCodeWichtel_v1.4.config")));
		WichtelFile back = (WichtelFile) in.readObject();
		in.close();
		assertEquals(5, back.getEmptyLimit());
		assertTrue(back.getCsvFormat());
		assertEquals(dir, back.getPathToStoreResultsIn());
		assertEquals(".xml", back.getSelectedTypes()[1].getExtension());
		assertEquals(19, back.getAvailableTypes().length);
		assertEquals(p.toString(), back.getSelected().get(0).toString());
		assertTrue(back.getExpanded().toString().contains(p.toString()));
	}
}
