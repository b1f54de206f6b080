package gen;

/**
 * A world for evolution.
 */
public interface IWorld
  {

  /**
   * Target fitness; lower is better, and reaching it or going below it ends evolution.
   */
  int getFinalFitness();

  int getMaximumCycles();

  /** Start evolution.
   */
  void run();

  }
