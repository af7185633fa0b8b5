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
		LookAndFeel feel = new LookAndFeel();
  	// Anlegen der GUI
		MainWindow window = new MainWindow();

	}

}
