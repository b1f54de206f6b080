package gen;

/**
 * An individual in a gene pool.
 */
public interface IIndividual
  {

  /** Returns the genepool this individual is from.
   */
  IGenePool getGenePool();

  /** Returns a positive integer (0 is best). Higher values are worse.
   */
  int fitness();

  /** Mutate the genom of this individual.
   */
  void mutate( );

  /** Returns a new individual bred from this mate and the passed mates in the genepool.
   * @param iMates mates at least 1
   */
  IIndividual breed( int iMates );

  }
