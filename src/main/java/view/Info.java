/*
 * Shows a modal dialog centered on its owner with localized info texts, then fixed contact and
 * version lines, and an OK button that closes it. actionPerformed handles the button; one more
 * command, bank1, shows an extra message instead of closing.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import resources.LookAndFeel;
import resources.WichtelFile;

/**
 * Just a simple modal Frame with informations about the application.
 *
 */
public class Info extends JDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Read in the constructor and kept for actionPerformed.
	 */
	private ResourceBundle bundle;

	/**
	 * Creates a simple Info PopUp with information about this application.
	 */

	public Info(JFrame owner) {
		// Modal, so the owner is blocked until the dialog closes.
		super(owner, true);
		initialize();
		bundle = WichtelFile.getWichtelFile().getBundle();
		Rectangle frameBounds = owner.getBounds();
		Dimension frameSize = owner.getSize();
		final int width = 510; final int height = 405;

		int framewidth = frameSize.width;
		int frameheight = frameSize.height;

		int frameoffsetx = (int) frameBounds.getX();
		int frameoffsety = (int) frameBounds.getY();

		// These 510 by 405 bounds, centered like the other dialogs, replace the size set in
		// initialize().
		this.setBounds(((framewidth - width) / 2) + frameoffsetx,
				((frameheight - height) / 2) + frameoffsety, width, height);
		this.setTitle(bundle.getString("Information"));
		this.setResizable(false);

		JPanel content = new JPanel(new BorderLayout());
		content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		JTextArea area = new JTextArea();
		area.setEnabled(false);
		area.setDisabledTextColor(Color.BLACK);
		area.setBackground(content.getBackground());
		area.setFont(LookAndFeel.BOLDFONT);
		String n=System.getProperty("line.separator");

		// setText starts the text with info1 and a blank line; the appends after it add the other
		// keys with one, two or three separators to space the paragraphs.
		area.setText(new StringBuffer(String.valueOf(bundle.getString("info1"))).append(n).append(n).toString());
		area.append(new StringBuffer(String.valueOf(bundle.getString("info2"))).append(n).toString());
		area.append(new StringBuffer(String.valueOf(bundle.getString("info3"))).append(n).toString());
		area.append(new StringBuffer(String.valueOf(bundle.getString("info4"))).append(n).append(n).toString());
		area.append(new StringBuffer(String.valueOf(bundle.getString("info5"))).append(n).append(n).toString());
		area.append(new StringBuffer(String.valueOf(bundle.getString("info6"))).append(n).append(n).append(n).toString());
		// These last three lines are fixed text, not taken from the bundle.
		area.append(new StringBuffer("Homepage:\twww.loc-tool.example/LinesOfCodeWichtel").append(n).toString());
		area.append(new StringBuffer("E-Mail:\tLinesOfCodeWichtel@loc-tool.example").append(n).toString());
		area.append(new StringBuffer("Version:\t1.4 ( 7/2008 )").append(n).toString());

		content.add(area);

		JPanel but = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));

		// Button to finish the about
		JButton ok = new JButton(bundle.getString("OK"));
		ok.addActionListener(this);
		but.add(ok);


		content.add(BorderLayout.SOUTH, but);
		getContentPane().add(content);

	}

	private void initialize() {
		this.setSize(new Dimension(355, 282));

	}

	public void actionPerformed(ActionEvent e) {
		// The OK button sets no command, so its command is its label text. This branch runs only
		// for an event whose command is the literal bank1. It shows the bank2, bank3 and bank4
		// texts in an information box titled with the bank1 text.
		if(e.getActionCommand().equals("bank1")) {
			String n = System.getProperty("line.separator");
			JOptionPane.showMessageDialog(this,
					new StringBuffer(String.valueOf(bundle.getString("bank2"))).append(n).append(n)
					.append(bundle.getString("bank3")).append(n).append(bundle.getString("bank4")).toString(),
					bundle.getString("bank1"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			// Any other command hides and releases the dialog.
			this.setVisible(false);
			this.dispose();
		}
	}

}
