/*
 * Drives the main window's buttons and JOptionPane dialogs through the Windows helpers, as a user
 * would. Each test opens a fresh window found by its title and disposes every window afterwards.
 * Text fields are located by their tool tips, and their text is read on the event thread.
 */
package gen.netways;

import static gen.gui.Windows.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The main window's jobs, clicked through as a user does (needs a display: xvfb-run -a). */
class WorldWindowTest {

	/**
	 * The fields' tool tips are the keys by which find locates them.
	 */
	static final String CYCLE = "The current cycle (year)";
	static final String FITNESS = "The current best fitness in the population";
	static final String PEOPLE = "The current size of the population";
	static final String LIMIT = "The fitness limit that will break the evolution because it is good enough";

	Container gFra;

	@BeforeEach
	void start() throws Exception {
		WorldWindow.main(new String[0]);
		// waitFor matches on the start of the title.
		gFra = waitFor(JFrame.class, "Gen-Netways");
	}

	@AfterEach
	void close() {
		// This also removes dialogs and result frames that a test left open.
		disposeAll();
	}

	/** Reads the field on the event thread, after what a closed dialog's caller still does. */
	String text(String sToolTip) throws Exception {
		// The one-element array carries the text out of the lambda run on the event thread.
		String[] asText = new String[1];
		SwingUtilities.invokeAndWait(() -> asText[0] = find(gFra, JTextField.class, sToolTip).getText());
		return asText[0];
	}

	void mesh(String sDiameter, String sSays) throws Exception {
		click(gFra, "Mesh");
		// The first dialog asks for the diameter and the second reports the outcome.
		assertEquals("Diameter of the Mesh?", answer(sDiameter, "OK"));
		assertEquals(sSays, answer(null, "OK"));
	}

	@Test
	void opensWithTheDefaultParameters() throws Exception {
		// Pairs of tool tip and expected text; the limit starts out empty.
		String[] asParams = {"The cycles (years) that the evolution will run", "10", LIMIT, "",
			"The maximum radiation (between 0.0 and 1.0)", "1.0", "The number of people in the population", "60",
			"The maximum number of mates for one breeding process.", "1",
			"The percentage of winners in a population that will survive.", "0.4",
			"The percentage of loosers in a population that will survive.", "0.1",
			"The probability that a nuclear war breaks out", "0.1"};
		for ( int iCnt = 0; iCnt < asParams.length; iCnt += 2 ) {
			assertEquals(asParams[iCnt+1], text(asParams[iCnt]), asParams[iCnt]);
		}
		JButton gLoad = find(gFra, JButton.class, "Load");
		assertFalse(gLoad.isEnabled());
		assertEquals("Not implemented yet.", gLoad.getToolTipText());
	}

	@Test
	void meshTakesAWholeNumberAndSuggestsTheFitness() throws Exception {
		// A diameter that does not parse leaves the fitness limit empty.
		mesh("abc", "Diameter must be a whole number > 1 !");
		assertEquals("", text(LIMIT));
		mesh("3", "Successful.");
		assertEquals("3", text(LIMIT));
	}

	@Test
	void genePoolNeedsAGraph() throws Exception {
		click(gFra, "Gene Pool");
		// Without a mesh there is no graph for the pool.
		assertEquals("Need a graph!", answer(null, "OK"));
		mesh("3", "Successful.");
		click(gFra, "Gene Pool");
		assertEquals("Successful.", answer(null, "OK"));
		// The 3 x 3 mesh has a best fitness of 4, and the pool has the default 60 people.
		assertEquals("4", text(FITNESS));
		assertEquals("60", text(PEOPLE));
	}

	@Test
	void startEvolvesShowsTheResultAndContinues() throws Exception {
		mesh("3", "Successful.");
		click(gFra, "Start!");
		assertEquals("Cannot start. No gene pool.", answer(null, "OK"));
		click(gFra, "Gene Pool");
		answer(null, "OK");
		// A target below any fitness, so that both runs go the full 10 cycles.
		SwingUtilities.invokeAndWait(() -> find(gFra, JTextField.class, LIMIT).setText("0"));
		click(gFra, "Start!");
		String sSays = answer(null, "Yes");
		String sFitness = text(FITNESS);
		// The question quotes the best fitness that the field then shows.
		assertEquals("Best fitness: " + sFitness + ", Result Window?", sSays);
		assertEquals("10", text(CYCLE));
		JFrame gResult = (JFrame)waitFor(JFrame.class, "Fit:");
		assertEquals("Fit:" + sFitness, gResult.getTitle());
		String sPaths = find(gResult, JTextArea.class, null).getText();
		// One or more lines, each a bracketed list of two or more numbers, with no newline at the
		// end.
		assertTrue(sPaths.matches("(\\(\\d+(,\\d+)+\\)\n)*\\(\\d+(,\\d+)+\\)"), sPaths);
		assertEquals("60", text(PEOPLE));
		click(gFra, "Start!");
		assertTrue(answer(null, "No").startsWith("Best fitness: "));
		// The second run adds its 10 cycles to the first run's 10.
		assertEquals("20", text(CYCLE));
	}
}
