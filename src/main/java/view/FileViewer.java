/*
 * Shows one parsed source file in its own window: a summary of total, code, comment and empty line
 * counts and the comment percentage, then one row per parsed line. The constructor centers the
 * frame over the main window and puts the panel from createLabelArea in a scroll pane, replacing
 * its wheel scrolling. createLabelArea reads the counts and the ParsedLine list from the
 * FileWithInfos. It colors the summary and line rows with the same three color fields. gap pads
 * the running numbers so the text after them starts in a steady column.
 */
package view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import model.FileWithInfos;
import model.ParsedLine;

import resources.Images;
import resources.LookAndFeel;
import resources.WichtelFile;

/**
 * Simple Window to view a file with the parsed line information in it.
 */


public class FileViewer extends JFrame{

	private ResourceBundle bundle;

	/**
	 * Background for comment rows and the comment summary; emptyCol and codeCol do the same for
	 * empty lines and code lines.
	 */
	private Color commentCol = LookAndFeel.SELECTION;
	private Color emptyCol = LookAndFeel.GRAY;
	private Color codeCol = Color.WHITE;

	private JScrollPane scrolly;


/**
 * The constructor of this class takes the file and creates a new window with the evaluation of this file.
 *
 * @param mainWindow The refence to the MainWindow
 * @param file The given file to view
 */

	public FileViewer(MainWindow mainWindow, FileWithInfos file) {
		bundle = WichtelFile.getWichtelFile().getBundle();

		Rectangle frameBounds = mainWindow.getBounds();
		Dimension frameSize = mainWindow.getSize();
		final int width = 705; final int height = 510;

		int framewidth = frameSize.width;
		int frameheight = frameSize.height;

		int frameoffsetx = (int) frameBounds.getX();
		int frameoffsety = (int) frameBounds.getY();

		// Centers the 705 by 510 frame over the main window: a 1000 by 700 window at (100, 50)
		// gives x = (1000 - 705) / 2 + 100 = 247 and y = (700 - 510) / 2 + 50 = 145.
		this.setBounds(((framewidth - width) / 2) + frameoffsetx, ((frameheight - height) / 2) + frameoffsety,
					width, height);
		this.setTitle(file.getName());
		this.setIconImage(Images.getWichtel());

		scrolly = new JScrollPane(createLabelArea(file));
		// The scroll pane's own wheel listeners are removed so that only the fixed step below
		// moves the view.
		MouseWheelListener[] lis = scrolly.getMouseWheelListeners();
		for (int i = 0; i < lis.length; i++) {
			scrolly.removeMouseWheelListener(lis[i]);
		}

		scrolly.addMouseWheelListener(new MouseWheelListener() {

			public void mouseWheelMoved(MouseWheelEvent e) {
				// Each wheel event moves the view 19 pixels up or down, whatever its rotation
				// count; setValue keeps the result inside the scroll bar's range.
				int val = scrolly.getVerticalScrollBar().getValue();
				if(e.getWheelRotation() < 0) {
					val=val-15-4;
				}
				else {
					val=val+15+4;
				}
				scrolly.getVerticalScrollBar().setValue(val);
			}


		});
		this.getContentPane().add(scrolly);
	}

/**
 * Creates the PopUpWindow content with the parsed lines of the given file.
 *
 * @param file The input file
 * @return The panel with the summary and the parsed lines
 */

	private JPanel createLabelArea(FileWithInfos file) {
		// Raw list; every element is cast to ParsedLine in the loop below.
		ArrayList lines = file.getParsedLines();

		// Create infopanel
		JPanel area = new JPanel(new GridLayout(lines.size() + 11, 1));
		// The grid has 11 header rows before the line rows: this blank, the total, a blank, the
		// code, comment and empty counts, a blank, the percentage, a blank, the divider and a last
		// blank. Adding or removing a header field means changing the 11.
		JTextField tf = new JTextField(" ");
		tf.setBorder(null);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);

		tf = new JTextField(new StringBuffer("     ").append(file.getTotalAmountOfLines()). append(" " ).
							append(bundle.getString("isthetotalamountoflinesinthisfilex")).toString());
		tf.setBorder(null);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);
		tf = new JTextField(" ");
		tf.setBorder(null);
		area.add(tf);

		// Code lines are those that are neither empty nor comment: 40 total with 8 empty and 12
		// comment lines shows [ 32 ].
		tf = new JTextField(new StringBuffer("   [ ").append(file.getTotalAmountOfLines() -
				file.getEmptyLines() - file.getCommentLines()).append(" ]\t").append(bundle.getString("Codelinesx")).toString());
		tf.setBorder(null);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);

		tf = new JTextField(new StringBuffer("   { ").append(file.getCommentLines()).append(" }\t").
				append(bundle.getString("highlighted1")).toString());
		tf.setBorder(null);
		tf.setBackground(commentCol);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);

		tf = new JTextField(new StringBuffer("  < ").append(file.getEmptyLines()).append(" >\t").
				append(bundle.getString("highlighted2")).toString());
		tf.setBorder(null);
		tf.setBackground(emptyCol);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);

		tf = new JTextField(" ");
		tf.setBorder(null);
		area.add(tf);

		// Integer percentage, truncated: 12 comment lines of 40 gives 1200 / 40 = 30, and 7 of 30
		// gives 23. With no comment lines it stays 0 without dividing.
		int percent=0;
		if(file.getCommentLines() != 0){
			percent = ((file.getCommentLines() * 100) / file.getTotalAmountOfLines());
		}
		tf = new JTextField(new StringBuffer("     ").append(percent).
				append(" ").append(bundle.getString("percentofthetotalamountoflinesarecommentlinesx")).toString());
		tf.setBorder(null);
		tf.setFont(LookAndFeel.BOLDFONT);
		area.add(tf);

		tf = new JTextField(" ");
		tf.setBorder(null);
		area.add(tf);

		tf = new JTextField("------------------------------------------------------------------------------------------");
		tf.setBorder(null);
		area.add(tf);
		tf = new JTextField(" ");
		tf.setBorder(null);
		area.add(tf);

		// Create lines panel
		int lineNumber = 1; int emptyNumber = 1; int codeNumber = 1; int commentNumber = 1;

		// Each line gets one class, checked in this order: empty, then comment, else code.
		// lineNumber counts every row; the other counters count only their own class. All start at
		// 1. After the post-increment, lineNumber-1 is the value just printed, so gap pads that
		// number.
		for(int i=0; i<lines.size(); i++) {
			ParsedLine line = (ParsedLine) lines.get(i);
			JTextField field;
			if(line.isEmpty()) {
					// If the third row is the first empty line, it reads "3)", six spaces, "<1>",
					// six spaces, then the line's text.
					field = new JTextField(new StringBuffer(String.valueOf(lineNumber++)).append(")")
										.append(gap(lineNumber-1, 6)).append("<")
										.append(emptyNumber++).append(">")
										.append(gap(emptyNumber-1, 6)).append(line.getLine()).toString());
					field.setBackground(emptyCol);
			}
			else if(line.isComment()) {
					field = new JTextField(new StringBuffer(String.valueOf(lineNumber++)).append(")")
										.append(gap(lineNumber-1, 6)).append(" {")
										.append(commentNumber++).append("}")
										.append(gap(commentNumber-1, 6)).append(line.getLine()).toString());
					field.setBackground(commentCol);
			}
			else {
					field = new JTextField(new StringBuffer(String.valueOf(lineNumber++)).append(")")
										.append(gap(lineNumber-1, 6)).append(" [").append(codeNumber++).append("]")
										.append(gap(codeNumber-1, 6)).append(line.getLine()).toString());
					field.setBackground(codeCol);
			}
			field.setFont(LookAndFeel.BOLDFONT);
			field.setBorder(null);
			area.add(field);

		}
		return area;
	}

    // Padding so that numbers of different digit counts line up
    private String gap(int n, int rel){
    	StringBuffer gap=new StringBuffer("");
    	// Pads with rel minus the digit count plus one spaces, so digits and padding fill rel + 1
    	// characters: n = 7 gives 6 spaces; n = 123 gives floor(log10 123) = 2 and 4 spaces. n
    	// must be at least 1, and every caller passes a counter that starts there.
    	double magnitude=Math.floor(Math.log(n)/Math.log(10)) ;
    	int count=(int) (rel-magnitude);
    	for (int i=0; i<count; i++){
    		gap.append(" ");
    	}
 		return gap.toString();
    }


}
