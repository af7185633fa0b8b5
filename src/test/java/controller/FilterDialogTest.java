/*
 * Drives the Preferences dialog of the main window that GuiTestBase opens on default settings, and
 * checks what its buttons leave in the model and on screen. Before every test the dialog is opened
 * anew from the main window, so each test starts from the .java type with its three comment
 * markers. The sub-dialogs for a new comment, a new type or a type to delete are found once they
 * show, and each refusal is read from the message it shows.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import model.Comment;
import model.FileType;
import view.DeleteFileType;
import view.FilterDialog;
import view.NewComment;
import view.NewFileType;

public class FilterDialogTest extends GuiTestBase {

	private FilterDialog dialog;

	@Before
	public void openPreferences() {
		Gui.click(window, "Preferences");
		dialog = Gui.showing(FilterDialog.class);
	}

	/**
	 * Reads column 1 of the comment table, which holds the start markers, from top to bottom.
	 */
	private List<String> starts() {
		List<String> starts = new ArrayList<>();
		for (int row = 0; row < dialog.table.getRowCount(); row++)
			starts.add(String.valueOf(dialog.table.getValueAt(row, 1)));
		return starts;
	}

	/**
	 * Gives the texts to the text fields in the order Gui.all finds them: in Preferences the first
	 * field is the empty line limit, in the new comment dialog the start and end markers, in the
	 * new type dialog the extension and the name.
	 */
	private void fill(java.awt.Container in, String... texts) {
		List<JTextField> fields = Gui.all(in, JTextField.class);
		Gui.edt(() -> {
			for (int i = 0; i < texts.length; i++)
				fields.get(i).setText(texts[i]);
		});
	}

	@Test
	public void okAppliesTheLimitAndTheFormat() {
		assertEquals(".java  (JAVA)", dialog.currentFilter.getSelectedItem().toString());
		assertEquals(Arrays.asList("/**", "/*", "//"), starts());
		fill(dialog, "5");
		Gui.edt(() -> dialog.csvFormat.setSelected(true));
		Gui.click(dialog, "ok");
		assertFalse(dialog.isShowing());
		assertEquals(5, model.getBlankLineLimit());
		assertTrue(model.isCsvFormat());
	}

	@Test
	public void aLimitOutsideZeroToNineIsRefusedAndTheDialogStays() {
		// Each wrong value is refused on ok with the same message and the dialog stays open: "x"
		// is no number, and 10 and -1 lie outside 0 to 9.
		for (String wrong : new String[] { "x", "10", "-1" }) {
			fill(dialog, wrong);
			Gui.click(dialog, "ok");
			assertEquals("The empty line limit must be a number" + System.getProperty("line.separator") + "from 0 to 9!", Gui.answer());
			assertTrue(dialog.isShowing());
		}
		// Closing the window checks the limit too: with -1 still in the field the message comes
		// again and the dialog stays, while with 0 it closes and applies 0.
		Gui.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Gui.answer();
		assertTrue(dialog.isShowing());
		fill(dialog, "0");
		Gui.later(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isShowing());
		assertEquals(0, model.getBlankLineLimit());
	}

	@Test
	public void newCommentIsAddedAndAnEmptyStartRefused() {
		Gui.click(dialog, "newComment");
		NewComment add = Gui.showing(NewComment.class);
		Gui.click(add, "ok");
		assertEquals("Input was empty, or the comment already exists!", Gui.answer());
		assertTrue(add.isShowing());
		// Index 1 of the first combo box picks the kind of marker that has an end, as the
		// isSingleLine check below bears out.
		Gui.edt(() -> Gui.all(add, JComboBox.class).get(0).setSelectedIndex(1));
		fill(add, "(*", "*)");
		Gui.click(add, "ok");
		assertFalse(add.isShowing());
		assertEquals(Arrays.asList("/**", "/*", "//", "(*"), starts());
		Comment added = model.getSelectedFileTypes()[0].getComments()[3];
		assertFalse(added.isSingleLine());
		assertEquals("*)", added.getEnd());
	}

	@Test
	public void aClickOnARowAndDeleteCommentRemovesIt() {
		Rectangle row = dialog.table.getCellRect(1, 1, true);
		MouseEvent click = new MouseEvent(dialog.table, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1);
		Gui.later(() -> dialog.table.dispatchEvent(click));
		Gui.click(dialog, "delComment");
		assertEquals(Arrays.asList("/**", "//"), starts());
		assertEquals(2, model.getSelectedFileTypes()[0].getComments().length);
	}

	@Test
	public void createNewAddsATypeThatTheMainWindowShowsAndRefusesAnExistingOne() {
		Gui.click(dialog, "newtype");
		NewFileType add = Gui.showing(NewFileType.class);
		Gui.click(add, "ok");
		assertEquals("Wrong input (\".ext\" and a name), or the type exists!", Gui.answer());
		fill(add, ".kt", "KOTLIN");
		Gui.click(add, "ok");
		assertFalse(add.isShowing());
		assertEquals(".kt  (KOTLIN)", dialog.currentFilter.getSelectedItem().toString());
		// The new type is picked at once in the dialog's type list and has no markers yet.
		assertEquals(Arrays.asList(), starts());
		Gui.click(dialog, "ok");
		boolean shown = false;
		for (JCheckBox box : window.boxes)
			shown |= box.getText().equals(".kt");
		assertTrue(shown);
	}

	@Test
	public void deleteFileTypeRemovesThePickedTypeButNotTheLastOne() throws Exception {
		Gui.click(dialog, "deltype");
		DeleteFileType delete = Gui.showing(DeleteFileType.class);
		Gui.edt(() -> Gui.all(delete, JComboBox.class).get(0).setSelectedIndex(0));
		Gui.click(delete, "ok");
		assertFalse(delete.isShowing());
		assertEquals(".bas", model.getAvailableFileTypes()[0].getExtension());
		// Removing the first default type leaves ".bas" first, and the dialog's list shrinks with
		// the model.
		assertEquals(model.getAvailableFileTypes().length, dialog.currentFilter.getItemCount());

		// Cut down to one type through the model, so only the dialog's refusal of the last type is
		// tested.
		while (model.getAvailableFileTypes().length > 1)
			model.removeAvailableFileType(model.getAvailableFileTypes()[0]);
		Gui.click(dialog, "deltype");
		DeleteFileType last = Gui.showing(DeleteFileType.class);
		Gui.click(last, "ok");
		assertEquals("You can't delete the last file type!", Gui.answer());
		assertEquals(1, model.getAvailableFileTypes().length);
	}

	@Test
	public void resetDefaultsRestoresTheBuiltInSettings() {
		tick(".xml");
		fill(dialog, "7");
		Gui.edt(() -> dialog.csvFormat.setSelected(true));
		Gui.click(dialog, "ok");
		Gui.click(window, "Preferences");
		dialog = Gui.showing(FilterDialog.class);
		// Limit, format and ".xml" were already applied by ok, so the reset has real changes to
		// undo; the question is answered Yes.
		Gui.click(dialog, "resetdefaults");
		assertEquals("All options will be reset to their defaults. Continue?", Gui.answer());
		assertFalse(dialog.isShowing());
		assertEquals(19, model.getAvailableFileTypes().length);
		FileType[] selected = model.getSelectedFileTypes();
		assertEquals(".java", selected.length == 1 ? selected[0].getExtension() : "more");
		assertEquals(3, model.getBlankLineLimit());
		assertFalse(model.isCsvFormat());
		assertEquals(Arrays.asList(".java"), Gui.ticked(window));
	}
}
