/*
 * Checks Individual and LovingIndividual: fitness as the largest hop count, refusal of bad
 * distance matrices, and mutations that keep a spanning tree. It also checks breeding from
 * partners' paths, breeding when alone, and sorting many fellows by fondness. Networks are built
 * from square mesh matrices made by createMeshMatrix. Each test uses its own GenePool, owned by a
 * bare world.
 */
package gen.netways;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class IndividualTest {

	/** A world as the self-test program makes one, for the gene pools below. */
	static AbstractWorld createWorld() {
		return new AbstractWorld() {
			protected void fireEvolutionCompleted() { }
		};
	}

	/** Distance matrix of an iWid x iWid mesh; node = row * iWid + column. */
	static int[][] createMeshMatrix(final int iWid) {
		final int iNodes = iWid * iWid;
		int[][] aiMatrix = new int[iNodes][iNodes];
		for ( int iNode = 0; iNode < iNodes; iNode++ ) {
			// No link to the right from the last column, e.g. for iWid 3 node 2 gets no link to
			// node 3.
			if ( (iNode+1) % iWid != 0 ) {
				aiMatrix[iNode][iNode+1] = aiMatrix[iNode+1][iNode] = 1;
			}
			// A link downwards exists except from the last row.
			if ( iNode+iWid < iNodes ) {
				aiMatrix[iNode][iNode+iWid] = aiMatrix[iNode+iWid][iNode] = 1;
			}
		}
		return aiMatrix;
	}

	@Test
	void fitnessIsTheLargestHopCount() {
		GenePool oPool = new GenePool(createWorld());
		int[][] aiChain = new int[4][4];
		aiChain[0][2] = aiChain[2][0] = aiChain[2][3] = aiChain[3][2] = aiChain[3][1] = aiChain[1][3] = 1;
		assertEquals(3, new Individual(aiChain, oPool).fitness(), "chain 0-2-3-1");
		// Corner 0 reaches corner 8 in 4 hops at the least.
		assertEquals(4, new Individual(createMeshMatrix(3), oPool).fitness(), "3 x 3 mesh");
	}

	@Test
	void rejectsBadMatrices() {
		GenePool oPool = new GenePool(createWorld());
		int[][] aiIsolated = createMeshMatrix(2);
		// Node 3 of the 2 x 2 mesh loses both of its links and is cut off.
		aiIsolated[3][1] = aiIsolated[1][3] = aiIsolated[3][2] = aiIsolated[2][3] = 0;
		assertThrows(IllegalArgumentException.class, () -> new Individual(aiIsolated, oPool));
		// The matrix is not square.
		assertThrows(IllegalArgumentException.class, () -> new Individual(new int[2][3], oPool));
		int[][] aiDiagonal = createMeshMatrix(2);
		// A node linked to itself is refused.
		aiDiagonal[2][2] = 1;
		assertThrows(IllegalArgumentException.class, () -> new Individual(aiDiagonal, oPool));
	}

	@Test
	void mutateMergesAndSplitsAndKeepsTheNetworkConnected() {
		Individual oIndi = new Individual(createMeshMatrix(4), new GenePool(createWorld()));
		boolean tMerged = false;
		for ( int iCnt = 0; iCnt < 30; iCnt++ ) {
			oIndi.mutate();
			assertTrue(oIndi.isSpanningTree());
			assertTrue(oIndi.fitness() < Individual.UNREACHABLE);
			for ( int iPos = 0; iPos < oIndi.getPathList().size(); iPos++ ) {
				// A path that is not standard holds three or more nodes.
				tMerged |= !oIndi.getPathAt(iPos).isStandard();
			}
		}
		assertTrue(tMerged, "no path of three or more nodes in 30 mutations");
	}

	@Test
	void offspringTakeThePartnersPathsAndTheParentStaysUnchanged() {
		Path oRoute = new Path(new int[]{2, 1, 0});
		Path oOther = new Path(new int[]{8, 7, 6});
		for ( int iKind = 0; iKind < 2; iKind++ ) {
			GenePool oPool = new GenePool(createWorld());
			// The first round checks a plain Individual and the second a LovingIndividual.
			Individual oParent = 0 == iKind ? new Individual(createMeshMatrix(3), oPool) : new LovingIndividual(createMeshMatrix(3), oPool);
			// One partner routes 2-1-0 and 0-3-6; the second starts at node 0 and matches no stored link.
			ArrayList vPaths = oParent.getPathList();
			// Path equality counts direction, so the links are named exactly as the mesh path list
			// holds them.
			vPaths.removeAll(Arrays.asList(new Path(2, 1), new Path(1, 0), new Path(3, 0), new Path(6, 3)));
			vPaths.add(oRoute);
			vPaths.add(new Path(new int[]{0, 3, 6}));
			// The other partner routes 8-7-6.
			ArrayList vOthers = oParent.getPathList();
			vOthers.removeAll(Arrays.asList(new Path(8, 7), new Path(7, 6)));
			vOthers.add(oOther);
			oPool.add(oParent);
			// Both partners keep nine nodes; their paths are edited copies of the parent's list.
			oPool.add(new Individual(9, vPaths, oPool));
			oPool.add(new Individual(9, vOthers, oPool));
			ArrayList vBefore = oParent.getPathList();
			boolean tBoth = false;
			// A child's partners and paths vary from call to call, so 400 draws are made to see
			// one child with both routes.
			for ( int iCnt = 0; iCnt < 400; iCnt++ ) {
				Individual oChild = (Individual)oParent.breed(2);
				assertNotSame(oParent, oChild);
				// The partners' own Path objects, as a mutation may build equal ones.
				ArrayList vChild = oChild.getPathList();
				tBoth |= vChild.stream().anyMatch(o -> o == oRoute) && vChild.stream().anyMatch(o -> o == oOther);
			}
			assertTrue(tBoth, "no offspring took paths of both partners");
			// Breeding must not change the parent's own paths.
			assertEquals(vBefore, oParent.getPathList());
		}
	}

	@Test
	void aLoneIndividualGivesAMutatedCopy() {
		GenePool oPool = new GenePool(createWorld());
		for ( Individual oIndi : new Individual[]{new Individual(createMeshMatrix(3), oPool), new LovingIndividual(createMeshMatrix(3), oPool)} ) {
			// The pool then holds only oIndi, so no partner can be found.
			oPool.asArrayList().clear();
			oPool.add(oIndi);
			// The timeout stops the test if breeding alone never returns.
			Individual oChild = (Individual)assertTimeoutPreemptively(Duration.ofSeconds(10), () -> oIndi.breed(1));
			assertNotSame(oIndi, oChild);
			assertTrue(oChild.isSpanningTree());
		}
	}

	@Test
	void lovingIndividualsBreedLovingIndividuals() {
		GenePool oPool = new GenePool(createWorld());
		LovingIndividual oLove = new LovingIndividual(createMeshMatrix(3), oPool);
		LovingIndividual oOther = new LovingIndividual(createMeshMatrix(3), oPool);
		oPool.add(oLove);
		oPool.add(oOther);
		assertInstanceOf(LovingIndividual.class, oLove.breed(1));
		// Two unmutated copies of the same mesh have a fondness of 1.
		assertEquals(1, oLove.fondness(oOther));
	}

	@Test
	void lovingIndividualsSortFortyFellowsByFondness() {
		GenePool oPool = new GenePool(createWorld());
		for ( int iCnt = 0; iCnt < 40; iCnt++ ) {
			LovingIndividual oLove = new LovingIndividual(createMeshMatrix(5), oPool);
			// Between 0 and 6 mutations, so the fellows differ.
			for ( int iMut = 0; iMut < iCnt % 7; iMut++ ) {
				oLove.mutate();
			}
			oPool.add(oLove);
		}
		// 40 fellows take the merging sort, which throws when a fondness changes between comparisons.
		for ( int iCnt = 0; iCnt < 300; iCnt++ ) {
			// The test passes when no breeding throws.
			oPool.getIndividualAt(0).breed(4);
		}
	}
}
