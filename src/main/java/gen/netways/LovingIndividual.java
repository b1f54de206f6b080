package gen.netways;

import gen.IGenePool;
import gen.IIndividual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/** 
 * Individual that selects partners accurately.<br>
 * These guys only love fellows that a similar fitness! 
 */
public class LovingIndividual extends Individual {

	/**
	 * 
	 * @param aiMatrix - the distance matrix to create from
	 * @param oGenePool - the pool all these poor buggers are living in
	 */
	public LovingIndividual(int[][] aiMatrix, IGenePool oGenePool) {
		super(aiMatrix, oGenePool);
	}

	/**
	 * 
	 * @param iNodeCount - number of points
	 * @param vPaths - list of line segments
	 * @param oGenePool - the pool all these happy people are living in
	 */
	public LovingIndividual(int iNodeCount, ArrayList vPaths, IGenePool oGenePool) {
		super(iNodeCount, vPaths, oGenePool);
	}

	/** Makes a copy of this LovingIndividual, so that offspring stay LovingIndividuals. */
	public IIndividual copy() {
		return new LovingIndividual(iNodeCount, new ArrayList(vPaths), oGenePool);
	}

	/** {@inheritDoc} */
	public IIndividual breed(int iPartnerCount) {
		final Individual oIndi = (Individual)copy();
		int iTotal = oGenePool.getIndividualCount();
		if ( iTotal < 2 || 0 == iPartnerCount ) {
			oIndi.mutate();
			return oIndi;
		}
		if ( iPartnerCount > iTotal ) {
			iPartnerCount = iTotal;
		}
		//find them fellows.. however, you loving guys can only love YOUR FELLOWS !
		int iPossible = iPartnerCount*10;
		if ( iPossible > iTotal ) {
			iPossible = iTotal;
		}
		final Individual[] aoPossible = new Individual[iPossible];
		// Fondness has a random part, so it is taken once per fellow and the sort sees fixed values.
		final HashMap mFondness = new HashMap();
		for ( int iCnt = 0; iCnt < iPossible; iCnt++ ) {
			// The guard above leaves an individual other than this one in the pool to draw.
			while ( null == aoPossible[iCnt] || aoPossible[iCnt] == this ) {
				int iPos = (int)Math.floor( Math.random() * iTotal );
				aoPossible[iCnt] = (Individual)oGenePool.getIndividualAt( iPos );
			}
			mFondness.put( aoPossible[iCnt], Double.valueOf( fondness(aoPossible[iCnt]) ) );
		}
		//select some proper members out of the oPossible: most fond first
		Arrays.sort(aoPossible, new Comparator() {
			public int compare(Object oOne, Object oTwo) {
				double dFondness1, dFondness2;
				dFondness1 = ((Double)mFondness.get( oOne )).doubleValue();
				dFondness2 = ((Double)mFondness.get( oTwo )).doubleValue();
				return dFondness1 > dFondness2 ? -1 : dFondness1 < dFondness2 ? 1 : 0;
			}
		});
		double dTakeProbability = 1 / (double)iPartnerCount;		
		for ( int iCnt = 0; iCnt < iPartnerCount; iCnt++ ) {
			final Iterator eMixPath = aoPossible[iCnt].vPaths.iterator();
			while ( eMixPath.hasNext() ) {
				final Path oMixPath = (Path)eMixPath.next();
				final int iMixLen = oMixPath.getLength();
				if ( iMixLen > 2 && Math.random() < dTakeProbability ) {//nonStandard path ?
					try {
						oIndi.replacePath(oMixPath);
					} catch ( NullPointerException ex ) {} //this is allright
				}
			}
		}//toMix loop		
		//mutazione
		if ( Math.random() <= oGenePool.getRadiation() ) {
			oIndi.mutate();
		}
		return oIndi;
	}
	
	/**
	 * 1 minus the fitness gap over 99 (WORST_FITNESS-BEST_FITNESS): equal fitness gives 1, a gap
	 * of 99 gives 0, and larger gaps go negative.
	 */
	public double fondness( IIndividual oIndividual ) {
		int iSelfFitness = fitness();
		int iOtherFitness = oIndividual.fitness(); 
		double dDiff = Math.abs( iSelfFitness-iOtherFitness );
		// In about one call of ten, the gap is divided by a random whole number from 1 to 9.
		if ( Math.random() < .1 ) {//occasional unmonogame
			dDiff = dDiff / (1 + Math.floor( Math.random()*9 ));
		}
		return 1 - dDiff / (WORST_FITNESS-BEST_FITNESS);
	}

}
