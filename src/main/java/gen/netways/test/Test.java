/*
 * Runs a console smoke test of the path, world, gene pool and individual classes in a fixed order,
 * printing a progress line for each step. testAll chains the stages: the world built by testWorld
 * is passed to testGenePool, and that pool is then used by testIndividual, so a throw in an
 * earlier stage skips every later one. Each failed check throws a NullPointerException carrying a
 * message, which testAll catches and prints under the conclusion heading.
 */
package gen.netways.test;

import gen.IGenePool;
import gen.IIndividual;
import gen.IWorld;
import gen.netways.AbstractWorld;
import gen.netways.GenePool;
import gen.netways.Individual;
import gen.netways.Path;

import java.util.ArrayList;

/**
 * Test program.
 */
public class Test {

  // Entry point

  public static void main(String[] args) {
    new Test().testAll();
  }

  // Test all classes

  public void testAll() {
    // One catch covers every stage, including exceptions raised inside the tested classes;
    // "failed." finishes the progress line that the failing step left open with print.
    try {
      testPath();
      IWorld oWorld = testWorld();

      IGenePool oGenePool = testGenePool(oWorld);
      testIndividual(oGenePool);

      System.out.println("---- CONCLUSION ----");
      System.out.print("All tests... ");
      System.out.println("done.");
    } catch (Exception oExc) {
      System.out.println("failed.");
      System.out.println("---- CONCLUSION ----");
      System.out.println("Some tests failed:");
      System.out.println(oExc.toString());
    }
  }

  // Test a gene pool

  public IGenePool testGenePool(IWorld oWorld) {
    System.out.println("---- TEST: GENE POOL ----");
    System.out.print("Creating gene pool... ");

    IGenePool oGenePool = new GenePool(oWorld);
    System.out.println("done.");

    System.out.print("Getting list of individuals... ");
    ArrayList vList = oGenePool.asArrayList();
    System.out.println("done.");

    System.out.print("Checking list length... ");

    int iLen = oGenePool.getIndividualCount();
    // The count reported by the pool must equal the size of the list it hands out; a mismatch
    // stops the run here.
    if (iLen != vList.size()) {
      throw new NullPointerException("Individual count != list length !");
    }
    System.out.println("done.");

    System.out.print("Getting best fitness... ");
    int iBest = oGenePool.getBestFitness();
    // This check treats BEST_FITNESS as the lower bound and WORST_FITNESS as the upper bound; the
    // same range is used for individual and world fitness below.
    if ((iBest < Individual.BEST_FITNESS) || (iBest > Individual.WORST_FITNESS)) {
      throw new NullPointerException("Gene pool best fitness not within range !");
    }
    System.out.println("done.");

    System.out.print("Checking radiation... ");
    double dRad = oGenePool.getRadiation();
    if (dRad < 0.0 || dRad > 1.0) {
      throw new NullPointerException("Radiation (" + dRad + ") must be between 0.0 and 1.0 !");
    }
    System.out.println("done.");

    return oGenePool;
  }

  // Test an individual

  public IIndividual testIndividual(IGenePool oGenePool) {
    System.out.println("---- TEST: INDIVIDUAL ----");
    System.out.print("Building up matrix... ");
    // The matrix has 2 to 11 nodes: Math.random() lies in [0, 1), so times 10 gives [0, 10), the
    // cast truncates that to 0..9, and 2 is added.
    int iLen = 2 + (int) (Math.random() * 10.0);
    int[][] aiMatrix = new int[iLen][iLen];
    for (int iRow = 0; iRow < iLen; iRow++) {
      for (int iCol = 0; iCol < iLen; iCol++) {
        // About 70% of entries get 1 and the rest get UNREACHABLE. The indices are swapped against
        // the loop names, which is harmless because the matrix is square.
        aiMatrix[iCol][iRow] = (Math.random() > 0.3 ? 1 : Individual.UNREACHABLE);
      }
    }
    // Runs after the random fill, so every diagonal entry ends up 0 whatever was drawn for it.
    for (int iDia = 0; iDia < iLen; iDia++) {
      aiMatrix[iDia][iDia] = 0;
    }

    System.out.print("Number of nodes: " + aiMatrix.length + "... ");
    System.out.println("done.");

    System.out.print("Creating individual... ");
    // The individual is built with the pool and also added to it, so the printed best fitness is
    // read after this member joins.
    IIndividual oIndi = new Individual(aiMatrix, oGenePool);
    oGenePool.add(oIndi);
    System.out.print("Best fitness: " + oGenePool.getBestFitness() + "... ");
    System.out.println("done.");

    System.out.print("Checking fitness... ");
    int iFitness = oIndi.fitness();
    if ((iFitness < Individual.BEST_FITNESS) || (iFitness > Individual.WORST_FITNESS)) {
      throw new NullPointerException("Fitness not within range !");
    }
    System.out.println("done.");

    System.out.print("Testing mutation 10x... ");
    // The fitness values computed after each mutation are discarded; only the pool's best fitness
    // is printed once the loop ends.
    for (int iCnt = 0; iCnt < 10; iCnt++) {
      oIndi.mutate();
      oIndi.fitness();
    }
    System.out.print("Best fitness (of " + oGenePool.getIndividualCount() + "): " + oGenePool.getBestFitness() + "... ");
    System.out.println("done.");

    System.out.print("Testing breeding... ");
    // A second individual on the same matrix joins the pool before oIndi.breed(1) runs; the child
    // is then added and its fitness computed before the summary line.
    IIndividual oSecond = new Individual(aiMatrix, oGenePool);
    oGenePool.add(oSecond);
    IIndividual oThird = oIndi.breed(1);
    oGenePool.add(oThird);
    oThird.fitness();
    System.out.print("Best fitness (of " + oGenePool.getIndividualCount() + "): " + oGenePool.getBestFitness() + "... ");
    System.out.println("done.");

    return oIndi;
  }

  // Test a path

  public Path testPath() {
    System.out.println("---- TEST: PATH ----");

    System.out.print("Building first two paths... ");
    // The check asks whether oPath2 can be appended to oPath1, but the append below is called on
    // oPath2 with oPath1 as the argument.
    Path oPath1 = new Path(0, 1);
    Path oPath2 = new Path(new int[]{3, 2, 1});
    System.out.println("done.");

    System.out.print("Testing appendable... ");
    boolean tIs = oPath1.isAppendable(oPath2);
    if (!tIs) {
      throw new NullPointerException("Path: Appendable test failed.");
    }
    System.out.println("done.");

    System.out.print("Appending both paths... ");
    Path oPath = oPath2.append(oPath1);
    System.out.println("done.");

    return oPath;
  }

  // Test a world

  public IWorld testWorld() {
    System.out.println("---- TEST: WORLD ----");
    System.out.print("Creating world... ");

    // An anonymous subclass with an empty fireEvolutionCompleted supplies the world; the checks
    // then read its final fitness and cycle limit as constructed.
    IWorld oWorld = new AbstractWorld() {
      protected void fireEvolutionCompleted() {
        // do nothing
      }
    };
    System.out.println("done.");

    System.out.print("Checking final fitness... ");
    int iFinalFitness = oWorld.getFinalFitness();
    if ((iFinalFitness < Individual.BEST_FITNESS) || (iFinalFitness > Individual.WORST_FITNESS)) {
      throw new NullPointerException("Final fitness is not in MIN/MAX range.");
    }
    System.out.println("done.");

    System.out.print("Checking maximum cycles... ");
    int iMaxCycles = oWorld.getMaximumCycles();
    // A cycle limit of zero or below is rejected.
    if (iMaxCycles <= 0) {
      throw new NullPointerException("Max cycles must be a positive number.");
    }
    System.out.println("done.");

    return oWorld;
  }

}
