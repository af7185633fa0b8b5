/*
 * Small fixed-size frame telling the user that parsing is in progress. It is centered over the
 * given frame c and shows one bold, centered label with the localized message. The constructor
 * only builds the window and never makes it visible.
 */
package view;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import resources.Images;
import resources.LookAndFeel;
import resources.WichtelFile;

/**
 * einfaches fenster, welches eine nachricht dass gerade geparsd wird darstellt.
 *
 */
@SuppressWarnings("serial")
public class ParsingDialog extends JFrame{
	
	public ParsingDialog(JFrame c) {
		Rectangle bounds=c.getBounds();
		Dimension dimension=c.getSize();
		ResourceBundle bundle=WichtelFile.getWichtelFile().getBundle();
		setIconImage(Images.getWichtel());
		
		int width=300;
		int height=105;
		int ownerWidth=dimension.width;
		int ownerHeight=dimension.height;
		int ownerX=(int)bounds.getX();
		int ownerY=(int)bounds.getY();
		// With c 600 wide at x=50, x becomes (600-300)/2+50 = 200, and the same is done
		// vertically.
		setBounds((ownerWidth-width)/2+ownerX,(ownerHeight-height)/2+ownerY,width,height);
		setTitle(bundle.getString("Onemomentplease"));
		setResizable(false);
		JLabel centerPart= new JLabel(bundle.getString("Parsingfilex"),SwingConstants.CENTER);
		centerPart.setFont(LookAndFeel.BOLDFONT);
		getContentPane().add(centerPart);
		
		
	}
}
