/*
 * Opens a help window centered on the screen that lists the localized help texts, one per line,
 * above an OK button that closes it.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import resources.Images;
import resources.LookAndFeel;
import resources.WichtelFile;

public class Help extends JFrame implements ActionListener{

	/**
	 * Number of help keys read, help1 through help18; a missing key makes getString throw
	 * MissingResourceException.
	 */
	private static final int LINESOFHELP=18;
	
	public Help(MainWindow mainWindow) {
		
		String help;
		ResourceBundle bundle = WichtelFile.getWichtelFile().getBundle();
		
		
// Das DesktopRectangle
		Dimension screenSize = getToolkit().getScreenSize();
		final int width = 600; final int height = 480;
		
		int screenwidth = screenSize.width;
		int screenheight = screenSize.height;
		
		this.setBounds(((screenwidth - width) / 2), ((screenheight - height) / 2), width, height);
		this.setTitle(bundle.getString("WhatcanIdox"));
		this.setIconImage(Images.getWichtel());

			
		JPanel content = new JPanel(new BorderLayout(10, 10));
		
		
		
		JButton button = new JButton(bundle.getString("OK"));

		JTextArea area = new JTextArea();
		// Disabled so the text can't be edited, with black disabled text and the panel's
		// background so it still reads like a label.
		area.setEnabled(false);
		area.setDisabledTextColor(Color.BLACK);
		area.setBackground(content.getBackground());
		
		area.setFont(LookAndFeel.BOLDFONT);
		String n=System.getProperty("line.separator");
				
		
		
		//Alle Hilfetexte werden nacheinander abgearbeitet
		for (int i=1; i<=LINESOFHELP; i++){
            // Each text gets a leading space and the platform line separator.
            help="help"+i;
			area.append(new StringBuffer(" ").append(bundle.getString(help)).append(n).toString());
		}
		
				
				
			content.add(area);
			
				
			
			
				
			button.setActionCommand("ok");
			button.addActionListener(this);
			JPanel p = new JPanel();
			p.add(button);
			content.add(BorderLayout.SOUTH, p);
		
		content.add(area);
		
		content.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		getContentPane().add(content);			
				
	}
		
				
	
	
	
	

	public void actionPerformed(ActionEvent e) {

			// Any action closes and releases the window, whatever its command.
			setVisible(false);
		dispose();
		}
	
}
