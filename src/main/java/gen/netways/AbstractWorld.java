package gen.netways;

import gen.IGenePool;
import gen.IIndividual;
import gen.IWorld;

import java.util.ArrayList;

/**
 * Base implementation of an evolution world for networks.
 */
public abstract class AbstractWorld
      implements Runnable
               , IWorld
  {

  /** How many nodes there are in the network for the Individuals.
   * Must be constant in this world.
   */
  protected int iNodeCount;

  /** Possible edges in the network created for each Individual.
   */
  protected ArrayList vEdges = new ArrayList(100);

  /** GenePool (initialized within createGenePool() )
   */
  protected IGenePool   oGenePool;

  /** Current cycle.
   */
  protected int iCurrentCycle = 0;


  //------------

  public AbstractWorld()
    {
    super();
    }

  /**
   * Uses the configuration fields as they are now, so set them first. Each individual gets its own
   * copy of the edge list, while the edge objects are shared.
   */
  protected void createGenePool()
    {
    // GenePool casts its world to AbstractWorld, so it works only with subclasses of this class.
    oGenePool = new GenePool(this,dRadiation,dSortBest,dSortRest,iMaxMates,dNuclearWar);

    for (int iCnt=0; iCnt<iPeopleCount; iCnt++)
      {
      final IIndividual  oNew = new Individual( iNodeCount, new ArrayList(vEdges), oGenePool );
      oGenePool.add(oNew);
      }
    } // createGenePool

  /** Called by the run() cycle after one cycle is complete.
   * Override for partial results.
   * By default empty.
   */
  protected void fireCycleCompleted() { }

  /** Called by the run() cycle when evolution is complete.
   * Override for displaying the end result.
   */
  protected abstract void fireEvolutionCompleted();

  /** Called by the run() cycle if any exception occurs.
   * By default prints stack trace.
   */
  protected void fireExceptionOccured( Exception oExc )
    {
    System.err.println( new StringBuffer("World.run() failed: ")
                              .append(oExc).toString() );
    oExc.printStackTrace();
    }

  /**
   * GenePool calls this after its removals and after each successful birth.
   */
  protected void firePeopleCountChanged() { }

  //============================================================================
  // -- Method implementations ---------------------------------------------

  @Override
  public int getFinalFitness()
    {
    return iFinalFitness;
    }

  @Override
  public int getMaximumCycles()
    {
    return iMaximumCycles;
    }

  @Override
  public void run()
    {
    try
      {
      // Relative to the current cycle, so another run() goes up to getMaximumCycles() more cycles:
      // at cycle 10 with a maximum of 10 it stops at 20.
      final int iMaxCycle  = getMaximumCycles() + iCurrentCycle;
      final int iFinalFitness = getFinalFitness();
      int iCurrentFitness = oGenePool.getBestFitness();

      // Reports the starting state before any cycle.
      fireCycleCompleted();

      while (iCurrentCycle < iMaxCycle)
        {
        // Checked before each cycle, so a pool already at the target runs no cycle at all.
        if (iFinalFitness >= iCurrentFitness ) break; // evolution complete
        iCurrentCycle++;
        oGenePool.oneCycle();
        iCurrentFitness = oGenePool.getBestFitness();

        fireCycleCompleted();
        }

      fireEvolutionCompleted();

      }
    catch( Exception oExc )
      {
      // After an exception, fireEvolutionCompleted() is not called.
      fireExceptionOccured( oExc );
      }
    }  // run to start evolution

  //============================================================================
  // -- Configuration for editing ---------------------------------------------------

  /** Maximum number of cycles before terminating with the best results.
   * Defaults to 10.
   */
  protected int iMaximumCycles = 10;

  /** The target fitness we must reach; defaults to 2.
   */
  protected int iFinalFitness = 2;

  /** Maximum population in genepool at the beginning.
   */
  protected int iPeopleCount = 60;

  /** Maximum number of mates for each child.
   */
  protected int iMaxMates = 1;

  /** Normalized dosage value for genepool.
   * Depends on mutation amount in world.
   */
  protected double dRadiation = 1.0;

  /** Probability that a nuclear.war occurs in a cycle when radiation gets to 0.1.
   * Restores dMaxRadiation instantly.
   */
  protected double dNuclearWar = 0.1;

  /** Keep this much in each pool cycle.
   */
  protected double dSortBest = 0.4;

  /** Keep some additional members to the sort-best quota.
   */
  protected double dSortRest = 0.1;

  } // AbstractWorld class
