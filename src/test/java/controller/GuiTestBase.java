/*
 * Gives every GUI test a fresh main window over the sample project in a temporary folder, with the
 * settings written before the window is built. The window's first window listener is taken as the
 * controller, and its model is kept for the tests to check.
 */
package controller;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import model.Defaults;
import model.FileType;
import model.LinesOfCodeCounter;
import resources.LookAndFeel;
import resources.WichtelFile;
import view.CountDialog;
import view.MainWindow;

/**
 * Test helper: opens the main window on default English settings and the sample project, as the
 * program does at start (view.LinesOfCodeWichtel), and closes every window after each test.
 */
public abstract class GuiTestBase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	protected MainWindow window;
	protected MainWindowController controller;
	protected LinesOfCodeCounter model;
	protected File dir;

	/**
	 * Once per class, before any window shows: a new home folder keeps this class's settings file
	 * apart from other classes.
	 */
	@BeforeClass
	public static void lookAndFeel() throws Exception {
		Gui.newHome();
		Gui.init();
		new LookAndFeel();
	}

	@Before
	public void openMainWindow() throws Exception {
		WichtelFile settings = WichtelFile.getWichtelFile();
		settings.isFirstTime();
		settings.setLocale(Locale.ENGLISH);
		FileType[] types = Defaults.getDefaultFileTypes();
		settings.setAvailableTypes(types);
		settings.setSelectedTypes(new FileType[] { types[Defaults.getDefaultSelectedType().intValue()] });
		settings.setEmptyLimit(3);
		settings.setCsvFormat(false);
		// Empty lists mean no folder is opened or selected in the tree at start.
		settings.setExpanded(new ArrayList());
		settings.setSelected(new ArrayList());
		settings.setPathToStoreResultsIn(tmp.getRoot());
		dir = Gui.project(tmp.newFolder("proj"));
		Gui.edt(() -> window = new MainWindow());
		// Relies on the controller being the window's first window listener.
		controller = (MainWindowController) window.getWindowListeners()[0];
		model = controller.model;
	}

	@After
	public void closeWindows() {
		// Every window is disposed, dialogs a failed test left open included, so the next test
		// finds only its own.
		Gui.edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	protected File file(String name) {
		return new File(dir, name);
	}

	protected void tick(String extension) {
		Gui.tick(window, extension);
	}

	/** Opens the project, selects it and counts with the Count now button. */
	protected void countProject() {
		Gui.open(window.jTree, dir);
		Gui.press(window.jTree, dir, 1, false);
		Gui.click(window, "Count now");
		Gui.waitUntil(() -> !window.showsDirectoryTree && !Gui.shows(CountDialog.class));
	}
}
