/*
 * Modal dialog that collects a comment definition for one FileType and hands it to the
 * LinesOfCodeCounter. A comment is either a single-line marker or a begin/end pair. The
 * constructor centers the dialog over its owner and builds three rows: a combo box choosing single
 * or multi line, the begin and end fields, and OK/Cancel. One actionPerformed handles all three
 * sources. Cancel disposes, OK submits and disposes only when the model accepts, and any other
 * event comes from the combo box and toggles the end field.
 */
package view;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.CommentException;
import model.FileType;
import model.LinesOfCodeCounter;

import resources.WichtelFile;

/**
 * Gehoert zu {@link FilterDialog}
 * Dialog zur Erstellung eines neuen Kommentars.
 *
 */
@SuppressWarnings("serial")
public class NewComment extends JDialog implements ActionListener {
	private ResourceBundle bundle;
	
	// centerPart
	private JComboBox box;
	private JTextField startField;
	private JTextField endField;
	private JLabel endLabel;
	private LinesOfCodeCounter model;
	private FileType type;
	
	/**
	 * Erzeugt einen neuen Dialog.
	 * 
	 * @param owner - Referenz auf den erbauenden Dialog
	 * @param type - der Filter, dem der Kommentar zugewiesen wird.
	 * @param model - Modell des übergeordneten Fensters
	 * @throws HeadlessException
	 */
	public NewComment(Dialog owner, FileType type, LinesOfCodeCounter model) throws HeadlessException {
		// Passing true makes the dialog modal, so showing it blocks input to its owner until
		// dispose is called.
		super(owner,true);
		bundle = WichtelFile.getWichtelFile().getBundle();
		this.model=model;
		this.type=type;
		Rectangle bounds=owner.getBounds();
		Dimension dimension=owner.getSize();
		int width=405;		
		int height=210;
		int ownerWidth=dimension.width;
		int ownerHeight=dimension.height;
		int ownerX=(int)bounds.getX();
		int ownerY=(int)bounds.getY();
		// Centers over the owner: with the owner at x=100 and 805 wide, x becomes (805-405)/2+100
		// = 300, and the same is done vertically.
		setBounds((ownerWidth-width)/2+ownerX,(ownerHeight-height)/2+ownerY,width,height);
		setTitle(bundle.getString("Comment"));
		setResizable(false);
		
		// centerpart
		JPanel centerPanel=new JPanel(new GridLayout(3,1));
		// top to bottom: comboBox (single/multiple line)
		//				  optional content: multiple line: begin and end
		//				  Ok and Cancel
		
		//padding at border
		centerPanel.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
		// comboBox
		centerPanel.add(box());
		
		//begin and end panel
		JPanel beginEnd=new JPanel();
		beginEnd.add(begin());
		beginEnd.add(end());
		centerPanel.add(beginEnd);
		
		//ok and cancel buttons
		centerPanel.add(buttons());
		getContentPane().add(centerPanel);
		// Keeps keyboard focus off the combo box, while it still reacts to mouse selection.
		box.setFocusable(false);
	}

	public void actionPerformed(ActionEvent e) {
		String c=e.getActionCommand();
		if(c.equals("cancel"))
		{
			setVisible(false);
			dispose();
		}
		else if(c.equals("ok"))
		{
			// Index 0 is Single line, for which the end marker is sent as an empty string; only
			// for Multi line is the end field read and trimmed.
			boolean single=true;
			String end="";
			if(box.getSelectedIndex()==1)
			{
				single=false;
				end=endField.getText().trim();
			}
			try
			{
				// The model throws CommentException for input it rejects, and the message shown
				// covers empty input or an already existing comment; returning here leaves the
				// dialog open for correction.
				model.addCommentToFileType(single,startField.getText(),end,type);
			}catch(CommentException e1)
			{
				noCommentError();
				return;
			}
			setVisible(false);
			dispose();
		}
		else if(box.getSelectedIndex()==0)
		{
			// Any other command comes from the combo box, whose listener is this dialog; choosing
			// Single line greys out the end label and field.
			endField.setEnabled(false);
			endLabel.setEnabled(false);
		}
		else
		{
			// Multi line enables them so an end marker can be typed.
			endField.setEnabled(true);
			endLabel.setEnabled(true);
		}
	}
	private void noCommentError()
	{
		JOptionPane.showMessageDialog(this,bundle.getString("InputwasemptyorCommentalreadyexistsx"),bundle.getString("Commenterrorx"),JOptionPane.ERROR_MESSAGE);
	}
	private JPanel box() {
		String [] content= {bundle.getString("Singleline"),bundle.getString("Multiline")};
		box = new JComboBox<String>(content);
		box.addActionListener(this);
		JPanel tmp=new JPanel();
		tmp.add(box);
		return tmp;
	}
	private JPanel begin() {
		JLabel l = new JLabel(bundle.getString("Begin")+":");
		startField=new JTextField("",5);
		JPanel tmp=new JPanel(new FlowLayout(FlowLayout.RIGHT,10,5));
		tmp.add(l);
		tmp.add(startField);
		return tmp;
	}
	private JPanel end() {
		 endLabel = new JLabel(bundle.getString("End")+":");
		endField=new JTextField("",5);
		// Starts disabled because the combo box initially shows Single line at index 0.
		endField.setEnabled(false);
		endLabel.setEnabled(false);
		JPanel tmp=new JPanel(new FlowLayout(FlowLayout.RIGHT,10,5));
		tmp.add(endLabel);
		tmp.add(endField);
		return tmp;
	}
	private JPanel buttons() {
		JButton b=new JButton(bundle.getString("OK"));
		b.setActionCommand("ok");
		b.addActionListener(this);
		
		JButton c=new JButton(bundle.getString("Cancel"));
		c.setActionCommand("cancel");
		c.addActionListener(this);
		
		JPanel p=new JPanel(new FlowLayout(FlowLayout.CENTER,15,15));
		p.add(b);
		p.add(c);
		return p;
	}
}
