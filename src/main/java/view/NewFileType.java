/*
 * Modal dialog that registers a new file type from an extension and a type name, prefilled with
 * ".java" and "JAVA". On OK it passes both texts to LinesOfCodeCounter.addAvailableFileType. If
 * that succeeds, it rebuilds the owner FilterDialog's currentFilter list from the model's
 * available types, selects the new type, then disposes. Rejected input shows an error and keeps
 * the dialog open, while Cancel just disposes.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.FileType;
import model.FileTypeException;
import model.LinesOfCodeCounter;

import resources.WichtelFile;

/**
 * Gehoert zu {@link FilterDialog}
 * Dialog zur Erstellung eines neuen Datentyps.
 *
 */
@SuppressWarnings("serial")
public class NewFileType extends JDialog implements ActionListener {
	private ResourceBundle bundle;
	private JTextField extensionField; // enthält Dateiendung
	private JTextField nameField;	// enthält Dateityp
	private JLabel nameLabel; // label für Texfield von Dateityp
	/**
	 * Kept so the OK handler can refresh and select in the owner's currentFilter after adding.
	 */
	private FilterDialog owner;
	private LinesOfCodeCounter model;
	
	public NewFileType(FilterDialog owner, LinesOfCodeCounter model) throws HeadlessException {
		super(owner,true);
		bundle = WichtelFile.getWichtelFile().getBundle();
		this.model=model;
		this.owner=owner;
		Rectangle bounds=owner.getBounds();
		Dimension dimension=owner.getSize();
		int width=405;
		int height=225;
		int ownerWidth=dimension.width;
		int ownerHeight=dimension.height;
		int ownerX=(int)bounds.getX();
		int ownerY=(int)bounds.getY();
		// Same centering as the comment dialog: an owner 805 wide at x=100 gives x =
		// (805-405)/2+100 = 300.
		setBounds((ownerWidth-width)/2+ownerX,(ownerHeight-height)/2+ownerY,width,height);
		setTitle(bundle.getString("PleasechoseaDatatypex"));
		setResizable(false);
		
		JPanel p = new JPanel(new BorderLayout(5,10));
		JLabel upperLabel=new JLabel(bundle.getString("PleasechoseaDatatypex"),SwingConstants.CENTER);
		
		//padding
		p.setBorder(BorderFactory.createEmptyBorder(15, 15, 5, 15));
		JPanel centerPanel=new JPanel(new GridLayout(4,1));
		centerPanel.add(upperLabel);
		// The empty panel fills the second of the four grid rows as a spacer between the heading
		// and the input rows.
		centerPanel.add(new JPanel());
		centerPanel.add(extension());
		centerPanel.add(name());
		p.add(centerPanel);
		p.add(BorderLayout.SOUTH,buttons());
		getContentPane().add(p);
		setResizable(false);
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
			FileType type=null;
			try
			{
				// The model either returns the created FileType, used below for selection, or
				// throws FileTypeException, whose message covers empty input or a duplicate type.
				type=model.addAvailableFileType(extensionField.getText(),nameField.getText());
			}catch(FileTypeException e1)
			{
				typeError();
				return;
			}
			// A fresh combo model is built from the model's current list so the added type
			// appears; this runs only after a successful add.
			owner.currentFilter.setModel(new DefaultComboBoxModel<FileType>(model.getAvailableFileTypes()));
			owner.currentFilter.setSelectedItem(type);
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Shows a modal error message over this dialog; the OK handler returns afterwards so the
	 * entries can be corrected.
	 */
	public void typeError() {
		JOptionPane.showMessageDialog(this,bundle.getString("Inputwasemptyordatatypealreadyexistsx"),bundle.getString("Datatypeerrorx"),JOptionPane.ERROR_MESSAGE);
	}


	private JPanel extension()
	{
		JLabel l = new JLabel(bundle.getString("Extension")+":");
		extensionField=new JTextField(".java",10);
		JPanel tmp=new JPanel(new GridLayout(1,2,10,5));
		tmp.add(l);
		tmp.add(extensionField);
		return tmp;
	}
	
	private JPanel name()
	{
		nameLabel = new JLabel(bundle.getString("TypeName")+":");
		nameField=new JTextField("JAVA",10);
		JPanel tmp=new JPanel(new GridLayout(1,2,10,5));
		tmp.add(nameLabel);
		tmp.add(nameField);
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
