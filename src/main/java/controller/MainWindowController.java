package controller;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import model.DirectoryTree;
import model.FileType;
import model.FileTypeException;
import model.FileWithInfos;
import model.LinesOfCodeCounter;

import resources.WichtelFile;

import view.CountDialog;
import view.FileViewer;
import view.FilterDialog;
import view.Help;
import view.Info;
import view.MainWindow;
import view.ParsingDialog;

/**
 * 
 * Controller for main GUI of the application.
 */
public class MainWindowController implements ActionListener, MouseListener, WindowListener, ComponentListener {

	/**
	 * reference to view
	 */	
	MainWindow view;
	
	
	/**
	 * the bundle to get the text of the choosen language
	 */
	ResourceBundle bundle;

	
	/**
	 * reference to model
	 */
	LinesOfCodeCounter model;

	
	/**
	 * tree structure of the selected directory
	 */
	private DirectoryTree dirTree;

	
	/**
	 * sets the view and the model
	 * 
	 * @param view
	 *            the view of this controller
	 * @param model
	 *            the model of this controller
	 */
	public MainWindowController(MainWindow view, LinesOfCodeCounter model) {
		super();
		this.view = view;
		this.model = model;		
		this.dirTree = model.getDirectoryTree();
		this.bundle = WichtelFile.getWichtelFile().getBundle();

	}

	/**
	 * Returns true if the user clicked on the control expand icon.
	 */
	public boolean isExpandIcon(MouseEvent e, TreePath selPath) {
		/*
		 * the pixel area in which the control expand area lies.
		 */
		int max = 20;
		// the x and y distance from the Point where the user clicked to
		// the nearest nodes position on which the user has clicked to be near
		// the control icon
		// INFO: getPathBounds return the nodes bounds (size and position of
		// target node) of the node given in selPath
		int x = ((int) view.jTree.getPathBounds(selPath).getX()) - e.getX();
		// Negative x means the click lies right of the node's left edge; the test below needs the
		// click left of it, within 20 pixels.
		int y = ((int) view.jTree.getPathBounds(selPath).getY()) - e.getY();
		if ((x < max) && (x > 0)) {
			// y must be negative, so the click is below the node's top edge but less than 20
			// pixels down, within a normal row height.
			if ((y < 0) && (y > -max)) {
				return true;
			}
		}
		return false;
	}

	
	private void handleMouseForDirectoryTree(MouseEvent e) {
		// handles almost all cases of mouseclicked on a node
		TreePath selPath = view.jTree.getPathForLocation(e.getX(), e.getY());
		if (e.getClickCount() == 1) {
			// handles all cases of single clicking:
			if (selPath != null) {
				// single click on valid treepath
				// handle the selection of this DefaultMutableTreeNode
				this.dirTree.selectionHandling(selPath);
			} else {
				/*
				 * single click outside valid treepath region (possibly over a
				 * control icon for expansion)
				 */

				/*
				 * the closest path is used, which leads to a more relaxed way
				 * of control-icon-handling
				 */
				selPath = view.jTree.getClosestPathForLocation(e.getX(), e.getY());
				// getClosestPathForLocation can return null on an empty tree, which isExpandIcon
				// does not check.
				if (isExpandIcon(e, selPath)) {
					handleExpansionOfDirectoryTree(selPath);
				}
			}
		} else // doubleclicking can only be handled on valid treepath
		{
			if (selPath != null) {
				this.dirTree.selectionHandling(selPath);

				handleExpansionOfDirectoryTree(selPath);
			}
		}
	}

	
	/**
	 * handles pressing the mouse on the result tree.
	 * 
	 * @param e	the MouseEvent. It can also have a JPanel as source.
	 */
	private void handleMouseForResultTree(MouseEvent e) {
		// handles almost all cases of mouseclicked on a node
		TreePath selPath = view.jTree.getPathForLocation(e.getX(), e.getY());
		if (e.getClickCount() == 1) {
			/*
			 * handles all cases of single clicking:
			 */
			if (e.getSource() instanceof JPanel) {
				/*
				 * case: single click on the endless cell renderer (to a leaf).
				 */
				this.showFileViewer(this.view.jTree.getSelectionPath());
			} else if (selPath != null) {
				/*
				 * case: single click on valid treepath.
				 */

				// handle the selection of this DefaultMutableTreeNode
				this.view.jTree.setSelectionPath(selPath);
				// Updates the detail display for the node clicked, not the earlier selection.
				this.view.showSelectedFileWithInfos(selPath);
			} else {
				/*
				 * single click outside valid treepath region (possibly over a
				 * control icon for expansion). the closest path is used,
				 * which leads to a more relaxed way of control-icon-handling.
				 */
				selPath = this.view.jTree.getClosestPathForLocation(e.getX(), e.getY());
				if (isExpandIcon(e, selPath)) {
					this.handleExpansionOfResultTree(selPath);
				}
			}
		} else if (!(e.getSource() instanceof JPanel)) {
			/*
			 * doubleclicking can only be handled on valid treepath.
			 */
			if (selPath != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
				// A double click on a file opens the viewer for the current selection, which the
				// first click of the pair has just set.
				if (node.isLeaf()) {
					this.showFileViewer(this.view.jTree.getSelectionPath());
				}
				else {
					this.handleExpansionOfResultTree(selPath);
				}
			}
		}
	}
	
	
	public void mousePressed(MouseEvent e) {
		// Triple and further clicks are ignored, so fast repeated clicks do not toggle expansion
		// again.
		if (e.getClickCount() > 2) {
			return;
		}
		
		if (this.view.showsDirectoryTree) {
			// Directory browsing is blocked until at least one file type is selected.
			if (this.model.getSelectedFileTypes().length == 0) {
				JOptionPane.showMessageDialog(view, bundle.getString("Pleasechooseadatatypex"), bundle.getString("Nodatatypex"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			this.handleMouseForDirectoryTree(e);
	
		}
		else {
			this.handleMouseForResultTree(e);
		}
	}
	

	/**
	 * sets the right action on expanding or collapsing directory.
	 * 
	 * @param selPath
	 *            the selected treepath - necessary to find the apropriate
	 *            action if any is wanted
	 */
	private void handleExpansionOfDirectoryTree(TreePath selPath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
		if (!node.isLeaf() && !node.isRoot()) {
			if (this.view.jTree.isExpanded(selPath)) {
				this.dirTree.collapsePath(selPath);
			} else if (this.view.jTree.isCollapsed(selPath)) {
				this.dirTree.expandPath(selPath);
			}
		}
	}

	
	/**
	 * sets the right action on expanding or collapsing directory in the result tree.
	 * 
	 * @param selPath the selected treepath - necessary to find the apropriate
	 * action if any is wanted
	 */
	private void handleExpansionOfResultTree(TreePath selPath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
		if (!node.isLeaf() && !node.isRoot()) {
			if (this.view.jTree.isExpanded(selPath)) {
				this.view.jTree.collapsePath(selPath);
			} else if (this.view.jTree.isCollapsed(selPath)) {
				this.view.jTree.expandPath(selPath);
			}
		}
	}
	
	
	/**
	 * Makes the FileViewer launching itself.
	 * 
	 * @param selPath	the selected treepath - should lead to a file.
	 */
	private void showFileViewer(TreePath selPath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)selPath.getLastPathComponent();
		/*
		 * the user object of the node is the file with its infos.
		 */
		final FileWithInfos file = (FileWithInfos) node.getUserObject();
		// Directory nodes carry a FileWithInfos too; only files open a viewer.
		if (!file.isFile()) {
			return;
		}
		/*
		 * launches the file viewer if clicked on a file.
		 */
		
		final ParsingDialog pdia =  new ParsingDialog(view);
		pdia.setVisible(true);
		
		
		// Parsing runs off the event thread so the UI keeps painting; the Swing calls inside this
		// thread run outside the event dispatch thread.
		Thread thread = new Thread(){
			
			public void run(){
			
				try {
					// On IOException the dialog is closed before the error message, so the message
					// is not hidden behind it.
					model.parseFileWithLines(file);
				}
				catch (IOException ex) {
					pdia.setVisible(false);
					pdia.dispose();
					JOptionPane.showMessageDialog(view, new StringBuffer(bundle.getString("CouldnotreadFilexx")).append(System.getProperty("line.separator")).append(ex.getMessage()).toString(), bundle.getString("Fileerrorx"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				FileViewer edi = new FileViewer(view, file);
				pdia.setVisible(false);
				pdia.dispose();
				edi.show();	
				
			}
			
		}; 
		
		thread.start();
		
	}
	
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		if (command.equals("english")){
			this.changeLanguage(Locale.ENGLISH);
		}
		else if (command.equals("german")){
			this.changeLanguage(Locale.GERMAN);
		}
		else if (command.equals("info")) {
			Info info = new Info(this.view);
			info.show();
		}
		else if (command.equals("help")) {
			Help help = new Help(this.view);
			help.show();
		}
		else if (command.equals("changepaths")) {			
			this.view.switchToDirectory();
		}
		else if (command.equals("exit")){
			try {
				this.model.saveWichtel();
			}
			catch (IOException ex) {
				ioError();
			}
			// Exits even if saving the settings failed, after the error is shown.
			System.exit(0);
		}
		else if (command.equals("calc")) {
			manageCalculations();
		}
		else if (command.equals("filterbox")) {
			JCheckBox box = (JCheckBox)e.getSource();
			
			FileType ft = null;
			
			// The position of the checkbox in boxes must match the order of getAvailableFileTypes;
			// if no box matches, ft stays null.
			for (int i = 0; i < this.view.boxes.length; i++) {
				if (box.equals(this.view.boxes[i])) {
					ft = this.model.getAvailableFileTypes()[i];
					break;
				}
			}
			
			if (box.isSelected()) {
				try {
					this.model.addSelectedFileType(ft);
				}
				catch (FileTypeException ex) {
					// A rejected selection is dropped without a message, leaving the checkbox
					// ticked.
					return;
				}
			}
			else {
				this.model.removeSelectedFileType(ft);
			}
		}
		else if (command.equals("filter")) {
			FilterDialog filter = new FilterDialog(this.view, true, this.model);
			filter.setVisible(true);
			
			// Runs after the filter dialog closes, assuming FilterDialog is modal because of its
			// true argument.
			this.view.scrollToSelectedDatatype();
		}
		else if (command.equals("save")) {
			this.saveResult();
		}

	}
	
	
	private void saveResult(){
		
		if (!this.model.hasResultsToSave()){
			JOptionPane.showMessageDialog(this.view, bundle.getString("Noresultsfoundtobesavedx"), bundle.getString("NothingToSave"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		File path = WichtelFile.getWichtelFile().getPathToStoreResultsIn();
		JFileChooser chooser = new JFileChooser(path);
		
		String[] txt = {"txt"};
		String[] csv = {"csv"};
		
		FileNameExtensionFilter txtfilter = new FileNameExtensionFilter(bundle.getString("Textfile"), txt);
		chooser.setFileFilter(txtfilter);
		
		FileNameExtensionFilter csvfilter = new FileNameExtensionFilter(bundle.getString("CSVTable"), csv);
		chooser.setFileFilter(csvfilter);
		
		// Default file name uses the date in the user's chosen locale, so its format follows the
		// language setting.
		String d = DateFormat.getDateInstance(DateFormat.MEDIUM, WichtelFile.getWichtelFile().getLocale()).format(new Date());
		
		boolean storecsv = this.model.isCsvFormat();
		// storecsv holds the saved preference so the save dialog can change the format for this
		// file only; it is restored at the end.
		boolean iscsv = storecsv;
		
		// The filter set last becomes the active one, so csv is preselected only when the stored
		// format is csv.
		chooser.setFileFilter(txtfilter);
		
		if (iscsv) {
			chooser.setFileFilter(csvfilter);
		}
		
		String s = new StringBuffer("LOCWResult_").append(d).toString();
		chooser.setSelectedFile(new File(s));
			
		if (chooser.showSaveDialog(this.view) == JFileChooser.APPROVE_OPTION) {
			
			File file = chooser.getSelectedFile();
			
			// A filter chosen in the dialog decides the format and appends a missing extension,
			// for example "LOCWResult_x" becomes "LOCWResult_x.csv".
			if (chooser.getFileFilter().equals(csvfilter)) {
				iscsv = true;
				if (!file.getName().endsWith(".csv")) {
					file = new File(new StringBuffer(file.getAbsolutePath()).append(".csv").toString());
				}
			}
			else if (chooser.getFileFilter().equals(txtfilter)) {
				iscsv = false;
				if (!file.getName().endsWith(".txt")) {
					file = new File(new StringBuffer(file.getAbsolutePath()).append(".txt").toString());
				}
			}
			else {
				// With the all-files filter the extension decides; an unknown extension is saved
				// as text with ".txt" appended.
				if (file.getName().endsWith(".txt")) {
					iscsv = false;
				}
				else if (file.getName().endsWith(".csv")) {
					iscsv = true;
				}
				else {
					iscsv = false;
					if (!file.getName().endsWith(".txt")) {
						file = new File(new StringBuffer(file.getAbsolutePath()).append(".txt").toString());
					}
				}
			}
			
			// Applied before saving so saveResults writes in the format picked here rather than
			// the stored preference.
			this.model.setCsvFormat(iscsv);
			
			if (file.exists()) {
				if (JOptionPane.showConfirmDialog(this.view, bundle.getString("FilealreadyexistsxOverwritex"), bundle.getString("Overwritefilex"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					try {
						this.model.saveResults(file);
					}
					catch(IOException e){
						ioError();
					}
					
				}
			}
			else {
				try {
					this.model.saveResults(file);
				}
				catch(IOException e){
					ioError();
				}
			}
			
			// The folder is remembered even if the user declined to overwrite or the write failed.
			WichtelFile.getWichtelFile().setPathToStoreResultsIn(file.getParentFile());
			this.model.setCsvFormat(storecsv);
		}
		
	}
	
	
	private void ioError() {
		JOptionPane.showMessageDialog(this.view, this.bundle.getString("IOError"), this.bundle.getString("IOErrortitle"), JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	private void manageCalculations() {
		if (this.view.jTree.getSelectionPath() == null) {
			JOptionPane.showMessageDialog(this.view, bundle.getString("Pleasechooseapathx"), bundle.getString("Nopathx"), JOptionPane.INFORMATION_MESSAGE);
		}
		else if (this.model.getSelectedFileTypes().length == 0) {
			JOptionPane.showMessageDialog(this.view, bundle.getString("Pleasechooseadatatypex"), bundle.getString("Nodatatypex"), JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			// Counting runs on its own thread; the modal CountDialog gets the thread so it can
			// follow its progress.
			Thread thread = new Thread(){
			
				public void run(){
					try {
						model.countLinesOfCode();
						return;
					}
					catch (IOException ex) {
						JOptionPane.showMessageDialog(view, new StringBuffer(bundle.getString("CouldnotreadFilexx")).append(System.getProperty("line.separator")).append(ex.getMessage()).toString(), bundle.getString("Fileerrorx"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}; 
		
			thread.start();
			
			// Shown after start, since a modal dialog blocks here until it closes.
			CountDialog countDialog = new CountDialog(this.view, true, thread, this.model);
			countDialog.show(); 
			
		}
	}
	
	
	/**
	 * Changes the language after confirmation, saves the settings and exits.
	 * 
	 * @param locale	the Locale object of the new language. 
	 */
	private void changeLanguage(Locale locale){
		
		if (locale.equals(WichtelFile.getWichtelFile().getLocale())){
			return;
		}
	
		// A local bundle in the new language, so the restart prompt is shown in the language being
		// switched to.
		ResourceBundle bundle = ResourceBundle.getBundle("resources/Language", locale);
	
		String[] s = new String[2];
		s[0] = bundle.getString("OK");
		s[1] = bundle.getString("Cancel");
	
		// Option 0 is "OK"; cancelling or closing the dialog keeps the current language.
		if (JOptionPane.showOptionDialog(this.view, bundle.getString("PleaserestarttheprogramtochangetheLanguagex"), bundle.getString("Changelanguage"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, s, null) == 0) {
			// The locale takes effect only after a restart, so settings are saved and the program
			// exits.
			WichtelFile.getWichtelFile().setLocale(locale);
			
			try {
				this.model.saveWichtel();
			}
			catch (IOException e) {
				this.ioError();
			}
			
			System.exit(0);
		}
	
	}
	
	
	public void windowClosing(WindowEvent e) {
		try {
			this.model.saveWichtel();
		}
		catch (IOException ex) {
			this.ioError();
		}
		System.exit(0);
	}

	

	public void mouseEntered(MouseEvent e) {
		
	}

	
	public void mouseExited(MouseEvent e) {
		
	}

	
	public void mouseReleased(MouseEvent e) {
		
	}

	
	public void mouseClicked(MouseEvent e) {
		
	}

	
	public void windowIconified(WindowEvent e) {
		
	}

	
	public void windowDeiconified(WindowEvent e) {
		
	}

	
	public void windowOpened(WindowEvent e) {
		
	}

	
	public void windowClosed(WindowEvent e) {
		
	}

	
	public void windowActivated(WindowEvent e) {
		
	}

	
	public void windowDeactivated(WindowEvent e) {
		
	}


	public void componentShown(ComponentEvent e) {
		
	}


	public void componentHidden(ComponentEvent e) {
		
	}


	public void componentMoved(ComponentEvent e) {
		
	}


	/**
	 * Enforces a minimum size of 800 by 600; for example 700 by 650 becomes 800 by 650.
	 */
	public void componentResized(ComponentEvent e) {
		Rectangle rect = this.view.getBounds();
		int height = (int)rect.getHeight();
		int width = (int)rect.getWidth();
		boolean tooSmall = false;
		
		if (width < 800) {
			width = 800;
			tooSmall =true;
		}
		
		if (height < 600) {
			height = 600;
			tooSmall = true;
		}
		
		if (tooSmall){
			// Resizable is turned off and on around setSize to force the new size onto the window.
			this.view.setResizable(false);
			this.view.setSize(width, height);
			this.view.setResizable(true);
		}
	}

}
