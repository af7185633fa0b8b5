/*
 * Runs the program in separate JVMs through AppDriver to check what ending it by its menu leaves
 * behind: the saved settings and the language switch. Both starts in a test share one temporary
 * home folder, so the second start reads what the first one saved.
 */
package controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs that end the program: each start runs in a JVM of its own, through AppDriver. */
public class RestartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a java command with the temporary folder as home, English as locale and the compiled
	 * main and test classes as class path; all output goes to one file.
	 */
	private List<String> start(String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + tmp.getRoot(), "-Duser.language=en", "-Duser.country=US", "-cp",
				new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
				"controller.AppDriver"));
		command.addAll(Arrays.asList(args));
		File out = new File(tmp.getRoot(), "out.txt");
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = p.waitFor(60, TimeUnit.SECONDS);
		p.destroyForcibly();
		List<String> lines = Files.readAllLines(out.toPath(), Charset.defaultCharset());
		// Passes only if the JVM ended within 60 seconds with exit code 0; the output is shown on
		// failure.
		assertTrue(lines.toString(), ended && p.exitValue() == 0);
		return lines;
	}

	@Test
	public void exitSavesTheSettingsAndTheNextStartRestoresThem() throws Exception {
		File dir = Gui.project(tmp.newFolder("proj"));
		List<String> first = start("exit", dir.getPath());
		assertTrue(first.contains("info"));
		assertTrue(new File(tmp.getRoot(), ".LinesOfCodeWichtel_v1.4.config").exists());
		List<String> next = start("close");
		assertFalse(next.contains("info"));
		assertTrue(next.toString(), next.containsAll(Arrays.asList("ticked .java", "ticked .xml", "open " + dir,
				"selected " + dir, "selected " + new File(dir, "A.java"), "selected " + new File(dir, "data.xml"))));
	}

	@Test
	public void germanAsksInGermanAndTheNextStartIsGerman() throws Exception {
		List<String> first = start("german");
		assertTrue(first.contains("menu File"));
		assertTrue(first.contains("asked Das Programm endet jetzt. Starten Sie es neu, um die neue Sprache zu nutzen."));
		List<String> next = start("close");
		assertTrue(next.contains("menu Datei"));
	}
}
