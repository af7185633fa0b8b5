/*
 * Builds the preferences dialog: the blank-line limit, the output format choice, buttons to add or
 * delete file types, and a table of comment definitions for the file type chosen in a combo box.
 * Below the table are new and delete comment buttons, with reset and OK buttons under the whole
 * section. Every button and the combo box send an action command string to one
 * FilterDialogController. That controller is created first with the model and this dialog, and it
 * also gets window and table mouse events. The model gives the starting values, the owner's
 * checkboxes give the starting file type, and the table's cells come from the controller's rowData
 * array.
 */
package view;

import controller.FilterDialogController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellRenderer;

import model.LinesOfCodeCounter;

import resources.LookAndFeel;
import resources.WichtelFile;

/**
 * This class lets the user edit the settings of the application. A ResourceBundle is needed to set the
 * GUI Components. This GUI-Class uses a FilterDialogController to do it's work.
 */
public class FilterDialog extends JDialog{
	private static final long serialVersionUID = 1L;
	private ResourceBundle bundle;
	/**
	 * Source of the starting values shown: file types, blank-line limit and output format.
	 */
	private LinesOfCodeCounter model;

	/**
	 * These components are public, so code holding this dialog, such as the controller built with
	 * it, can read and change them.
	 */
	public JTable table;
	public JComboBox currentFilter;
	public JTextField emptyLimit;
	private FilterDialogController controller;
	//Die Komponenten fuer das Ausgabeformat
	public JRadioButton csvFormat;


	/**
	 * Creates the FilterDialog centered on its owner.
	 *
	 */

	public FilterDialog(Frame owner, boolean modal, LinesOfCodeCounter model) throws HeadlessException {
		// The owner must be a MainWindow, since commentPanel casts it to read its checkboxes.
		super(owner, modal);
		this.model = model;
		bundle = WichtelFile.getWichtelFile().getBundle();
		// The controller has to exist before the panels are built, because every button, the combo
		// box and the table register it as their listener.
		controller = new FilterDialogController(model, this);

		Rectangle frameBounds = owner.getBounds();
		Dimension frameSize = owner.getSize();
		final int width = 540; final int height = 630;

		int framewidth = frameSize.width;
		int frameheight = frameSize.height;

		int frameoffsetx = (int) frameBounds.getX();
		int frameoffsety = (int) frameBounds.getY();

		// Centered on the owner: owner width minus 540, halved, plus the owner's x; the same for
		// height 630 and y.
		this.setBounds(((framewidth - width) / 2) + frameoffsetx, ((frameheight - height) / 2) + frameoffsety,
					width, height);
		this.setTitle(bundle.getString("Preferences"));
		this.setResizable(false);

		// Sub Panels
		JPanel content = new JPanel(new BorderLayout(20, 20));
		// The comment section fills the center; the empty-lines, output-format and file-type
		// section sits above it.
		content.add(commentPanel((MainWindow) owner), BorderLayout.CENTER);
		content.add(BorderLayout.NORTH, emptyPanel());

		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(content);


		// The controller closes the dialog itself once the limit is valid.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(controller);

	}

	/** Das Panel mit dem Ausgabeformat */
	private JPanel outputFormatPanel(){
		//Ein Panel für das Ausgabeformat
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		//Die Komponenten für das Ausgabeformat:

		csvFormat = new JRadioButton(bundle.getString("tableformat"), model.isCsvFormat());
		// The two buttons start opposite each other from the model's flag, and the ButtonGroup
		// keeps only one selected afterwards, so the csvFormat field alone tells which format is
		// chosen.
		final JRadioButton listFormat = new JRadioButton(bundle.getString("listformat"), !(csvFormat.isSelected()));

		final ButtonGroup butGroup = new ButtonGroup();
		butGroup.add(csvFormat);
		butGroup.add(listFormat);

		p.add(listFormat);
		p.add(csvFormat);
		csvFormat.setFont(LookAndFeel.CHECKBOXFONT);
		listFormat.setFont(LookAndFeel.CHECKBOXFONT);

		//Tilte für das Panel
		TitledBorder tb1 = BorderFactory.createTitledBorder(bundle.getString("outputformat"));
		tb1.setTitleFont(LookAndFeel.BOLDFONT);
		p.setBorder(tb1);
		return p;
	}

	/**
	 * Utility method
	 *
	 * @return Panel with the comment table of the selected file type and the OK and reset buttons
	 */

	private JPanel commentPanel(MainWindow owner) {
		JPanel panel = new JPanel(new BorderLayout());
		
		// Row to select the filefilter
		currentFilter = new JComboBox(model.getAvailableFileTypes());
		currentFilter.setPreferredSize(new Dimension(210, 30));
		// Takes the index of the first checked box among the owner's boxes, or 0 if none is
		// checked, and uses it as the combo index, so the boxes and getAvailableFileTypes are
		// expected in the same order.
		int sel = 0;
		for(int i=0; i<owner.boxes.length; i++) {
			if(owner.boxes[i].isSelected()) {
				sel=i;
				break;
			}
		}
		// The selection is set before the controller is attached, so this first choice sends it no
		// action event.
		currentFilter.setSelectedIndex(sel);
		currentFilter.addActionListener(controller);
		currentFilter.setActionCommand("currentfilter");
		
		
		
		JPanel bottom = new JPanel(new GridLayout(1, 2, 5 , 5));

		JButton newComment = new JButton(bundle.getString("OnewComment"));
		JButton delComment = new JButton(bundle.getString("DeleteComment"));
		// The controller tells the buttons apart by these action command strings.
		newComment.setActionCommand("newComment");
		newComment.addActionListener(controller);
		delComment.setActionCommand("delComment");
		delComment.addActionListener(controller);

		bottom.add(newComment);
		bottom.add(delComment);

		bottom.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.add(BorderLayout.SOUTH, bottom );


		JPanel wrap = new JPanel(new BorderLayout(5, 5));

		// Creates and fills the table field; this has to happen before the next line wraps it in a
		// scroll pane.
		table();
		JScrollPane pane = new JScrollPane(table);
		pane.getViewport().setBackground(Color.WHITE);
		wrap.add(pane);

		JPanel ttp = new JPanel(new GridLayout(1, 1));

		JLabel tableTitle = new JLabel(bundle.getString("Commentsfordatatypexx"), SwingConstants.CENTER);
		tableTitle.setFont(LookAndFeel.BOLDFONT);


		
		JPanel tt = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 5));
		tt.add(tableTitle);
		tt.add(currentFilter);

		wrap.add(BorderLayout.NORTH, tt);

		ttp.add(wrap);

		wrap.setBorder(BorderFactory.createEtchedBorder());
		ttp.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		panel.add(ttp);



		TitledBorder tb1 = BorderFactory.createTitledBorder(bundle.getString("Commentlinesdetection"));
		tb1.setTitleFont(LookAndFeel.BOLDFONT);
		panel.setBorder(tb1);
		
		
		
		
		
		// Add the ressetDefaults Button below
		JPanel wrapy = new JPanel(new BorderLayout(0, 10));


		
		// Reset and OK sit side by side in one row below the whole comment section.
		JPanel buttons = new JPanel(new GridLayout(1,2));
		// Add a OK button below
		JButton ok = new JButton(bundle.getString("OK"));
		ok.setActionCommand("ok");
		ok.addActionListener(controller);
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okPanel.add(ok);
	

		JButton resetDefaults = new JButton(bundle.getString("resetdefaults"));
		resetDefaults.setActionCommand("resetdefaults");
		resetDefaults.addActionListener(controller);

		JPanel resetDefaultsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		resetDefaultsPanel.add(resetDefaults);
		buttons.add(resetDefaultsPanel);
		buttons.add(okPanel);



		wrapy.add(BorderLayout.SOUTH,buttons );
		wrapy.add(panel);

		return wrapy;
	}

	private void table() {
		// The field is set before updateTable runs, so anything that call reaches through this
		// dialog finds the new table.
		table = new JTable();
		controller.updateTable();
		// The renderer is registered for the class column 0 reports once updateTable has run, so
		// it draws every column of that class. It builds a new text field for each cell. In column
		// 0 a Boolean true shows the Singleline text and false shows Multiline; other cells show
		// rowData's toString().
		table.setDefaultRenderer(table.getColumnClass(0), new TableCellRenderer() {

			public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				JTextField field = new JTextField();
				field.setHorizontalAlignment(SwingConstants.CENTER);
				field.setFont(LookAndFeel.STANDARDFONT);
				field.setBorder(null);
				if(isSelected)
					field.setBackground(LookAndFeel.SELECTION);

				if(column == 0) {
					String s = bundle.getString("Multiline");
					if ((Boolean) controller.rowData[row][column]) s = bundle.getString("Singleline");

					field.setText(s);
					return field;
				}
				field.setText(controller.rowData[row][column].toString());
				return field;
			}

		});
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(19);
		// Removes every mouse listener, including the look-and-feel one that selects rows on
		// click, so mouse clicks on the table reach only the controller.
		while(table.getMouseListeners().length > 0)
			table.removeMouseListener(table.getMouseListeners()[0]);
		table.addMouseListener(controller);
	}

	private JPanel emptyPanel() {
		JPanel wrap = new JPanel(new BorderLayout(0, 20));
		JPanel wrap2 = new JPanel(new BorderLayout(0, 20));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

		// Row for the limit
		JLabel label1 = new JLabel(bundle.getString("emptyinfo1"));
		// Filled with the model's current limit and two columns wide; the entered text is not
		// checked here.
		emptyLimit = new JTextField(new StringBuffer(String.valueOf(model.getBlankLineLimit())).toString(), 2);
		JLabel label2 = new JLabel(bundle.getString("emptyinfo2"));

		panel.add(label1);
		panel.add(emptyLimit);
		panel.add(label2);

		TitledBorder tb1 = BorderFactory.createTitledBorder(bundle.getString("Emptylinesdetection"));
		tb1.setTitleFont(LookAndFeel.BOLDFONT);
		panel.setBorder(tb1);
		wrap2.add(panel);
		wrap2.add(outputFormatPanel(), BorderLayout.SOUTH);
		wrap.add(wrap2);


		// Panel below - for editing filetypes

		wrap.add(BorderLayout.SOUTH, typePanel());



		return wrap;
	}


	/**
	 * The file type buttons only send newtype and deltype to the controller, which decides what
	 * they do.
	 */
	private JPanel typePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		TitledBorder tb1 = BorderFactory.createTitledBorder(bundle.getString("Editdatatypes"));
		JButton newtype = new JButton(bundle.getString("Createnew"));
		newtype.addActionListener(controller);
		newtype.setActionCommand("newtype");
		JButton deltype = new JButton(bundle.getString("Deletefiletypenow"));
		deltype.addActionListener(controller);
		deltype.setActionCommand("deltype");

		JPanel bottom = new JPanel(new GridLayout(1, 2, 5 , 5));


		bottom.add(newtype);
		bottom.add(deltype);

		bottom.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.add(BorderLayout.SOUTH, bottom );


		tb1.setTitleFont(LookAndFeel.BOLDFONT);
		panel.setBorder(tb1);
		return panel;

	}
}
