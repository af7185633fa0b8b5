package controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import model.FileWithInfos;
import view.MainWindow;

/**
 * Test helper: drives the windows as a user's clicks do and reads what they show. It uses no
 * JUnit class, so that AppDriver can use it in a program of its own.
 */
public class Gui {

	/**
	 * Loads MouseEvent before any window shows: loaded later from a test thread, it can wait for
	 * the toolkit lock while the toolkit waits for it.
	 */
	static void init() throws ClassNotFoundException {
		Class.forName(MouseEvent.class.getName());
	}

	/** Points user.home at a new folder in the one the build gives, for settings of the test class's own. */
	public static void newHome() throws IOException {
		File home = new File(System.getProperty("user.home"));
		home.mkdirs();
		System.setProperty("user.home", Files.createTempDirectory(home.toPath(), "home").toString());
	}

	public static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs r on the event thread and returns once it is done or waits in a modal dialog. */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
		edt(() -> {});
	}

	public static void waitUntil(Callable<Boolean> c) {
		try {
			for (int i = 0; i < 300; i++) {
				if (c.call())
					return;
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		throw new AssertionError("timed out");
	}

	/** The first showing window of that class, or the first component of it in a showing window. */
	static <T> T showing(Class<T> type) {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing())
					collect(w, type, found);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	static boolean shows(Class<? extends Window> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return true;
		return false;
	}

	public static <T> List<T> all(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(c, type, found);
		return found;
	}

	private static <T> void collect(Component c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof JMenu)
			c = ((JMenu) c).getPopupMenu();
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				collect(k, type, found);
	}

	public static AbstractButton button(Component in, String text) {
		for (AbstractButton b : all(in, AbstractButton.class))
			if (text.equals(b.getText()) || text.equals(b.getActionCommand()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Clicks a button or menu item, found by its text or action command. */
	static void click(Component in, String text) {
		AbstractButton b = button(in, text);
		later(b::doClick);
	}

	/** Clicks the main window's box of that extension. */
	static void tick(MainWindow window, String extension) {
		for (JCheckBox box : window.boxes)
			if (box.getText().equals(extension))
				later(box::doClick);
	}

	/** The extensions whose boxes are ticked on the main window. */
	static List<String> ticked(MainWindow window) {
		List<String> ticked = new ArrayList<>();
		for (JCheckBox box : window.boxes)
			if (box.isSelected())
				ticked.add(box.getText());
		return ticked;
	}

	static List<String> texts(Component in) {
		List<String> texts = new ArrayList<>();
		for (JLabel l : all(in, JLabel.class))
			texts.add(l.getText());
		for (JTextComponent t : all(in, JTextComponent.class))
			texts.add(t.getText());
		return texts;
	}

	/** Answers the showing message or question with its first option (OK, Yes) and returns its text. */
	static String answer() {
		JOptionPane pane = showing(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		edt(() -> pane.setValue(pane.getOptions() == null ? (Object) 0 : pane.getOptions()[0]));
		waitUntil(() -> !pane.isShowing());
		edt(() -> {});
		return message;
	}

	/** The visible row of a tree that stands for the file f. */
	static TreePath path(JTree tree, File f) {
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath p = tree.getPathForRow(row);
			Object o = ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
			if (o instanceof FileWithInfos && !((FileWithInfos) o).isRootNode()
					&& ((FileWithInfos) o).getPath().equals(f.getPath()))
				return p;
		}
		throw new AssertionError("no row for " + f);
	}

	/** Presses the mouse clicks times on the row of f, or once on its expand handle. */
	static void press(JTree tree, File f, int clicks, boolean handle) {
		Rectangle b = tree.getPathBounds(path(tree, f));
		int x = handle ? b.x - 10 : b.x + 5;
		for (int n = 1; n <= clicks; n++) {
			MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					x, b.y + b.height / 2, n, false, MouseEvent.BUTTON1);
			later(() -> tree.dispatchEvent(e));
		}
	}

	/** Opens dir and its parents in the folder tree with double clicks. */
	static void open(JTree tree, File dir) {
		List<File> chain = new ArrayList<>();
		for (File f = dir; f != null; f = f.getParentFile())
			chain.add(0, f);
		for (File f : chain)
			if (!tree.isExpanded(path(tree, f)))
				press(tree, f, 2, false);
	}

	/** The texts of the children of f's node in the tree. */
	static List<String> children(JTree tree, File f) {
		List<String> names = new ArrayList<>();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path(tree, f).getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(node.getChildAt(i).toString());
		return names;
	}

	/**
	 * Writes the sample project: A.java (7 lines), sub/B.java (4 lines), an empty folder, an XML
	 * file, a hidden .java file and a link to A.java.
	 */
	static File project(File dir) throws IOException {
		dir = dir.getCanonicalFile();
		write(new File(dir, "A.java"), "// comment\npublic class A {\n\n  int x;\n  /* block\n  still */\n}\n");
		new File(dir, "sub").mkdir();
		write(new File(dir, "sub/B.java"), "/**\n * doc\n */\nclass B {}\n");
		new File(dir, "empty").mkdir();
		write(new File(dir, "data.xml"), "<data/>\n");
		write(new File(dir, ".hidden.java"), "class H {}\n");
		Files.createSymbolicLink(new File(dir, "Link.java").toPath(), new File(dir, "A.java").toPath());
		return dir;
	}

	static void write(File f, String text) throws IOException {
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}
}
