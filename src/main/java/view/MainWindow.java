/*
 * Builds the program's main Swing window: a tree of paths on the left and, on the right, either a
 * panel of file-type checkboxes or a panel of line statistics for the selected tree node. The
 * window observes a LinesOfCodeCounter model and reacts to its notifications through update, which
 * routes on a string key. Every button, menu item, checkbox and tree click is forwarded to one
 * MainWindowController, which tells them apart by their action commands. The window has two modes:
 * directory mode, where the tree shows the model's DirectoryTree, and result mode, where it shows
 * its ResultTree. switchToDirectory and switchToResult swap the tree root, the right panel, the
 * main button's command and which menu items are enabled.
 */
package view;

import controller.MainWindowController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import model.DirectoryTree;
import model.FileType;
import model.FileWithInfos;
import model.LinesOfCodeCounter;
import model.ResultTree;

import resources.Images;
import resources.LookAndFeel;
import resources.WichtelFile;

public class MainWindow extends JFrame implements Observer {
	private JLabel status;

	/**
	 * Starts true because the constructor builds the directory view; only switchToDirectory and
	 * switchToResult change it, and it is public so other classes can tell which mode is on
	 * screen.
	 */
	public boolean showsDirectoryTree = true;

	private MainWindowController controller;

	private LinesOfCodeCounter model;

	/**
	 * Read once when the window is created; every visible text goes through text(), so a key
	 * missing from this bundle throws MissingResourceException while the window is being built.
	 */
	private ResourceBundle bundle = WichtelFile.getWichtelFile().getBundle();

	private JButton calc;

	private JScrollPane scrolly;

	public JTree jTree;

	private JButton filter;

	private JMenuItem changepaths;

	private JMenuItem calcItem;

	private JMenuItem save;

	private JMenuItem edit;

	/**
	 * Recreated on every call of getBoxPanelPane; index i always matches
	 * model.getAvailableFileTypes()[i], and each box's name is that type's extension.
	 */
	public JCheckBox[] boxes;

	private JPanel rightPanel;

	private JLabel resTotal;

	private DefaultTreeModel treeModel;

	private JLabel resCodes;

	private JLabel resEmpties;

	private JLabel clickToShow1;

	private JPanel clickToShowPanel;

	private JLabel resComments;

	private JLabel childCount;

	private JLabel resTitle;

	private JLabel treeTitle;

	private JLabel title;

	private JLabel analysis;

	/**
	 * Shows comment lines as a whole-number percentage of all lines.
	 */
	private ResLabel resRel;

	private DirectoryTree dirTree;

	private ResultTree resultTree;

	/**
	 * Holds the key of the most recent model notification, which update uses to pick the reaction.
	 */
	private String global;

	private Object message;

	/**
	 * The order matters: the model must be observed and the controller created before the menu bar
	 * and panels are built, because almost every component registers the controller as its
	 * listener.
	 */
	public MainWindow() {
		model = new LinesOfCodeCounter();
		dirTree = model.getDirectoryTree();
		resultTree = model.getResultTree();
		model.addObserver(this);
		controller = new MainWindowController(this, model);
		addWindowListener(controller);
		addComponentListener(controller);

		Dimension screenSize = this.getToolkit().getScreenSize();

		// Centres an 800 by 600 window; on a 1920 by 1080 screen this gives x = 560 and y = 240,
		// and on a screen smaller than the window the values become negative.
		int x = (screenSize.width - 800) / 2;
		int y = (screenSize.height - 600) / 2;

		this.setBounds(x, y, 800, 600);
		this.setTitle(text("LinesOfCodeWichtel"));
		this.setIconImage(Images.getWichtel());
		this.setJMenuBar(createMenuBar());

		JPanel content = new JPanel(new BorderLayout());
		content.add("South", createSouth());
		content.add("Center", createCenter());
		content.setBorder(BorderFactory.createEtchedBorder());
		this.getContentPane().add(content);

		// The window is made visible before the first-run Info dialog is created, so that dialog's
		// owner is already on screen.
		this.setVisible(true);
		if (WichtelFile.getWichtelFile().isFirstTime()) {
			Info info = new Info(this);
			info.show();
		}
	}

	private String text(String bundleString) {
		return bundle.getString(bundleString);
	}

	private static class ResLabel extends JLabel {
		final MainWindow window;

		/**
		 * Any alignment other than "center" or "left", including the empty string used for spacer
		 * labels, gives right alignment.
		 */
		public ResLabel(MainWindow window, String alignment) {
			super("");
			this.window = window;
			if (alignment.equals("center")) {
				this.setHorizontalAlignment(CENTER);
			} else if (alignment.equals("left")) {
				this.setHorizontalAlignment(LEFT);
			} else {
				this.setHorizontalAlignment(RIGHT);
			}
			this.setBackground(Color.WHITE);
			this.setFont(LookAndFeel.STANDARDFONT);
		}
	}

	/**
	 * Diese Methode erneuert die Ausgabe der Dateiinfos
	 */
	private void reNewResultArea(FileWithInfos file) {

		// Fills the result labels from one node; code lines are derived as total minus empty minus
		// comment lines, so total 120, empty 20 and comments 30 show 70 code lines.
		resTitle.setText(file.getName());

		resTotal.setText(new StringBuffer(String.valueOf(file
				.getTotalAmountOfLines())).toString());

		resCodes.setText(new StringBuffer(String.valueOf(file
				.getTotalAmountOfLines()
				- file.getEmptyLines() - file.getCommentLines())).toString());

		resEmpties.setText(new StringBuffer(String.valueOf(file.getEmptyLines()))
				.toString());
		resComments.setText(new StringBuffer(String.valueOf(file.getCommentLines()))
				.toString());

		// Integer division truncates: 30 comment lines out of 120 give 25, and 7 out of 30 give
		// 23; the guard keeps 0 % for a node with no lines instead of dividing by zero.
		int com = 0;
		if (file.getTotalAmountOfLines()!=0)
			com = (file
				.getCommentLines()
				* 100) / file.getTotalAmountOfLines();

		resRel.setText(new StringBuffer(String.valueOf(com)).append(" %")
				.toString());

		// For a directory the line reads the localized label plus the child count; for a file it
		// is replaced below by the quoted file type.
		String fc = new StringBuffer(String.valueOf(text("Filesinthispathxx"))).append(" ")
				.append(file.getChildCount()).toString();
		String showFile1 = "       ";
		String analysis = text("Analysisofpath");
		// Only files get the click hint and a visible grey and black border; directories get seven
		// spaces, which keep the label's height, and a white border that does not show on the
		// white panel.
		if (file.isFile()) {
			showFile1 = text("ClickonthisPanel");
			fc = new StringBuffer("\"").append(file.getType())
					.append("\" ").append(text("slashfile")).toString();
			analysis = text("Analysisoffile");
			clickToShowPanel.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED, Color.GRAY, Color.BLACK));
		} else {
			clickToShowPanel.setBorder(BorderFactory.createEtchedBorder(
					EtchedBorder.RAISED, Color.WHITE, Color.WHITE));
		}
		clickToShow1.setText(showFile1);

		childCount.setText(fc);
		this.analysis.setText(analysis);

	}

	/**
	 * Each item's action command is the string the controller dispatches on; "Preferences" shares
	 * the "filter" command with the filter button, and "Countnow" shares "calc" with the main
	 * button.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();

		JMenu datei = new JMenu(text("File"));
		JMenuItem beenden = new JMenuItem(text("Exit"));
		beenden.setActionCommand("exit");
		beenden.addActionListener(controller);
		datei.add(beenden);
		mb.add(datei);

		JMenu bearbeiten = new JMenu(text("Edit"));

		calcItem = new JMenuItem(text("Countnow"));
		calcItem.setActionCommand("calc");
		calcItem.addActionListener(controller);
		bearbeiten.add(calcItem);

		changepaths = new JMenuItem(text("Back"));
		changepaths.setActionCommand("changepaths");
		changepaths.addActionListener(controller);
		bearbeiten.add(changepaths);

		edit = new JMenuItem(text("Preferences"));
		edit.setActionCommand("filter");
		edit.addActionListener(controller);
		bearbeiten.add(edit);

		save = new JMenuItem(text("Saveresults"));
		save.setActionCommand("save");
		save.addActionListener(controller);
		bearbeiten.add(save);

		// The initial enable state matches directory mode; switchToResult and switchToDirectory
		// flip these same four items.
		calcItem.setEnabled(true);
		edit.setEnabled(true);
		changepaths.setEnabled(false);
		save.setEnabled(false);

		mb.add(bearbeiten);

		JMenu lang = new JMenu(text("Language"));
		lang.setIcon(Images.getLangIcon());

		JMenuItem english = new JMenuItem(text("English"));
		english.setIcon(Images.getEnglish());
		english.setActionCommand("english");
		english.addActionListener(controller);
		lang.add(english);

		JMenuItem german = new JMenuItem(text("German"));
		german.setIcon(Images.getGerman());
		german.setActionCommand("german");
		german.addActionListener(controller);
		lang.add(german);

		mb.add(lang);

		JMenu help = new JMenu(text("Help"));

		JMenuItem toDo = new JMenuItem(text("WhatcanIdox"));
		toDo.setActionCommand("help");
		toDo.addActionListener(controller);
		help.add(toDo);

		JMenuItem info = new JMenuItem(text("Info"));
		info.setActionCommand("info");
		info.addActionListener(controller);
		help.add(info);

		mb.add(help);

		return mb;
	}

	private JPanel createSouth() {
		JPanel p = new JPanel(new BorderLayout());
		p.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		status = new JLabel(
				"Version: 1.4 ( 7/2008 )     E-Mail: contact@loc-tool.example",
				JLabel.CENTER);
		status.setFont(LookAndFeel.STANDARDFONT);
		status.setPreferredSize(new Dimension(50, 20));
		p.add(status);
		return p;
	}

	/**
	 * The title label built here is kept in a field because the mode switches change its text.
	 */
	private JPanel createCenter() {
		JPanel p = new JPanel(new BorderLayout(10, 10));
		p.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		p.add("Center", createLeftCenter());
		p.add("East", createRightCenter());
		JPanel north = new JPanel();
		title = new JLabel(text("title1"));
		title.setFont(LookAndFeel.LARGEBOLDFONT);
		north.add(title);
		p.add("North", north);
		return p;
	}

	private JPanel createLeftCenter() {
		JPanel p = new JPanel(new BorderLayout());
		treeTitle = new JLabel(text("Treeofpaths"));
		treeTitle.setFont(LookAndFeel.BOLDFONT);
		JPanel wrap = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wrap.add(treeTitle);
		p.add("North", wrap);
		p.add(createTree());
		return p;
	}

	/**
	 * Lays out one grid row per available file type, with a checkbox in the first column and the
	 * type's name in brackets in the second.
	 */
	private JPanel getBoxPanelPane() {
		JPanel boxPanel = new JPanel(new GridLayout(model
				.getAvailableFileTypes().length, 2));
		boxPanel.setBackground(Color.WHITE);
		boxes = new JCheckBox[model.getAvailableFileTypes().length];
		String extension = "";

		for (int i = 0; i < boxes.length; i++) {
			FileType fileType = model.getAvailableFileTypes()[i];
			extension = fileType.getExtension();
			boxes[i] = new JCheckBox(extension);
			boxes[i].setName(extension);
			boxPanel.add(boxes[i]);
			boxes[i].addActionListener(controller);
			boxes[i].setActionCommand("filterbox");
			JLabel label = new JLabel(new StringBuffer("  ( ").append(
					fileType.getName()).append(" )").toString());
			boxPanel.add(label);
			// Aktivieren der angezeigten Datentypen
			for (int j = 0; j < model.getSelectedFileTypes().length; j++) {
				if (model.getSelectedFileTypes()[j].getExtension().equals(
						model.getAvailableFileTypes()[i].getExtension())) {
					boxes[i].setSelected(true);
				}
			}
		}
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(boxPanel);
		panel.setBackground(Color.WHITE);
		return panel;
	}

	/**
	 * Replaces the scroll pane's content with a freshly built checkbox panel, then scrolls so the
	 * first selected type sits about four rows below the top.
	 */
	public void scrollToSelectedDatatype() {
		scrolly.setViewportView(getBoxPanelPane());

		// With no selected type there is nothing to scroll to, so the view is left where the new
		// content puts it.
		if (model.getSelectedFileTypes().length == 0)
			return;
		int sel = 0;
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i].getName().equals(
					model.getSelectedFileTypes()[0].getExtension())) {
				// With the first selected type at index 10, sel becomes 6; an index below 4 gives
				// a negative sel, and a type not found leaves sel at 0, so in both cases the view
				// stays at the top.
				sel = i - 4;
				break;
			}
		}
		// Row height is estimated as the whole view height divided by the number of boxes, so a
		// 400 pixel view with 20 boxes gives 20 pixels and sel 6 scrolls to 120.
		int hightOfOne = scrolly.getViewport().getViewSize().height
				/ boxes.length;
		int scrollTo = sel * hightOfOne;
		scrolly.getVerticalScrollBar().setValue(0);
		for (int i = 0; i < sel; i++) {
			scrolly.getVerticalScrollBar().setValue(scrollTo);
		}
	}

	private JPanel createRightCenter() {
		JPanel p = new JPanel(new BorderLayout(0, 40));

		// The same button serves both modes: switchToResult changes its command to "changepaths"
		// and its text to "Back", and switchToDirectory restores "calc".
		calc = new JButton(text("Countnow"));
		calc.setActionCommand("calc");
		calc.setIcon(new ImageIcon(Images.getWichtel()));
		calc.setHorizontalAlignment(SwingConstants.LEFT);
		calc.setIconTextGap(35);
		calc.setPreferredSize(new Dimension(255, 100));
		calc.addActionListener(controller);
		calc.setFocusable(false);
		p.add("South", calc);

		rightPanel = new JPanel(new BorderLayout());

		rightPanel.add(createFilterPanel());

		p.add(rightPanel);
		return p;
	}

	private JPanel createFilterPanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JLabel toDo = new JLabel(text("Datatypes"));
		toDo.setFont(LookAndFeel.BOLDFONT);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(toDo);

		JPanel center = new JPanel(new BorderLayout(0, 10));
		scrolly = new JScrollPane(getBoxPanelPane());
		// The scroll pane's own wheel listeners are removed first so that only the handler below
		// moves the view.
		MouseWheelListener[] listeners = scrolly.getMouseWheelListeners();
		for (int i = 0; i < listeners.length; i++) {
			scrolly.removeMouseWheelListener(listeners[i]);
		}
		// Each wheel event moves the bar a fixed 19 pixels in the rotation's direction, regardless
		// of how many notches turned; from 100, one step up gives 81, and the scroll bar's model
		// clamps values past either end.
		scrolly.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				int val = scrolly.getVerticalScrollBar().getValue();
				if (e.getWheelRotation() < 0) {
					val = (val - 15 - 4);
				} else {
					val = (val + 15 + 4);
				}
				scrolly.getVerticalScrollBar().setValue(val);
			}
		});
		center.add(scrolly);

		// Must run after scrolly is assigned, since it reads it; it also replaces the checkbox
		// panel created a few lines above with a new one and rebuilds boxes again.
		scrollToSelectedDatatype();

		filter = new JButton(text("Preferences"));
		filter.setActionCommand("filter");
		filter.addActionListener(controller);
		center.add("South", filter);

		panel.add("North", north);
		panel.add(center);
		return panel;
	}

	/**
	 * The left and right grids both have seven rows that line up by position: spacer, total, code,
	 * empty, comment, spacer, percentage; the right-hand labels stay empty until reNewResultArea
	 * fills them.
	 */
	public JPanel createResultPanel() {

		Color resultPanelColor = java.awt.Color.WHITE;

		JPanel panel = new JPanel(new BorderLayout());

		analysis = new JLabel(text("Analysisofpath"));
		analysis.setFont(LookAndFeel.BOLDFONT);
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(analysis);

		JPanel center = new JPanel(new BorderLayout(0, 10));

		JPanel content = new JPanel(new BorderLayout());
		JPanel result = new JPanel(new BorderLayout());

		result.add(content);
		result.setBorder(BorderFactory.createEtchedBorder());

		content.setBorder(BorderFactory.createEmptyBorder(15, 10, 15, 10));
		content.setBackground(resultPanelColor);

		resTitle = new ResLabel(this, "center");
		resTitle.setFont(LookAndFeel.BOLDFONT);
		resTitle.setForeground(Color.RED);
		// Stays as the heading until a node is shown, so the panel reads "no files found" when the
		// result tree has no selected path.
		resTitle.setText(text("Nofilesfoundx"));

		content.add("North", resTitle);

		JPanel grid = new JPanel(new BorderLayout());
		grid.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		JPanel east = new JPanel(new GridLayout(7, 1));
		JPanel west = new JPanel(new GridLayout(7, 1));

		east.setBackground(resultPanelColor);
		west.setBackground(resultPanelColor);
		grid.setBackground(resultPanelColor);

		west.add(new ResLabel(this, ""));
		ResLabel rl = new ResLabel(this, "left");
		rl.setText(text("Amountoflinesxx"));
		west.add(rl);
		ResLabel rl2 = new ResLabel(this, "left");
		rl2.setText(text("Codelinesxx"));
		west.add(rl2);
		ResLabel rl3 = new ResLabel(this, "left");
		rl3.setText(text("Emptylinesxx"));
		west.add(rl3);
		ResLabel rl4 = new ResLabel(this, "left");
		rl4.setText(text("Commentlinesxx"));
		west.add(rl4);
		west.add(new ResLabel(this, ""));
		ResLabel commentsInFile = new ResLabel(this, "left");
		commentsInFile.setText(text("Commentsinfilexx"));
		west.add(commentsInFile);

		resTotal = new ResLabel(this, "right");
		east.add(new ResLabel(this, ""));
		east.add(resTotal);
		resCodes = new ResLabel(this, "right");
		east.add(resCodes);
		resEmpties = new ResLabel(this, "right");
		east.add(resEmpties);
		resComments = new ResLabel(this, "right");
		east.add(resComments);
		east.add(new ResLabel(this, ""));
		resRel = new ResLabel(this, "right");
		east.add(resRel);

		childCount = new ResLabel(this, "center");
		childCount.setText(
				new StringBuffer("\".*\" ").append(text("slashfile")).toString());

		grid.add("North", childCount);
		grid.add("East", east);
		grid.add("West", west);

		content.add("Center", grid);

		clickToShowPanel = new JPanel(new GridLayout(1, 1));
		clickToShow1 = new ResLabel(this, "center");
		clickToShow1.setFont(LookAndFeel.BOLDFONT);
		clickToShowPanel.setBackground(resultPanelColor);
		clickToShowPanel.add(clickToShow1);
		clickToShowPanel.setBorder(BorderFactory.createEtchedBorder(
				EtchedBorder.RAISED, Color.WHITE, Color.WHITE));

		content.add("South", clickToShowPanel);

		center.add(result);

		// This local button is separate from the save menu item field of the same name, which the
		// mode switches enable and disable.
		JButton save = new JButton(text("Saveresults"));
		save.setActionCommand("save");
		save.addActionListener(controller);
		center.add("South", save);

		panel.add("North", north);
		panel.add(center);
		// Clicks anywhere on the result panel go to the controller, which is how the click hint
		// for files can be acted on.
		panel.addMouseListener(controller);

		return panel;
	}

	private JPanel createTree() {
		JPanel p = new JPanel(new GridLayout(1, 1));
		jTree = new JTree(dirTree.getRootNode());
		treeModel = (DefaultTreeModel) jTree.getModel();
		// All of the tree's default mouse listeners are removed, so clicks on the tree reach only
		// the controller.
		while (jTree.getMouseListeners().length > 0) {
			jTree.removeMouseListener(jTree.getMouseListeners()[0]);
		}

		jTree.addMouseListener(controller);

		jTree.setRootVisible(true);

		JScrollPane pane = new JScrollPane(jTree);
		p.add(pane);

		// With a toggle count of 20, double clicks no longer expand or collapse nodes.
		jTree.setToggleClickCount(20);

		showNewDirectoryTree();
		jTree.scrollPathToVisible(jTree.getSelectionPath());

		return p;
	}

	/**
	 * Sets the directory root, expands nodes, then restores the model's selection.
	 */
	private void showNewDirectoryTree() {
		treeModel.setRoot(dirTree.getRootNode());
		// getRowCount is re-read on each pass, so rows revealed by an expansion are visited too
		// and expansion continues down the tree.
		for (int i = 0; i < jTree.getRowCount(); i++) {
			TreePath path = jTree.getPathForRow(i);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
					.getLastPathComponent();
			if (node.getChildCount() > 0) {
				// Ersten Child holen
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node
						.getFirstChild();
				// A node is left collapsed when the model reports its first child's path as a
				// directory marker.
				if (!model.isPathToDirectoryMarker(new TreePath(child.getPath())))
					jTree.expandPath(path);
			}
		}
		updateSelection();
	}

	private void updateSelection() {
		// The list is expected to hold only TreePath objects; an empty list selects nothing after
		// the selection has been cleared.
		ArrayList selected = dirTree.getSelectedPaths();
		jTree.clearSelection();
		TreePath[] paths = new TreePath[selected.size()];
		for (int i = 0; i < selected.size(); i++) {
			paths[i] = (TreePath) selected.get(i);
		}
		jTree.setSelectionPaths(paths);
	}

	/**
	 * Expects the node's user object to be a FileWithInfos; any other type throws
	 * ClassCastException.
	 */
	public void showSelectedFileWithInfos(TreePath tp) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tp
				.getLastPathComponent();
		FileWithInfos file = (FileWithInfos) node.getUserObject();
		reNewResultArea(file);
	}

	public void switchToDirectory() {
		showsDirectoryTree = true;
		title.setText(text("title1"));
		treeTitle.setText(text("Treeofpaths"));
		calc.setActionCommand("calc");
		calc.setText(bundle.getString("Countnow"));
		calcItem.setEnabled(true);
		edit.setEnabled(true);
		changepaths.setEnabled(false);
		save.setEnabled(false);
		// The tree root is also reset inside showNewDirectoryTree, which additionally expands the
		// nodes and restores the selection.
		treeModel.setRoot(dirTree.getRootNode());

		// The filter panel is rebuilt rather than reused, so its checkboxes and scroll position
		// come fresh from the model.
		rightPanel.removeAll();
		rightPanel.add(createFilterPanel());
		rightPanel.repaint();

		// Tree aktualisieren
		showNewDirectoryTree();
		jTree.scrollPathToVisible(jTree.getSelectionPath());
	}

	public void switchToResult() {
		showsDirectoryTree = false;
		title.setText(text("title2"));
		treeTitle.setText(text("Results"));
		calc.setActionCommand("changepaths");
		calc.setText(bundle.getString("Back"));
		calcItem.setEnabled(false);
		edit.setEnabled(false);
		changepaths.setEnabled(true);
		save.setEnabled(true);
		// The result panel is rebuilt on every switch, so its labels start blank until a node is
		// shown.
		treeModel.setRoot(resultTree.getRootNode());

		rightPanel.removeAll();
		rightPanel.add(createResultPanel());
		rightPanel.repaint();

		// Tree aktualisieren
		for (int j = 0; j < resultTree.getSelectedPaths().size(); j++) {
			TreePath tp = (TreePath) resultTree.getSelectedPaths().get(j);
			jTree.expandPath(tp.getParentPath());
			if (j == 0) {
				jTree.setSelectionPath(tp);
				showSelectedFileWithInfos(tp);
			}
		}
		jTree.scrollPathToVisible(jTree.getSelectionPath());
	}

	/**
	 * Hier werden die Update-Aufrufe auf die richtigen Methoden weitergeleitet
	 */
	public void update(Observable obs, Object arg) {
		// Expects the model to pass a LinesOfCodeCounter.ObserversObject; any other argument
		// throws ClassCastException, and a null argument throws NullPointerException.
		global = ((LinesOfCodeCounter.ObserversObject) arg).getGlobal();
		message = ((LinesOfCodeCounter.ObserversObject) arg).getMessage();
		// Keys not listed here, and the two empty branches below, leave the window unchanged.
		if (global.equals("updateSelection")) {
			updateSelection();
		} else if (global.equals("calculationDone")) {
			switchToResult();
		} else if (global.equals("treeChanged")) {
			showNewDirectoryTree();
		} else if (global.equals("selectedDataTypesChanged")) {
		} else if (global.equals("emptyLimitChanged")) {
		}
	}
}
