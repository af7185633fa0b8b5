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
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import model.FileType;
import model.FileTypeException;
import model.LinesOfCodeCounter;

import resources.WichtelFile;

/**
 * This dialog is shown, whenever the user wants to delete a file type from
 * the list of available types. The last remaining type can't be deleted.
 */
public class DeleteFileType extends JDialog implements ActionListener {

  /**
   * the resources of the GUI
   */
  private ResourceBundle bundle;

  /**
   * the JComboBox
   */
  private JComboBox box;

  /**
   * the LinesOfCodeCounter model
   */
  private LinesOfCodeCounter model;

  /**
   * the FilterDialog instance to register the GUI to the parent GUI
   */
  private FilterDialog owner;

  /**
   * Creates the Dialog
   * 
   * @param owner
   *          the owning Dialog
   * @param model
   *          the model of the program from which the file type is removed
   */
  public DeleteFileType(FilterDialog owner, LinesOfCodeCounter model)
      throws HeadlessException {
    super(owner, true);
    bundle = WichtelFile.getWichtelFile().getBundle();
    this.model = model;
    this.owner = owner;
    Rectangle ownerBounds = owner.getBounds();
    Dimension ownerSize = owner.getSize();
    int width = 405;
    int height = 195;
    int ownerBoundedWidth = ownerSize.width;
    int ownerBoundedHeight = ownerSize.height;
    int ownerX = (int) ownerBounds.getX();
    int ownerY = (int) ownerBounds.getY();
    setBounds(ownerX + (ownerBoundedWidth - width) / 2, ownerY
        + (ownerBoundedHeight - height) / 2, width, height);
    setTitle(bundle.getString("Deleteadatatype"));
    setResizable(false);

    JPanel content = new JPanel(new GridLayout(2, 1));
    JLabel t = new JLabel(bundle
        .getString("PleasechoseaDatatypex"), JLabel.CENTER);
    JPanel p = new JPanel(new GridLayout(2, 1));
    p.add(t);
    p.add(box());
    content.add(p);
    content.setBorder(BorderFactory
        .createEmptyBorder(15, 15, 0, 15));
    // The "South" constraint has no effect in a GridLayout, so the buttons simply fill the second
    // row of the grid.
    content.add("South", buttons());
    getContentPane().add(content);
  }

  /**
   * handles the buttons: cancel closes the dialog, ok deletes the selected
   * file type
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String c = e.getActionCommand();
    if (c.equals("cancel")) {
      this.setVisible(false);
      this.dispose();
    } else if (c.equals("ok")) {
      FileType type = (FileType) box.getSelectedItem();
      if (type == null) {
        return;
      }
      // At least one available type must remain, so deleting the only entry left in the box is
      // refused.
      if (box.getItemCount() == 1) {
        JOptionPane.showMessageDialog(this, bundle
            .getString("Youcantdeletethelastdatatypex"), bundle
            .getString("Lastdatatypex"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      // The type is removed from the owner's filter list and from this box before the model, so
      // both lists change even if the model throws.
      owner.currentFilter.removeItem(type);
      box.removeItem(type);
      try {
        // A FileTypeException from the model is ignored, so the type has already gone from both
        // lists even if the model still holds it.
        model.removeAvailableFileType(type);
      } catch (FileTypeException e1) {
        // ignored
      }
      this.setVisible(false);
      this.dispose();
    }
  }

  /**
   * creates the panel with the file type selection
   * 
   * @return the panel
   */
  private JPanel box() {
    box = new JComboBox(model.getAvailableFileTypes());
    // The combo box shares this listener, but its events carry their own action command and match
    // neither button.
    box.addActionListener(this);
    JPanel p = new JPanel(new BorderLayout(0, 0));
    p.add("North", box);
    return p;
  }

  /**
   * creates the buttonpanel
   * 
   * @return this panel
   */
  private JPanel buttons() {
    JButton button = new JButton(bundle.getString("Deletefiletypenow"));
    button.setActionCommand("ok");
    button.addActionListener(this);
    JButton cancel = new JButton(bundle.getString("Cancel"));
    cancel.setActionCommand("cancel");
    cancel.addActionListener(this);
    JPanel wrap = new JPanel(new FlowLayout(FlowLayout.CENTER, 15, 15));
    wrap.add(button);
    wrap.add(cancel);
    return wrap;
  }
}
