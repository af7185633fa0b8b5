package model;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Lazily loaded file system tree: a directory gets a placeholder child until it is expanded, and
 * the selection is kept as a list of TreePaths.
 */
public class DirectoryTree extends Tree {
	

	private ArrayList selectedPaths = new ArrayList(); //selected tree paths

	private DefaultMutableTreeNode rootNode;   
	
	protected DirectoryTree(LinesOfCodeCounter model){
		super(model);
	}
	
	/**
	 * select all elements of an subtreepath
	 * PRE basic path
	 */
	private void selectRecursively(TreePath selPath, boolean select){
				
		//select top object of tree
		if (select){
			// Placeholder and "no files" nodes are never added to the selection, so only real
			// files and directories appear in it.
			if(!selectedPaths.contains(selPath)&&(!model.isPathToDirectoryMarker(selPath)&& !model.isPathToEmptyNode(selPath))){
				selectedPaths.add(selPath);
			}
		}else{ //deselect top object of tree
			if(selectedPaths.contains(selPath)){
				selectedPaths.remove(selPath);
			}
		}

		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		Enumeration en = node.children();
		//follows all child elements
		while (en.hasMoreElements()){
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) en.nextElement();
			TreePath tmpTreePath = new TreePath(tmpNode.getPath());
			selectRecursively(tmpTreePath,select);
		}
	}
	
	//shows the subtree from a selected parentpath	
	public void expandPath(TreePath selPath){		
		boolean isSelected = selectedPaths.contains(selPath);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		FileWithInfos file = (FileWithInfos)node.getUserObject();
		// The first child is the directory marker added when this node was created; it is taken
		// before the real children are inserted so it can be removed afterwards.
		DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getFirstChild();
		
		//Füllt den Baum mit den Dateien und Dirs
		LinkedList[] ll = exploreDirectory(file);
		// Directories are inserted before files, so directories are listed first under the node.
		insertNodes(true, isSelected, ll[0], node);
		insertNodes(false, isSelected,ll[1], node);
		
		
		// Removing the marker after the insert keeps the node from being empty, and so a leaf,
		// while the insert runs.
		node.remove(child);
		
		//if no file was found, there will be created an EmptyNode 
		if (node.getChildCount()==0)
			node.add(createEmptyNode());
		
		model.fireUpdate("treeChanged","");
	}
	
	//hides the subtree from a selected parentpath
	public void collapsePath(TreePath selPath){		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		
		//removes selections of all childs
		removeSelectedChildren(selPath);
		
		//removes all childs
		node.removeAllChildren();
		// The marker is put back so the node stays expandable and the next expand reads the
		// directory again.
		node.add(createDirectoryMarker());
		
		model.fireUpdate("treeChanged","");
	}
	
			
	/**
	 * creates a root
	 */
	private void createNewDirectoryRoot(){
		rootNode = createNewRootNode();
		FileWithInfos[] rootFiles = FileWithInfos.listFileWithInfosRoots();
		DefaultMutableTreeNode child;
		for (int i = 0; i<rootFiles.length;i++){
			// Each file system root is flagged as a directory root and given a marker, so it is
			// expanded only on demand.
			rootFiles[i].setDirectoryRoot(true);
			child = new DefaultMutableTreeNode(rootFiles[i]);
			rootNode.add(child);
			child.add(createDirectoryMarker());
		}
	}
	
	//inserts files or directories to a parent node
	private void insertNodes(boolean dir,boolean isSelected, LinkedList files, DefaultMutableTreeNode node){
		Iterator iter = files.iterator();
		DefaultMutableTreeNode child;
		while(iter.hasNext()){
			child = new DefaultMutableTreeNode(iter.next());
			node.add(child);
			
			if (dir)
				child.add(createDirectoryMarker());			
			
			// Children of a selected directory start out selected themselves.
			if (isSelected){
				TreePath childsTreePath = new TreePath(child.getPath());
				if (!selectedPaths.contains(childsTreePath))
					selectedPaths.add(childsTreePath);
			}
		}
	}
	
	//removes all selections for a childpath
	private void removeSelectedChildren(TreePath selPath){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
		Enumeration en = node.children();
		//follow all child elements
		while (en.hasMoreElements()){
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) en.nextElement();
			TreePath tmpTreePath = new TreePath(tmpNode.getPath());
			selectedPaths.remove(tmpTreePath);//removes from selection
			removeSelectedChildren(tmpTreePath);
		}
	}

	/*
	 * handles selection and deselection for a treepath
	 */
	public void selectionHandling(TreePath selPath){		
		
		//if root node, do nothing
		if (model.isPathToRootNode(selPath))return;
		
		//is selected, delete all selections of parent 
		if (selectedPaths.contains(selPath)){
			TreePath tmp = selPath.getParentPath();
			while(selectedPaths.contains(tmp)){
				selectedPaths.remove(tmp);
				tmp = tmp.getParentPath();	
			}
			
			selectRecursively(selPath,false);
		}
		else
			selectRecursively(selPath,true);
		
		model.fireUpdate("updateSelection","");
	}
	
	/*
	 * creates a special node if no viewable children exist
	 */
	private DefaultMutableTreeNode createEmptyNode(){
		FileWithInfos file = new FileWithInfos("NoFilesFound");
		file.setEmptyNode( true);
		return new DefaultMutableTreeNode(file);
	}
	
	/*
	 * creates a special node andicates that expand this node reads out directorysections
	 */
	private DefaultMutableTreeNode createDirectoryMarker(){
		FileWithInfos file = new FileWithInfos("directory" );
		file.setDirectoryMarker(true);
		return new DefaultMutableTreeNode(file);		
	}
	
	/**
	 * PRE rootNode exist
	 * fetch out all visible treepaths
	 */
	protected ArrayList fetchExpandedPaths(){
		// Only leaves count: a marker leaf stands for its collapsed parent and is replaced by the
		// parent's path; any other leaf is kept as it is. The result, with duplicates removed, is
		// the set of paths to reopen.
		Enumeration enumeration = rootNode.breadthFirstEnumeration();//fetch all elements of the actually tree
		
		ArrayList sel = new ArrayList();//controll structur
		
		//is path visible add to controll collection
		while(enumeration.hasMoreElements()){
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
			if(!node.isLeaf()){
				continue;
			}
			TreePath path = new TreePath(node.getPath());
			if (((FileWithInfos)node.getUserObject()).isDirectoryMarker())
				path = path.getParentPath();
			
			if(!sel.contains(path))
				sel.add(path);
			
		}	
		return sel;
	}
	
	/**
	 * PRE root with files an files referenced with directory marker exist
	 * POST tree is correctly reproduced
	 */
	protected void restoreTreeFromSavedPaths(ArrayList paths){
		// Builds a new root, then replays each saved path one level at a time, matching nodes by
		// their display text.
		createNewDirectoryRoot();//renew
		
		System.out.println("\n\n\n\n\n\n\n");
		
		//fetch all saved paths
		for (int k=0; k<paths.size();k++){
			TreePath t = (TreePath)paths.get(k);
			LinkedList list = new LinkedList();
			
			//find all userObjects from this path
			DefaultMutableTreeNode child = null;
			// Collects every prefix of the path, root first, so that list item i+1 names the child
			// wanted under node.
			do{
				list.addFirst(t);
				t = t.getParentPath();
			}while (t!=null);
			
			//compares the first element with it's childs
			DefaultMutableTreeNode node = rootNode;
			for (int i=0; i<list.size()-1;i++){
				DefaultMutableTreeNode childListNode = (DefaultMutableTreeNode)((TreePath)list.get(i+1)).getLastPathComponent();
				
				boolean found = false;
				for(int j=0; j<node.getChildCount();j++){
				
					child = (DefaultMutableTreeNode)node.getChildAt(j);
					if (child.toString().equals(childListNode.toString())){//comparists elements are equal then node is the new node that you are looking for
						node = child;
						found = true;
						break;
					}
				}
				
				//all children are compared
				if (!found && ((FileWithInfos)child.getUserObject()).isDirectoryMarker()){
					expandPath(new TreePath(node.getPath()));
					i--;//reactualised the loop for expanded nodes
				}
			}
			
			
		}		
	}
	
	/**
	 * PRE selection only for files nor for directories
	 * fetch out all selected passive tree items
	 */
	protected void restoreSelectionsFromSavedSelections(ArrayList sel){
		ArrayList newSel = new ArrayList();
		// Paths are matched by their string form, because the saved paths refer to nodes from an
		// earlier tree.
		Enumeration enumeration = rootNode.depthFirstEnumeration();
		while(enumeration.hasMoreElements()){
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();		
			TreePath path = new TreePath(node.getPath());
			for (int k=0; k<sel.size();k++){
				TreePath selPath = (TreePath)sel.get(k);
			
				if (path.toString().equals(selPath.toString()))
					newSel.add(path);				
			}			
		}
		// The matching paths replace the current selection, and then each one is selected again
		// recursively so its visible children are selected too.
		selectedPaths = newSel;
		for (int i=0; i<selectedPaths.size();i++){
			selectRecursively((TreePath)selectedPaths.get(i),true);
		}

	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	public ArrayList getSelectedPaths() {
		return selectedPaths;
	}
}
