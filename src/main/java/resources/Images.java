package resources;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A class which loads all images needed for the GUI and provides them through
 * static methods.
 */
public class Images {

  /**
   * the Wichtel image
   */
  private static Image wichtel;

  /**
   * the image for the German language set
   */
  private static ImageIcon german;

  /**
   * the image for the English language set
   */
  private static ImageIcon english;

  /**
   * Returns the Wichtel image for the GUI
   * 
   * @return the Wichtel image
   */
  public static Image getWichtel() {
    // The image is loaded once and cached in a static field, so later calls return the same
    // instance without touching the toolkit again.
    if (wichtel != null) {
      return wichtel;
    }
    // getResource returns null if Wichtel.gif is not beside this class on the classpath; the
    // toolkit then gets a null URL.
    URL imageURL = Images.class.getResource("Wichtel.gif");
    Image i = Toolkit.getDefaultToolkit().getImage(imageURL);
    // Wait until the image is loaded.
    MediaTracker mt = new MediaTracker(new JPanel());
    mt.addImage(i, 0);
    try {
      // An interrupt ends the wait early and is swallowed, so the cached image may still be
      // loading.
      mt.waitForAll();
    } catch (InterruptedException e) {
    }
    wichtel = i;
    return i;
  }

  /**
   * Returns the image of the German flag for the GUI
   * 
   * @return the image of the German flag
   */
  public static ImageIcon getGerman() {
    if (german != null) {
      return german;
    }
    URL imageURL = Images.class.getResource("german.png");
    Image i = Toolkit.getDefaultToolkit().getImage(imageURL);
    // Wait until the image is loaded.
    MediaTracker mt = new MediaTracker(new JPanel());
    mt.addImage(i, 0);
    try {
      mt.waitForAll();
    } catch (InterruptedException e) {
    }
    // Wrapping the loaded image in an ImageIcon once lets every caller share the same icon.
    german = new ImageIcon(i);
    return german;
  }

  /**
   * Returns the image of the English flag for the GUI
   * 
   * @return the image of the English flag
   */
  public static ImageIcon getEnglish() {
    if (english != null) {
      return english;
    }
    URL imageURL = Images.class.getResource("english.png");
    Image i = Toolkit.getDefaultToolkit().getImage(imageURL);
    // Wait until the image is loaded.
    MediaTracker mt = new MediaTracker(new JPanel());
    mt.addImage(i, 0);
    try {
      mt.waitForAll();
    } catch (InterruptedException e) {
    }
    english = new ImageIcon(i);
    return english;
  }

  /**
   * Method retrieves the icon of the current language set
   * 
   * @return the icon of the language set which is used in the GUI
   */
  public static ImageIcon getLangIcon() {
    // Any locale whose name starts with "de" (for example de_DE or de_AT) gets the German flag;
    // every other locale gets the English one.
    if (WichtelFile.getWichtelFile().getLocale().toString().startsWith("de")) {
      return getGerman();
    } else {
      return getEnglish();
    }

  }
}
