package model;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

import resources.WichtelFile;

public class Tree {

	protected LinesOfCodeCounter model;
	protected ResourceBundle bundle;

	public Tree(LinesOfCodeCounter model) {
		this.model = model;
		this.bundle = WichtelFile.getWichtelFile().getBundle();
	}

	/**
	 * Erstellt ein initiales FileWithInfos-Objekt, welches als Root-Element fuer die
	 * Erstellung des neuen Baumes (resultTree) dient.
	 * 
	 * @return der neue Root-Knoten
	 */
	protected DefaultMutableTreeNode createNewRootNode() {
		FileWithInfos file = new FileWithInfos("Root");
		file.setRootNode(true);
		return new DefaultMutableTreeNode(file);
	}

	/**
	 * Sortiert die Liste, indem jedes File an entsprechender Stelle in einer Liste
	 * eingefuegt wird.
	 * 
	 * @param file
	 * @param list
	 */
	protected void sortFileToList(FileWithInfos file, LinkedList list) {
		// Inserts before the first element that compares greater, so the list stays sorted and
		// equal elements keep their insertion order.
		int counter = 0;
		Iterator iter = list.iterator();
		while (iter.hasNext()) {
			Object o = iter.next();
			if (file.compareTo((java.io.File) o) < 0) {
				list.add(counter, file);
				return;
			}
			counter++;
		}
		// No element compares greater, including when the list is empty, so the file goes to the
		// end.
		list.addLast(file);
	}

	/**
	 * Untersucht die einsprechenden Dateien und Verzeichnisse und speichert sie in
	 * den entsprechenden Listen. Versteckte Dateien und symbolische Verknuepfungen
	 * werden ignoriert. In ret[0] werden die Verzeichnisse, in ret[1] die Dateien
	 * gespeichert.
	 * 
	 * @param directory das zu untersuchende Verzeichnis
	 * @return ein Array mit den Unterverzeichnissen und den Dateien des gegebenen
	 *         Verzeichnisses
	 */
	protected LinkedList[] exploreDirectory(FileWithInfos directory) {
		FileWithInfos[] listFiles = directory.listFileWithInfos();
		LinkedList dirs = new LinkedList();
		LinkedList files = new LinkedList();
		LinkedList[] ret = {dirs, files};

		for (int i = 0; i < listFiles.length; i++) {
			// Hidden entries and links are skipped both as files and as directories, so links are
			// never followed during the walk.
			if (!(listFiles[i].isHidden() || listFiles[i].isLink())) {
				// Files are kept only when their extension matches a selected type; directories
				// are kept regardless so that the walk can descend into them.
				if (listFiles[i].isFile() && doesStringMatchPattern(listFiles[i])) {
					sortFileToList(listFiles[i], files);
				} else if (listFiles[i].isDirectory()) {
					sortFileToList(listFiles[i], dirs);
				}
			}
		}
		return ret;
	}

	/**
	 * Matcht Dateinamen und Dateiendung. Filtert dadurch die Dateien nach dem
	 * entsprechenden Typ.
	 * 
	 * @param file
	 * @return true, falls der Dateiname auf eine gewaehlte Dateiendung endet
	 */
	private boolean doesStringMatchPattern(FileWithInfos file) {
		for (int j = 0; j < model.getSelectedFileTypes().length; j++) {
			// The file name is lowercased before the comparison but the extension is not, so only
			// extensions given in lowercase can match.
			if (file.getName().toLowerCase()
					.endsWith(model.getSelectedFileTypes()[j].getExtension())) {
				return true;
			}
		}
		return false;
	}

}
