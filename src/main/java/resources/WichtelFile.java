package resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import model.Defaults;
import model.FileType;

/**
 * This class saves all individual settings of the user. A single instance is
 * shared through getWichtelFile() and stored with Java serialization in the
 * user's home directory.
 */
public class WichtelFile implements Serializable {

  /**
   * version of the serialized settings
   */
  final static long serialVersionUID = 1001000L;
  /**
   * static reference of the file
   */
  private static transient WichtelFile file = null;
  /**
   * the language which is used through the GUI
   */
  private Locale locale = Locale.getDefault();
  /**
   * bundle which contains the resources for the current language
   */
  private transient ResourceBundle bundle;
  /**
   * all the filetypes which are enabled for measuring
   */
  private FileType[] selectedTypes;
  /**
   * all filetypes which are available
   */
  private FileType[] availableTypes;
  /**
   * all files which are selected for measurement by the user
   */
  private ArrayList selected;
  /**
   * the path where the results are stored in
   */
  private File pathToStoreResultsIn;
  /**
   * all the directories which were expanded by the user in the foldertree
   */
  private ArrayList expanded;
  /**
   * the number between 0-n, which defines how many lines are allowed between
   * blocks of comments, without constituting a new block of lines of code (of
   * course a single line of code would make it 'code')
   */
  private int emptyLimit;
  /**
   * this value is true, if the program is executed for the first time
   */
  private boolean firstTime;
  /**
   * value that defines if there should be CSV output
   */
  private boolean csvFormat;

  /**
   * Creates an instance with the standard settings. This is used if the
   * stored settings file could not be read.
   */
  private WichtelFile() {
    // Only German and English are supported, so any other system language is turned into English,
    // and a regional German locale is reduced to plain German.
    if (locale.toString().startsWith("de")) {
      locale = Locale.GERMAN;
    } else {
      locale = Locale.ENGLISH;
    }
    // The bundle is transient, so it is never serialized; it has to be built again wherever the
    // locale is set or read back from disk.
    bundle = ResourceBundle.getBundle("resources/Language", locale);
    availableTypes = Defaults.getDefaultFileTypes();
    selectedTypes = new FileType[1];
    // Only the default type is selected on a first run; the index comes from Defaults and must be
    // inside the default type array.
    selectedTypes[0] = availableTypes[Defaults.getDefaultSelectedType()
        .intValue()];
    selected = new ArrayList();
    expanded = new ArrayList();
    emptyLimit = Defaults.DEFAULTEMPTYLIMIT;
    csvFormat = Defaults.CSVFORMAT;
    firstTime = true;
    pathToStoreResultsIn = new File(System.getProperty("user.home"));
  }

  /**
   * Getter for the actual used bundle
   * 
   * @return the bundle with the current language
   */
  public ResourceBundle getBundle() {
    return bundle;
  }

  /**
   * This static method reads the stored settings from the file
   * .LinesOfCodeWichtel_v1.4.config in the user's home directory. It is read
   * only once; if it can't be read, new standard settings are created.
   * 
   * @return the object file with the user-specific settings/configurations
   */
  public static WichtelFile getWichtelFile() {
    // This is a lazily created singleton. It is not synchronized, so the first call should come
    // from a single thread.
    if (file == null) {
      String path = System.getProperty("user.home")
          + System.getProperty("file.separator");
      ObjectInputStream os;
      FileInputStream fs = null;
      try {
        // The version number is part of the file name, so settings saved under another file name
        // are never read here.
        fs = new FileInputStream(path + Defaults.SAVEDWICHTELFILESNAME);
        os = new ObjectInputStream(fs);
        // Any failure, such as a missing file, a class change that breaks deserialization, or a
        // wrong cast, falls through to new default settings.
        file = (WichtelFile) os.readObject();
        os.close();
        // The transient bundle is null after deserialization, so it has to be rebuilt from the
        // stored locale.
        file.bundle = ResourceBundle.getBundle("resources/Language",
            file.locale);
      } catch (Exception e) {
        // fallback: create new standard settings
        System.err.println("Could not read file " + path
            + Defaults.SAVEDWICHTELFILESNAME + ", created new file!");
        file = new WichtelFile();
        try {
          if (fs != null)
            fs.close();
        } catch (IOException e2) {
        }
      }
    }
    return file;
  }

  /**
   * Method saves the file to the users home directory, which is stored in
   * System.getProperty("user.home"). Saving itself is done with Java
   * Serialization.
   * 
   * @return true, if the file was saved
   */
  public boolean saveFile() {
    String path = System.getProperty("user.home")
        + System.getProperty("file.separator");
    FileOutputStream fs = null;
    ObjectOutputStream os;
    try {
      fs = new FileOutputStream(path + Defaults.SAVEDWICHTELFILESNAME);
      os = new ObjectOutputStream(fs);
      // Everything except the instance reference and the bundle is written, including the selected
      // files and the expanded tree nodes, so their element types must be serializable.
      os.writeObject(this);
      // If the write fails, the exception path closes the file and returns false.
      os.close();
      return true;
    } catch (IOException e) {
      System.err.println("File - " + path + Defaults.SAVEDWICHTELFILESNAME
          + " - could't be saved!");
      try {
        if (fs != null)
          fs.close();
      } catch (IOException e2) {
      }
      return false;
    }
  }

  /**
   * Returns the current language set
   * 
   * @return the current language set
   */
  public Locale getLocale() {
    return locale;
  }

  /**
   * Sets the language set of the file.
   * 
   * @param locale
   *          (possible values -> ENGLISH & GERMAN)
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
    // The bundle is rebuilt right away, so getBundle always matches the locale that was just set.
    bundle = ResourceBundle.getBundle("resources/Language", this.locale);
  }

  /**
   * Returns the types which are activated in the specify-result gui
   * 
   * @return the types which are activated in the specify-result gui
   */
  public FileType[] getSelectedTypes() {
    return selectedTypes;
  }

  /**
   * Registers a new list of active filterlists to the file.
   * 
   * @param selectedTypes
   *          the list of activated types (even if only one)
   */
  public void setSelectedTypes(FileType[] selectedTypes) {
    this.selectedTypes = selectedTypes;
  }

  /**
   * Returns all selected elements which have been selected by the user for
   * computing the result data
   * 
   * @return all selected elements which have been selected by the user for
   *         computing the result data determined by tree elements
   */
  public ArrayList getSelected() {
    return selected;
  }

  /**
   * sets an updated list of selected tree-elements to the file
   * 
   * @param selected
   */
  public void setSelected(ArrayList selected) {
    this.selected = selected;
  }

  /**
   * returns all visible nodes which are expanded in the tree of the ChoseFiles
   * GUI
   * 
   * @return all visible nodes which are expanded
   */
  public ArrayList getExpanded() {
    return expanded;
  }

  /**
   * helper to store updated expanded states after closing the ChoseFiles GUI
   * 
   * @param expanded
   *          an ArrayList of expanded Nodes
   */
  public void setExpanded(ArrayList expanded) {
    this.expanded = expanded;
  }

  /**
   * returns all available filetypes
   * 
   * @return all filetypes
   */
  public FileType[] getAvailableTypes() {
    return availableTypes;
  }

  /**
   * has to be called for adding/removing entries in the program
   * 
   * @param availableTypes
   *          the list of all types available
   */
  public void setAvailableTypes(FileType[] availableTypes) {
    this.availableTypes = availableTypes;
  }

  /**
   * Returns the value of blank lines between two blocks of code or comments
   * 
   * @return the maximum amount of blank lines
   */
  public int getEmptyLimit() {
    return emptyLimit;
  }

  /**
   * Sets the maximum limit of blank lines between two blocks of source code or
   * comments
   * 
   * @param emptyLimit
   *          the new maximum limit
   */
  public void setEmptyLimit(int emptyLimit) {
    this.emptyLimit = emptyLimit;
  }

  /**
   * Finds out if the programm has been executed for the first time, or not.
   * It is by definition true just once.
   * 
   * @return true, if it has been executed for the first time
   */
  public boolean isFirstTime() {
    // Reading this flag also clears it, so only the first call in a session returns true. The
    // change lasts across runs only after saveFile is called.
    boolean ret = firstTime;
    if (firstTime) {
      firstTime = false;
    }
    return ret;
  }

  /**
   * Returns the Path to store the results in
   * 
   * @return the Path to store the results in
   */
  public File getPathToStoreResultsIn() {
    return pathToStoreResultsIn;
  }

  /**
   * Setter for the path where the results are stored in
   * 
   * @param pathToStoreResultsIn
   *          the path the results are stored in
   */
  public void setPathToStoreResultsIn(File pathToStoreResultsIn) {
    this.pathToStoreResultsIn = pathToStoreResultsIn;
  }

  /**
   * Getter for the value that defines if there should by CSV output
   * 
   * @return true, if there should be CSV output
   */
  public boolean getCsvFormat() {
    return csvFormat;
  }

  /**
   * Setter for the value that defines if there should by CSV output
   * 
   * @param csvFormat
   *          the value that defines if there should or should not be CSV output
   */
  public void setCsvFormat(boolean csvFormat) {
    this.csvFormat = csvFormat;
  }
}
