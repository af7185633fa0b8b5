package resources;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.SystemColor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A class which preselects some default Fonts and Colors and sets the
 * MetalLookAndFeel for the GUI.
 */
public class LookAndFeel {

  /**
   * This value is the default fontsize of the GUI
   */
  public static final int FONTSIZE = 15;

  /**
   * this is the default font of the GUI (Vera)
   */
  public static Font STANDARDFONT;

  /**
   * this is the font which is used for checkboxes in the GUI (Lucida Sans)
   */
  public static Font CHECKBOXFONT;

  /**
   * this is a bold font, which is used in buttons, panels and headers of
   * tables (bold Lucida Sans)
   */
  public static Font BOLDFONT;

  /**
   * This is a larger bold font (bold Lucida Sans).
   */
  public static Font LARGEBOLDFONT;

  /**
   * This color is used to highlight selected objects.
   */
  public static Color SELECTION;

  /**
   * This is the background grey of panels in the default LookAndFeel.
   */
  public static Color GRAY;

  /**
   * Constructor initializes colors, fonts and uses a default Java look and
   * feel. The default locale is set to the language stored in the settings
   * file.
   */
  public LookAndFeel() {
    // The default locale is set first so that all Swing components created afterwards use the
    // language stored in the settings.
    Locale.setDefault(WichtelFile.getWichtelFile().getLocale());
    UIDefaults uid = UIManager.getDefaults();
    // These colours are read from the defaults before the Metal look and feel is installed, so
    // they reflect the look and feel that was active when this constructor ran.
    SELECTION = uid.getColor("Tree.selectionBackground");
    GRAY = uid.getColor("Panel.background");
    CHECKBOXFONT = new Font("Lucida Sans", Font.PLAIN, FONTSIZE);
    // The large bold font is 7 points above the base size, so 22 with FONTSIZE at 15.
    LARGEBOLDFONT = new Font("Lucida Sans", Font.BOLD, FONTSIZE + 7);
    BOLDFONT = new Font("Lucida Sans", Font.BOLD, FONTSIZE);
    try {
      InputStream stream;
      // The TrueType file is loaded from the resources package. If it is missing, the stream is
      // null, and STANDARDFONT may stay null because any exception is only printed.
      stream = LookAndFeel.class.getResourceAsStream("VeraSe.ttf");
      STANDARDFONT = Font.createFont(Font.TRUETYPE_FONT, stream);
      stream.close();
      // createFont returns a font of size 1, so it has to be derived to the base size of 15 before
      // it can be used.
      STANDARDFONT = STANDARDFONT.deriveFont(Font.PLAIN, FONTSIZE);
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    } catch (FontFormatException e1) {
      e1.printStackTrace();
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    try {
      // The look and feel is installed before the font and colour keys below are put, so that
      // these overrides are written into the defaults after it is set.
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
    } catch (ClassNotFoundException e) {
      System.out.println("Look and Feel not found!");
    } catch (InstantiationException e) {
      System.out.println("Look and Feel not found!");
    } catch (IllegalAccessException e) {
      System.out.println("Look and Feel not found!");
    } catch (UnsupportedLookAndFeelException e) {
      System.out.println("Look and Feel not found!");
    }
    uid.put("Button.font", BOLDFONT);
    uid.put("Panel.font", BOLDFONT);
    // If the TrueType font failed to load, these keys are set to null, and the components fall
    // back to the look and feel's own font.
    uid.put("Label.font", STANDARDFONT);
    uid.put("Label.foreground", SystemColor.BLACK);
    uid.put("TextField.font", STANDARDFONT);
    uid.put("TextField.foreground", SystemColor.BLACK);
    uid.put("TextField.background", SystemColor.WHITE);
    uid.put("TextArea.font", STANDARDFONT);
    uid.put("TextArea.foreground", SystemColor.BLACK);
    uid.put("TextArea.background", SystemColor.WHITE);
    uid.put("Menu.font", STANDARDFONT);
    uid.put("MenuItem.font", STANDARDFONT);
    uid.put("CheckBox.font", CHECKBOXFONT);
    uid.put("CheckBox.focus", SystemColor.controlShadow);
    uid.put("Checkbox.select", SystemColor.controlLtHighlight);
    uid.put("CheckBox.background", SystemColor.WHITE);
    uid.put("CheckBox.foreground", SystemColor.BLACK);
    uid.put("ComboBox.font", STANDARDFONT);
    uid.put("ComboBox.background", SystemColor.WHITE);
    uid.put("ComboBox.foreground", SystemColor.BLACK);
    uid.put("Table.font", STANDARDFONT);
    uid.put("TableHeader.font", BOLDFONT);

  }
}
