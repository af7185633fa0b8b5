package view;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import model.LinesOfCodeCounter;

import resources.LookAndFeel;
import resources.WichtelFile;

/**
 * A dialog which is used to inform the user about the progress of
 * calculations.
 */
public class CountDialog extends JDialog implements ActionListener {

  /**
   * the global label shows the current phase in a bold font, the message
   * label shows the current action
   */
  private JLabel globalLabel, messageLabel;

  /**
   * cancels the current process of the calculation
   */
  private JButton cancel;

  /**
   * the thread which runs the calculation
   */
  private Thread thread;

  /**
   * the progressbar shows the amount of files parsed so far
   */
  private JProgressBar bar;

  /**
   * amount of files to parse
   */
  private int amount;

  /**
   * an integer that saves the current progress of the parsing
   */
  private int current;

  /**
   * true, once the progressbar is shown
   */
  private boolean showsBar;

  /**
   * the timer polls the model periodically for its progress
   */
  private Timer timer;

  /**
   * the last global message read from the model; it decides how the dialog is
   * updated
   */
  private String globalMessage;

  /**
   * a panel which shows first the message label and later the progressbar
   */
  private JPanel change;

  /**
   * the resources depending on the language set of the file
   */
  private ResourceBundle bundle;

  /**
   * model of the program
   */
  private LinesOfCodeCounter model;

  /**
   * Creates a new Countdialog object.
   * 
   * @param owner
   *          needed to register the dialog to its parent and to calculate its
   *          correct position
   * @param modal
   *          defines if the dialog is modal
   * @param thread
   *          the thread parsing the files
   * @param model
   *          the model with all the files and parsing progress
   */
  public CountDialog(JFrame owner, boolean modal, Thread thread,
      LinesOfCodeCounter model) {
    super(owner, modal);
    this.thread = thread;
    bundle = WichtelFile.getWichtelFile().getBundle();
    this.model = model;
    // The dialog is centred on its owner frame: with the owner at x=100 and 1005 wide, the left
    // edge is 100 + (1005 - 405) / 2 = 400.
    Rectangle ownerBounds = owner.getBounds();
    Dimension ownerSize = owner.getSize();
    int width = 405;
    int height = 150;
    int ownerWidth = ownerSize.width;
    int ownerHeight = ownerSize.height;
    int ownerX = (int) ownerBounds.getX();
    int ownerY = (int) ownerBounds.getY();
    setBounds(ownerX + (ownerWidth - width) / 2, ownerY
        + (ownerHeight - height) / 2, width, height);
    setTitle(bundle.getString("Onemomentplease"));
    setResizable(false);
    globalLabel = new JLabel("", JLabel.CENTER);
    globalLabel.setFont(LookAndFeel.BOLDFONT);
    messageLabel = new JLabel("");
    change = new JPanel(new GridLayout(1, 1));
    change.setBorder(BorderFactory
        .createEmptyBorder(10, 10, 10, 10));
    change.add(messageLabel);
    cancel = new JButton(bundle.getString("Cancel"));
    cancel.setActionCommand("cancel");
    cancel.addActionListener(this);
    JPanel content = new JPanel(new GridLayout(3, 1));
    content.add(globalLabel);
    content.add(change);
    JPanel button = new JPanel(new FlowLayout());
    button.add(cancel);
    content.add(button);
    getContentPane().add(content);
    // The model is polled every 300 ms on the event thread, so the counting thread never touches
    // Swing directly.
    timer = new Timer(300, this);
    timer.start();
    globalLabel.setText(bundle.getString("Calculationstarts"));
    messageLabel.setText(" ");
    showsBar = false;
  }

  /**
   * reacts on the cancel-button and, on timer events, updates the global
   * label with the model's current message.
   */
  public void actionPerformed(ActionEvent e) {
    // timer events carry no action command
    if (e.getActionCommand() != null) {
      // Cancelling only interrupts the worker thread; the counter has to check the interrupt flag
      // itself in order to stop.
      thread.interrupt();
      exit();
    } else {
      globalMessage = model.getGlobalActionMessage();
      // The model reports that it has finished through this fixed string, while the other phases
      // are compared against localized bundle texts, so both sides must use the same bundle.
      if (globalMessage.equals("endOfCalculation")) {
        exit();
      } else if (globalMessage.equals(bundle.getString("Parsingfiles"))) {
        current = model.getCurrentParsedFileNumber();
        // The first parsing tick swaps the message label for a progress bar sized to the total
        // number of files; later ticks only move the bar.
        if (!showsBar) {
          showsBar = true;
          amount = model.getAmountOfFilesToParse();
          bar = new JProgressBar(0, amount);
          bar.setStringPainted(true);
          change.removeAll();
          change.add(bar);
          change.revalidate();
          change.repaint();
        } else {
          bar.setValue(current);
        }
        // Example label: "File  12  of  40", rebuilt on every tick.
        bar.setString(bundle.getString("File") + "  " + current + "  "
            + bundle.getString("of") + "  " + amount);
      } else if (globalMessage.equals(bundle.getString("Searchingforfiles"))) {
        messageLabel.setText(model.getCurrentActionMessage());
      }
      globalLabel.setText(globalMessage);
    }
  }

  /**
   * stops the timer, hides and disposes the dialog.
   */
  private void exit() {
    timer.stop();
    this.setVisible(false);
    this.dispose();
  }
}
