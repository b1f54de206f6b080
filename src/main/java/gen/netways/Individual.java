package gen.netways;

import gen.IGenePool;
import gen.IIndividual;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Candidate network as a list of Paths; only a Path's two end nodes form a link, at cost one.
 * Fitness is the largest hop count between any two nodes, so lower is better.
 */
public class Individual implements IIndividual {
	public static int BEST_FITNESS = 1;
	public static int WORST_FITNESS = 100;
	/**
	 * Marks a pair with no link. Two of them summed is 20,000,000, which still fits in an int and
	 * never beats a real hop count.
	 */
	public static final int UNREACHABLE = 10000000;
	ArrayList vPaths = new ArrayList();//lista pieni di path
	IGenePool oGenePool;
	int iNodeCount;//numero di nodi
	/**
	 * Scratch space rebuilt from vPaths on every spanning check and fitness call, so it only
	 * reflects the latest rebuild.
	 */
	int[][] aiMatrix;//matrice delle distanze che sarà riempita con dijkstra
	/** housekeeping */
	int iFitness = -1;
	
	public Individual(final int[][] aiMatrix, final IGenePool oGenePool) {
		if ( null == oGenePool ) {
			throw new IllegalArgumentException("Gene pool must not be null!");
		}
		// Only the first row's length is compared with the row count.
		if ( aiMatrix.length != aiMatrix[0].length ) {
			throw new IllegalArgumentException("Distance matrix: width != length !");
		}
		for ( int iCnt = 0; iCnt < aiMatrix.length; iCnt++ ) {
			if ( 0 != aiMatrix[iCnt][iCnt] ) {
				throw new IllegalArgumentException("Distance matrix: diagonal line is not true everywhere!");
			}
		}
		iNodeCount = aiMatrix.length;
		this.aiMatrix = new int[iNodeCount][iNodeCount];
		for ( int iCol = 0; iCol < iNodeCount; iCol++) {
			for ( int iRow = 0; iRow < iCol; iRow++) {
				// Only the lower triangle is read. Each entry that is positive and not UNREACHABLE
				// becomes one two-node Path; zero means no link.
				if ( aiMatrix[iCol][iRow] > 0 && aiMatrix[iCol][iRow] != UNREACHABLE ) {
					vPaths.add( new Path(iCol, iRow) );		
				}
			}
		}
		// This rebuilds aiMatrix from vPaths, which is why it was only allocated above.
		if ( !isSpanningTree() ) {
			throw new IllegalArgumentException("Distance matrix: Is not a spanning tree !");
		}
		this.oGenePool = oGenePool;
	}
	
	/**
	 * The list is stored as given, not copied, so one list must not back two individuals.
	 */
	public Individual(final int iNodeCount, final ArrayList vPaths, final IGenePool oGenePool) {
		this.iNodeCount = iNodeCount;
		aiMatrix = new int[this.iNodeCount][this.iNodeCount];
		this.vPaths = vPaths;		
		if ( !isSpanningTree() ) {
			throw new IllegalArgumentException("Path list: Is not a spanning tree !");
		}
		this.oGenePool = oGenePool;
	}
	
	/**
	 * Breeds two organisms; this will use meiosis.
	 * 
	 * @param iPartnerCount - if this is bigger than the gene pool, it gets reduced to the gene pool size
	 * @return the new offspring
	 */
	public IIndividual breed(int iPartnerCount) {
		final Individual oIndi = (Individual)copy();
		int iTotal = oGenePool.getIndividualCount();
		// With fewer than two individuals or no partners asked for, the offspring is just a
		// mutated copy.
		if ( iTotal < 2 || 0 == iPartnerCount ) {
			oIndi.mutate();
			return oIndi;
		}
		if ( iPartnerCount > iTotal ) {
			iPartnerCount = iTotal;
		}
		//meiosi
		double dTakeProbability = 1 / (double)iPartnerCount;
		for ( int iCnt = 0; iCnt < iPartnerCount; iCnt++ ) {
			Individual oPartner = null;
			// The guard above leaves an individual other than this one in the pool to draw.
			while ( null == oPartner || this == oPartner ) {
				int iPos = (int)Math.floor( Math.random() * iTotal );
				oPartner = (Individual)oGenePool.getIndividualAt( iPos );
			}
			Iterator eMixPath = oPartner.vPaths.iterator();
			while ( eMixPath.hasNext() ) {
				final Path oMixPath = (Path)eMixPath.next();
				final int iMixLen = oMixPath.getLength();
				// Two-node paths are never offered, only paths of three or more nodes.
				if ( iMixLen > 2 && Math.random() < dTakeProbability ) {//nonStandard path ?
					try {
						oIndi.replacePath(oMixPath);
					} catch ( NullPointerException ex ) {} //this is allright
				}
			}
		}//for
		//mutazione
		if ( Math.random() <= oGenePool.getRadiation() ) {
			oIndi.mutate();
		}
		return oIndi;
	}
	
	/** Makes a copy of this Individual. */
	public IIndividual copy() {
		// Only the list is new; the Path objects are shared with this individual.
		return new Individual(iNodeCount, new ArrayList(vPaths), oGenePool);
	}

	/** Transforms the distance matrix into a Dijkstra matrix. */
	private void createDijkstraMatrix() {
		createDistanceMatrix();
		for ( int iNod = 0; iNod < aiMatrix.length; iNod++ ) {
			for ( int iSrc = 0; iSrc < aiMatrix.length; iSrc++ ) {
				for ( int iDst = 0; iDst < aiMatrix.length; iDst++ ) {
					// Hop counts only: every link costs 1, so a path of k links sums to k.
					int iNewWay = aiMatrix[iSrc][iNod] + aiMatrix[iNod][iDst];
					if ( iNewWay < aiMatrix[iSrc][iDst] ) {
						aiMatrix[iSrc][iDst] = iNewWay;
					}
				}
			}
		}
	}

	/** Creats the distance matrix from the paths. */
	private void createDistanceMatrix() {
		//init
		for ( int iCol = 0; iCol < aiMatrix.length; iCol++ ) {
			for ( int iRow = 0; iRow < aiMatrix.length; iRow++ ) {
				aiMatrix[iCol][iRow] = iCol == iRow ? 0 : UNREACHABLE;
			}
		}
		//path costs are unitary
		for ( final Iterator ePath = vPaths.iterator(); ePath.hasNext(); ) {
			final Path oPath = (Path)ePath.next();
			final int iNode1 = oPath.getFirstNode();
			final int iNode2 = oPath.getLastNode();
			// Writes the lower triangle (row index larger) so mirrorMatrix can copy it across.
			if ( iNode1 < iNode2 ) {
				aiMatrix[iNode2][iNode1] = 1;
			} else {
				aiMatrix[iNode1][iNode2] = 1;
			}
		}
		//mirror the matrix
		mirrorMatrix(aiMatrix);
	}

	/** Gets the fitness of this Individual. */	
	public int fitness() {
		if ( -1 == iFitness ) {
			createDijkstraMatrix();
			int iMaxWay = 0;
			for ( int iCol = 0; iCol < aiMatrix.length; iCol++ ) {
				// After mirroring the matrix is symmetric, so the lower triangle with the diagonal
				// covers every pair.
				for ( int iRow = 0; iRow <= iCol; iRow++ ) {
					if ( aiMatrix[iCol][iRow] > iMaxWay ) {
						iMaxWay = aiMatrix[iCol][iRow];
					}
				}
			}
			iFitness = iMaxWay;
		}
		return iFitness;
	}

	/** Gets the gene pool. */
	public IGenePool getGenePool() {
		return oGenePool;
	}

	/** 
	 * Gets the Path piece at the given position.
	 * 
	 * @param iPos - from 0 to size()
	 */
	Path getPathAt( final int iPos ) {
		// The valid range is 0 to size()-1.
		if ( 0 <= iPos && iPos < vPaths.size() ) {
			return (Path)vPaths.get(iPos);
		}
		throw new IllegalArgumentException("Path piece "+iPos+" is not in right range ("+vPaths.size()+") !");
	}
	
	public ArrayList getPathList() {
		return new ArrayList(vPaths);
	}
	
	/** Checks if this Individual is a spanning tree. */
	boolean isSpanningTree() {
		// Only connectivity is checked: the graph is connected when every node reaches node 0.
		// Cycles are not rejected.
		createDijkstraMatrix();
		for ( int iCnt = 0; iCnt < aiMatrix.length; iCnt++ ) {
			if ( UNREACHABLE == aiMatrix[iCnt][0] ) {
				return false;
			}
		}
		return true;
	}
	
	/** 
	 * Mirrors the distance matrix (the non-hipotenuse part).
	 * 
	 * @param aiMatrix - the NxN matrix to mirror 
	 */
	public static void mirrorMatrix(final int[][] aiMatrix) {
		// Entry [c][r] with r <= c is the source and [r][c] the target.
		for ( int iCol = 0; iCol < aiMatrix.length; iCol++ ) {
			for ( int iRow = 0; iRow <= iCol; iRow++ ) {
				aiMatrix[iRow][iCol] = aiMatrix[iCol][iRow];
			}
		}
	}
	
	/**
	 * Mutates this Individual; the gene pool's radiation decides how many mutations happen.
	 */
	public void mutate() {
		double dRad = oGenePool.getRadiation();
		// Example: radiation 0.5 and 100 nodes gives 51 rounds with a strength range of 5.
		int iMutationCount = 1+(int)Math.floor(dRad * iNodeCount);
		int iMutationStrengthRange = (int)Math.floor(dRad * Math.sqrt(iNodeCount));
		int iMutateTries = iNodeCount / 2;
		int iPathSize = vPaths.size();//levante dal loop
		//append path
		for ( int iCnt = 0; iCnt < iMutationCount; iCnt++ ) {
			int iPos1 = (int)Math.floor( Math.random() * iPathSize );
			Path oPath1 = getPathAt(iPos1);
			// With a range of 5, the strength is 1 to 4.
			int iMutationStrength = 1 + (int)Math.floor( Math.random() * (iMutationStrengthRange-1) );
			for ( int iMut = 0; iMut < iMutationStrength; iMut++ ) {
				for ( int iTry = 0; iTry < iMutateTries; iTry++ ) {
					int iPos2 = (int)Math.floor( Math.random() * iPathSize );
					if ( iPos1 == iPos2 ) {
						continue;//andiamo alla prossima tentata att ion
					}
					Path oPath2 = getPathAt(iPos2);
					// Merging needs exactly one shared node, and it must be an end node.
					if ( oPath1.isAppendable(oPath2) ) {
						Path oNewPath = oPath1.append(oPath2);
						vPaths.remove(iPos1);
						vPaths.add(iPos1, oNewPath);
						vPaths.remove(oPath2);
						// A merge removes one link, so it is kept only if the network stays
						// connected.
						if ( isSpanningTree() ) {//le logiche di spanning possono essere +veloci
							iPathSize--;//se spanning ok, va bene e diminuiamo iPathSize
							oPath1 = oNewPath;
							iPos1 = vPaths.indexOf(oPath1);
							// Ends the try loop for this strength step.
							iTry = iPathSize;//non sbattiamet a fare tutte ste app loop perchè ho già fatto una replace
						} else {//non fa spanning, ricostruisco lo stato di prima dell'appending
							vPaths.add(iPos2, oPath2);
							vPaths.remove(iPos1);
							vPaths.add(iPos1, oPath1);
							// When the last try fails, the remaining strength steps for this round
							// are skipped.
							if ( iTry == iMutateTries -1 ) {
								iMut = iMutationStrength;
							}
						}
					}
				}
			}
		}//for
		
		//split path
		for ( int iCnt = 0; iCnt < iMutationCount; iCnt++ ) {
			iPathSize = vPaths.size();
			int iPos1 = (int)Math.floor( Math.random() * iPathSize );
			Path oPath1 = getPathAt(iPos1);
			int iPathLen = oPath1.getLength();
			if ( iPathLen >= 3 ) {//only paths with at least 3 nodes can be split
				// For 5 nodes, iLen1 is 2 or 3; 3 gives [a,b,c] and [c,d,e], sharing c. Splitting
				// adds a link, so connectivity is kept without a check.
				int iLen1 = 2 + (int)Math.floor( (iPathLen-3) * Math.random() );
				int iLen2 = iPathLen-iLen1+1;
				int[] aiOne = new int[iLen1];
				int[] aiTwo = new int[iLen2];
				System.arraycopy(oPath1.aiNodes, 0, aiOne, 0, iLen1);
				System.arraycopy(oPath1.aiNodes, iLen1-1, aiTwo, 0, iLen2);
				vPaths.remove(oPath1);
				vPaths.add(new Path(aiOne));
				vPaths.add(new Path(aiTwo));
			}
		}//for
		// Forces fitness to be recomputed.
		iFitness = -1;//housekeeping
	}//mutate
	
	//si fa il try/catch... se non work... no replace !
	/**
	 * this could become VERY expensive!
	 * 
	 * @param oPath
	 * @throws NullPointerException
	 */
	void replacePath( final Path oPath ) throws NullPointerException {
		// Snapshot used to restore the list on every rejection path.
		ArrayList vSecuredPaths = new ArrayList(vPaths);
		Path oComp = new Path( oPath.aiNodes[1], oPath.aiNodes[0] );
		for ( int iCnt = 1; iCnt < oPath.aiNodes.length; iCnt++ ) {
			oComp.aiNodes[0] =  oComp.aiNodes[1];
			oComp.aiNodes[1] = oPath.aiNodes[iCnt];
			if ( -1 == vPaths.indexOf(oComp) ) {
				vPaths = vSecuredPaths;
				throw new NullPointerException("ReplacePath operation not possible (remove failed) !");
			} else {
				vPaths.remove(oComp);
			}
		}
		vPaths.add(oPath);		
		// If the network is no longer connected, the snapshot is restored and a
		// NullPointerException signals rejection to callers.
		if ( isSpanningTree() ) {
			iFitness = -1;//housekeeping
		} else {
			vPaths = vSecuredPaths;
			throw new NullPointerException("ReplacePath operation not possible (spanning failed) !");
		}
	}//replacePath	
	
}
