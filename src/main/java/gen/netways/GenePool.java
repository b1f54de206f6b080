package gen.netways;

import gen.IGenePool;
import gen.IIndividual;
import gen.IWorld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Genpool for individuals of the type "network ways".
 */
public class GenePool
            implements IGenePool
  {

  private IWorld oWorld;

  /**
   * Population of this genepool, typed List of Individual.
   */
  private ArrayList vMembers = new ArrayList(1000);

  /** Current amount of radiation.
   * The actual radiation is a factor between 0 and dMaxRadiation.
   */
  private double dRadiation = 0.5;

  /** Maximum Radiation, [0:one]
   * This is a determining factor for the number of mutations each cycle;
   * 1 is maximum mutation each cycle, and 0 is no mutation at all (no evolution).
   */
  private double dMaxRadiation;

  /** Quota of the best individuals,
   * normally the best 40%
   */
  private double dSortBest;

  /** Quota of the remaining individuals,
   * normally the best 10%.
   */
  private double dSortRest;

  /** Probability that a nuclear war occurs when dRadiation has 0.1.
   * Then radiation is reset to dMaxRadiation.
   */
  private double dNuclearWarProbability;

  /** Maximum number of mates for each child.
   */
  private int    iMaxMates;

  // Runtime records of pool
  private int            iBestFitness = -1;
  private Comparator   oFitnessComparator;

  public GenePool( IWorld oWorld )
    {
    this(oWorld, 1.0);
    }

  public GenePool( IWorld oWorld, double dMaxRadiation )
    {
    this(oWorld, dMaxRadiation, 0.4,0.1,1,0.01);
    }

  public GenePool( IWorld oWorld, double dMaxRadiation, double dSortBest, double dSortRest, int iMaxMates, double dNuclearWar )
    {
    this.oWorld = oWorld;
    oFitnessComparator = createFitnessComparator();
    initGenePool(dMaxRadiation, dSortBest,dSortRest,iMaxMates,dNuclearWar);
    }

  @Override
  public void add( IIndividual oIndividual )
    {
    vMembers.add(oIndividual);
    }

  @Override
  public ArrayList asArrayList()
    {
    // Returns the live list; changes go straight into the pool.
    return vMembers;
    }

  public static Comparator createFitnessComparator()
    {
    return new Comparator()
      {
      @Override
      public int compare( Object oOne, Object oTwo )
        {
        // Compares the fitness of two Individuals as double.
          double dFitness1 = ((IIndividual)oOne).fitness();
          double dFitness2 = ((IIndividual)oTwo).fitness();
          return (dFitness1>dFitness2 ? 1 : (dFitness1<dFitness2 ? -1 : 0));
        }
        };
    }


  @Override
  public int getBestFitness()
    {
    // An empty pool reports WORST_FITNESS without caching it.
    if (getIndividualCount()==0) return Individual.WORST_FITNESS;

    // -1 means not yet computed; the value is then cached and only lowered by births in
    // oneCycle().
    if (-1==iBestFitness)
      iBestFitness = getBestIndividual().fitness();
    return iBestFitness;
    } // getBestFitness

  @Override
  public IIndividual getBestIndividual()
    {
    if (vMembers.size()==0) return null;

    // Sorts the live list in place, so positions seen through getIndividualAt() change.
    Collections.sort(vMembers,oFitnessComparator);
    return getIndividualAt(0);
    }

  @Override
  public IIndividual getIndividualAt( int iPos)
    {
    return (IIndividual)vMembers.get(iPos);
    }

  @Override
  public int getIndividualCount()
    {
    return vMembers.size();
    }

  @Override
  public double getRadiation()
    {
    return dRadiation;
    }

  @Override
  public IWorld getWorld()
    {
    return oWorld;
    }

  public void initGenePool( double dMaxRadiation, double dSortBest, double dSortRest, int iMaxMates, double dNuclearWar )
    {
    this.dMaxRadiation = dMaxRadiation;
    this.dSortBest = dSortBest;
    this.dSortRest = dSortRest;
    this.iMaxMates = iMaxMates;
    this.dNuclearWarProbability = dNuclearWar;
    }

  /** Produce one cycle (generation) of new individuals (mutations or kids).
   * A number of top members above dSortBest is kept without mutation,
   * the remaining members are bred to reach the initial group-size.
   */
  @Override
  public void oneCycle()
    {
    // -------- sort out worst; keep dSortBest percent without mutation
    final int iTotalMemberCount = vMembers.size();
    int       iParentCount = iTotalMemberCount;
    // With 60 members, 0.4 and 0.1: iBest is 24 and iRest is 6, so 30 survive and 30 are removed
    // at random from position 24 upward.
    final int iBest = (int)(dSortBest*iTotalMemberCount);  // keep this much without change.
    final int iRest = (int)(dSortRest*iTotalMemberCount);  // keep this much as parents, but del the rest
    final int iRemaining = Math.max(1, iBest+iRest);  // one at least, so there is a parent to breed
    int iDelPos;

    Collections.sort(vMembers,oFitnessComparator);
    while (iParentCount>iRemaining)
      {
      // remove a random member outside the best quota
      iDelPos = iBest + (int)Math.floor(Math.random()*(iParentCount-iBest));
      // Math.random() is below 1, so the index stays below iParentCount; this only clamps.
      if (iDelPos>=iParentCount)
        {
        System.err.println("Fuck! GenePool.oneCycle().");
        iDelPos = iParentCount-1;
        }
      vMembers.remove(iDelPos);
      iParentCount--;
      }

    ((AbstractWorld)oWorld).firePeopleCountChanged();

    // --========== breeding to fill genpool again a new cycle
    IIndividual    oNew;
    IIndividual    oOld;
    int            iParentPos;
    int            iNewFitness;
    int            iMates;
    while (vMembers.size()<iTotalMemberCount)
      {
      // Parents come only from the first iParentCount positions, the survivors, since children are
      // appended behind them.
      iParentPos = (int)Math.floor(Math.random()*iParentCount);
      // iMaxMates 1 gives 1 mate; iMaxMates 3 gives 1 or 2.
      iMates = 1+(int)Math.floor(Math.random()*(iMaxMates-1));  // 1..0 => 1
      oOld = (IIndividual)vMembers.get( iParentPos);

      // A failing breed adds nothing; the loop draws another parent until the initial size is
      // reached.
      try
        {
        oNew = oOld.breed(iMates);
        add(oNew);
        iNewFitness = oNew.fitness();
        // While the cache is still -1 no fitness is lower, so it stays uncomputed.
        if (iNewFitness<iBestFitness)
          iBestFitness = iNewFitness;
        ((AbstractWorld)oWorld).firePeopleCountChanged();
        }
      catch( Exception e ) { }

      } // while old members

    // ---------- Nuclear war (Fallout)
    if (dRadiation>0.1)
      {
      // Radiation drops by 0.1 per cycle down to 0.1; clamping to exactly 0.1 lets the equality
      // test below match after inexact subtraction.
      dRadiation -= 0.1;
      if (dRadiation<0.1) dRadiation=0.1;
      }
    if (dRadiation==0.1)
      {
      // At the floor, each cycle has this chance of resetting radiation to its maximum.
      if (Math.random() < dNuclearWarProbability)
        {
        // -- restore maximum radiation
        dRadiation = dMaxRadiation;
        }
      }
    } //--------------------------------------------------------------------------

  @Override
  public void remove( IIndividual oIndividual )
    {
    vMembers.remove(oIndividual);
    }

  }
