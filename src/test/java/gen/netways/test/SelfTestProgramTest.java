/*
 * Checks that each step of the self-test program feeds the next one (path, world, gene pool,
 * individual) and that main prints a heading for every step and a conclusion. The program's class
 * is named Test, so the JUnit annotation is written out in full.
 */
package gen.netways.test;

import static org.junit.jupiter.api.Assertions.*;

import gen.IGenePool;
import gen.IWorld;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class SelfTestProgramTest {

  @org.junit.jupiter.api.Test
  void stepsBuildOnEachOther() {
    Test oTest = new Test();
    assertEquals("(3,2,1,0)", oTest.testPath().toString());
    IWorld oWorld = oTest.testWorld();
    IGenePool oGenePool = oTest.testGenePool(oWorld);
    // The gene pool step leaves the pool empty.
    assertEquals(0, oGenePool.getIndividualCount());
    // The step's matrix is random; a disconnected one is rightly refused, so draw again.
    for (int iTry = 0; 0 == oGenePool.getIndividualCount(); iTry++) {
      try {
        oTest.testIndividual(oGenePool);
      } catch (IllegalArgumentException oExc) {
        // Only the spanning-tree refusal is accepted, and at most 50 draws are allowed.
        assertTrue(oExc.getMessage().contains("spanning tree") && iTry < 50, oExc.getMessage());
      }
    }
    // One successful step fills the pool with three individuals.
    assertEquals(3, oGenePool.getIndividualCount());
  }

  @org.junit.jupiter.api.Test
  void mainPrintsEveryStepAndAConclusion() {
    PrintStream oOut = System.out;
    ByteArrayOutputStream oBuf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(oBuf, true));
    try {
      Test.main(new String[0]);
    } finally {
      // Standard output is restored even when main throws.
      System.setOut(oOut);
    }
    String sOut = oBuf.toString();
    for (String sStep : new String[]{"PATH", "WORLD", "GENE POOL", "INDIVIDUAL"}) {
      assertTrue(sOut.contains("---- TEST: " + sStep + " ----"), sStep);
    }
    // A random matrix that is not connected ends the program with the spanning-tree message
    // instead of the conclusion.
    assertTrue(sOut.contains("All tests... done.") || sOut.contains("spanning tree"), sOut);
  }
}
