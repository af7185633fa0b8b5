package controller;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import model.FileWithInfos;
import view.Info;
import view.LinesOfCodeWichtel;
import view.MainWindow;

/**
 * Test helper: starts the program in a JVM of its own, closes the Info dialog, optionally opens and
 * selects a folder and ticks ".xml", prints what the window shows, then ends the program by the
 * menu item or the window closing named in args[0].
 */
public class AppDriver {

	public static void main(String[] args) throws Exception {
		Gui.init();
		Thread start = new Thread(() -> LinesOfCodeWichtel.main(new String[0]));
		start.start();
		while (start.isAlive()) {
			for (Window w : Window.getWindows())
				if (w instanceof Info && w.isShowing()) {
					System.out.println("info");
					Gui.click(w, "OK");
				}
			Thread.sleep(50);
		}
		MainWindow window = Gui.showing(MainWindow.class);
		if (args.length > 1) {
			File dir = new File(args[1]);
			Gui.open(window.jTree, dir);
			Gui.press(window.jTree, dir, 1, false);
			Gui.tick(window, ".xml");
		}
		System.out.println("menu " + window.getJMenuBar().getMenu(0).getText());
		for (String extension : Gui.ticked(window))
			System.out.println("ticked " + extension);
		for (int row = 0; row < window.jTree.getRowCount(); row++) {
			TreePath path = window.jTree.getPathForRow(row);
			String file = ((FileWithInfos) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject()).getPath();
			if (window.jTree.isPathSelected(path))
				System.out.println("selected " + file);
			if (window.jTree.isExpanded(path))
				System.out.println("open " + file);
		}
		if (args[0].equals("close")) {
			Gui.later(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
		} else {
			Gui.click(window.getJMenuBar(), args[0]);
			System.out.println("asked " + Gui.showing(JOptionPane.class).getMessage());
			Gui.answer();
		}
		Thread.sleep(20000);
		System.out.println("still running");
	}
}
