/*
 * Drives the filter dialog. It shows the comment markers of the file type chosen in the view's
 * combo box as a three-column table, and opens dialogs that add or delete file types and comments.
 * On OK or on window close, it checks the blank-line limit before storing that limit and the CSV
 * flag in the model. updateTable rebuilds comments and rowData together, so a selected table row
 * indexes straight into comments.
 */
package controller;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import model.Comment;
import model.FileType;
import model.LinesOfCodeCounter;

import resources.WichtelFile;

import view.DeleteFileType;
import view.FilterDialog;
import view.NewComment;
import view.NewFileType;

/**
 * Controller for FilterDialog
 */
public class FilterDialogController implements MouseListener, ActionListener, WindowListener {


	/**
	 * reference to model
	 */
	private LinesOfCodeCounter model;
	
	
	/**
	 * reference to view
	 */
	private FilterDialog view;
	
	
	/**
	 * Column headers from the language bundle, in the same order as the row cells built by
	 * updateTable.
	 */
	public Object[] colNames; 
	
	
	public Object[][] rowData;
	
	/**
	 * Comments of the current filter type, in table-row order; deleting a comment depends on this
	 * alignment.
	 */
	public Comment[] comments;
	
	/**
	 * the bundle to get the text of the choosen language
	 */
	private ResourceBundle bundle;
	
	
	public FilterDialogController(LinesOfCodeCounter model, FilterDialog view){
		this.model = model;
		this.view = view;
		this.bundle = WichtelFile.getWichtelFile().getBundle();
		this.colNames = new Object[3];
		this.colNames[0] = this.bundle.getString("Type");
		this.colNames[1] = this.bundle.getString("Begin");
		this.colNames[2] = this.bundle.getString("End");

	}
	
	
	/**
	 * sets the row selected 
	 */
	public void mouseClicked(MouseEvent e) {
		Point p = new Point(e.getX(),e.getY());
		int row = this.view.table.rowAtPoint(p);
		this.view.table.getSelectionModel().setSelectionInterval(row, row);
	}
	
	
	public void updateTable(){
		// The combo box index picks from getAvailableFileTypes, so the combo's order must match
		// the model's array.
		this.comments = this.model.getAvailableFileTypes()[this.view.currentFilter.getSelectedIndex()].getComments();
		this.rowData = new Object[this.comments.length][3];
		for (int i = 0; i < comments.length; i++) {
			// The first column holds a Boolean from isSingleLine under the Type header.
			this.rowData[i][0] = new Boolean(this.comments[i].isSingleLine());
			this.rowData[i][1] = this.comments[i].getStart();
			this.rowData[i][2] = this.comments[i].getEnd();
		}
		
		// Each refresh installs a new table model, so any earlier row selection is lost.
		DefaultTableModel m = new DefaultTableModel(rowData, this.colNames);
		
		this.view.table.setModel(m);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		
		
		if (command.equals("currentfilter")) {
			this.updateTable();
		}
		else if (command.equals("newtype")) {
			NewFileType n = new NewFileType(this.view, this.model);
			n.setVisible(true);
		}
		else if (command.equals("deltype")) {
			DeleteFileType del = new DeleteFileType(this.view, this.model);
			del.setVisible(true);
		}
		else if (command.equals("delComment")) {
			int row = this.view.table.getSelectedRow();
			// getSelectedRow gives -1 when no row is selected, so nothing is removed.
			if (row == -1){
				return;
			}
			this.model.removeCommentFromFileType(this.comments[row], (FileType)this.view.currentFilter.getSelectedItem());
			this.updateTable();
			
		}
		else if (command.equals("newComment")) {
			NewComment nc = new NewComment(this.view, (FileType)this.view.currentFilter.getSelectedItem(), this.model);
			nc.setVisible(true);
			// The table is rebuilt as soon as setVisible returns.
			this.updateTable();
		}
		else if (command.equals("resetdefaults")) {
			int res = JOptionPane.showConfirmDialog(view, bundle.getString("Optionswillresettodefault"), bundle.getString("resetdefaults"), JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
				model.resetDefaults();
				// Resetting closes the dialog without reading or checking the blank-line limit
				// field.
				view.setVisible(false);
				view.dispose();
			}
		}
		else if (command.equals("ok")) {
			this.exit();
		}
	}

	public void windowClosing(WindowEvent e) {
		exit();
	}
	
	
	private void exit(){
		
		int parse = this.model.getBlankLineLimit();
		
		try{
			// For example, "3" is stored as the limit, while "12" or "x" shows a warning and keeps
			// the dialog open.
			parse = Integer.parseInt(this.view.emptyLimit.getText());
		}
		catch (Exception ex){
			this.wrongEmptyLimit();
			return;
		}

		if (parse < 0 || parse > 9){
			this.wrongEmptyLimit();
			return;
		}
		else {
			// Both settings are written only after the limit passes the 0 to 9 check.
			this.model.setCsvFormat(this.view.csvFormat.isSelected());
			this.model.setBlankLineLimit(parse);
			this.view.setVisible(false);
			this.view.dispose();
		}
		
	}
	
	
	private void wrongEmptyLimit(){
		// The two bundle messages are joined by the platform line separator.
		JOptionPane.showMessageDialog(view, new StringBuffer(this.bundle.getString("wrongemptylimit1")).append(System.getProperty("line.separator")).append(this.bundle.getString("wrongemptylimit2")).toString());
	}

	
	public void windowDeactivated(WindowEvent e) {
		
	}

	
	public void windowDeiconified(WindowEvent e) {
		
	}

	
	public void windowIconified(WindowEvent e) {
		
	}

	
	public void windowOpened(WindowEvent e) {
		
	}

	
	public void mouseExited(MouseEvent e) {
		
	}

	public void mousePressed(MouseEvent e) {
		
	}

	
	public void windowActivated(WindowEvent e) {
		
	}


	public void windowClosed(WindowEvent e) {
	
	}


	public void mouseEntered(MouseEvent e) {
	
	}


	public void mouseReleased(MouseEvent e) {
		
	}

}
