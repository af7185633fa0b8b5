package view;

import resources.LookAndFeel;


public class LinesOfCodeWichtel {

/**
 * The main class of this application.
 *
 *
 */
	public static void main (String args[]) {
		// Initialisierung des LookAndFeels
		new LookAndFeel();
  	// Anlegen der GUI
		new MainWindow();

	}

}
