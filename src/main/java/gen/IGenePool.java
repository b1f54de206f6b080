package gen;

import java.util.ArrayList;

/**
 * A gene pool for individuals.
 */
public interface IGenePool
  {

  /** Returns the world that uses this genepool.
   */
  IWorld getWorld();

  /** Add the specified individual to this gene pool.
   */
  void add( IIndividual oIndividual );

  /** Remove the specified individual from this gene pool.
   */
  void remove( IIndividual oIndividual );

  /** Returns the number of the individuals at this gene pool.
   */
  int getIndividualCount();

  /** Returns the individual at the specified position (starting with 0).
   */
  IIndividual getIndividualAt( int iPos );

  /** Returns the individuals of this pool as an ArrayList; objects must be IIndividual.
   */
  ArrayList asArrayList();

  /** Returns the amount of radiation for mutation, normalized [0:one].
   */
  double getRadiation();

  /** Returns the best fitness value; lower is better.
   */
  int getBestFitness();

  /** Returns the most fit individual.
   */
  IIndividual getBestIndividual();

  /** Produce one cycle (generation) of new individuals.
   */
  void oneCycle();

  }
