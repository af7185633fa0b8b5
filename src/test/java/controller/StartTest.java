/*
 * Starts the program on an empty home folder, so that it is a first start, and checks the Info
 * dialog, the window's size, tree and texts, and that a second window shows no Info.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import view.Info;
import view.LinesOfCodeWichtel;
import view.MainWindow;

public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startOpensTheMainWindowAndOnTheFirstStartTheInfo() throws Exception {
		System.setProperty("user.home", tmp.getRoot().getPath());
		Locale.setDefault(Locale.ENGLISH);
		Gui.init();
		Thread start = new Thread(() -> LinesOfCodeWichtel.main(new String[0]));
		start.start();
		Info info = Gui.showing(Info.class);
		MainWindow window = Gui.showing(MainWindow.class);
		Gui.click(info, "OK");
		// The starting thread ends only once Info is answered, as it waits on that dialog.
		start.join(10000);
		assertFalse(start.isAlive());

		assertEquals(new Dimension(800, 600), window.getSize());
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) window.jTree.getModel().getRoot();
		assertEquals("Desktop", root.toString());
		assertEquals(File.listRoots().length, root.getChildCount());
		assertEquals(Arrays.asList(".java"), Gui.ticked(window));
		Gui.button(window, "Count now");
		Gui.button(window, "Preferences");
		assertTrue(Gui.texts(window).contains("Version: 1.4 ( 7/2008 )     E-Mail: contact@loc-tool.example"));

		Gui.edt(() -> window.setSize(500, 700));
		// The window keeps its width of 800 while the height follows.
		Gui.waitUntil(() -> window.getSize().equals(new Dimension(800, 700)));

		// Built off the event thread; ending within ten seconds shows that no dialog waits for an
		// answer.
		Thread again = new Thread(MainWindow::new);
		again.start();
		again.join(10000);
		assertFalse("the Info dialog is shown once", again.isAlive());
	}
}
