/*
 * Checks that a GenePool cycle keeps the population size and best fitness and lowers the
 * radiation, and that AbstractWorld.run stops after its cycle limit or at the target fitness. The
 * world is built over a 3 x 3 mesh, and its three fire hooks are overridden to count their calls
 * in this test's fields.
 */
package gen.netways;

import static org.junit.jupiter.api.Assertions.*;

import gen.IIndividual;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class GenePoolTest {

	/**
	 * JUnit makes a new instance for each test method, so these counters start at zero in every
	 * test.
	 */
	int iCycleCalls, iCompleteCalls, iExceptionCalls;

	/** A world over the 3 x 3 mesh with a pool of 12, counting its hooks. */
	AbstractWorld createMeshWorld() {
		AbstractWorld oWorld = new AbstractWorld() {
			protected void fireCycleCompleted() { iCycleCalls++; }
			protected void fireEvolutionCompleted() { iCompleteCalls++; }
			protected void fireExceptionOccured(Exception oExc) { iExceptionCalls++; }
		};
		// The Individual only supplies the mesh's path list as the world's edges; the GenePool it
		// is given is not kept.
		oWorld.vEdges.addAll(new Individual(IndividualTest.createMeshMatrix(3), new GenePool(oWorld)).getPathList());
		oWorld.iNodeCount = 9;
		oWorld.iPeopleCount = 12;
		// With no nuclear war, the radiation only falls in these runs.
		oWorld.dNuclearWar = 0;
		// The pool is created last, after the fields it reads are set.
		oWorld.createGenePool();
		return oWorld;
	}

	@Test
	void oneCycleKeepsTheSizeAndTheBestAndLowersTheRadiation() {
		GenePool oPool = (GenePool)createMeshWorld().oGenePool;
		int iBest = oPool.getBestFitness();
		double dRadiation = oPool.getRadiation();
		for ( int iCnt = 0; iCnt < 7; iCnt++ ) {
			oPool.oneCycle();
			assertEquals(12, oPool.getIndividualCount());
			// Lower fitness is better, so the best is the minimum over the whole pool.
			int iLowest = Individual.WORST_FITNESS;
			for ( Iterator eIndi = oPool.asArrayList().iterator(); eIndi.hasNext(); ) {
				iLowest = Math.min(iLowest, ((IIndividual)eIndi.next()).fitness());
			}
			assertEquals(iLowest, oPool.getBestFitness());
			assertTrue(oPool.getBestFitness() <= iBest);
			iBest = oPool.getBestFitness();
			// The radiation falls by 0.1 each cycle down to a floor of 0.1, e.g. 0.3, 0.2, 0.1,
			// 0.1.
			assertEquals(Math.max(0.1, dRadiation - 0.1), oPool.getRadiation(), 1e-9);
			dRadiation = oPool.getRadiation();
		}
	}

	@Test
	void oneCycleKeepsAParentWhenTheQuotasRoundToNone() {
		AbstractWorld oWorld = createMeshWorld();
		oWorld.iPeopleCount = 2;
		oWorld.createGenePool();
		oWorld.oGenePool.oneCycle();
		assertEquals(2, oWorld.oGenePool.getIndividualCount());
	}

	@Test
	void nuclearWarResetsTheRadiationToTheMaximum() {
		GenePool oPool = (GenePool)createMeshWorld().oGenePool;
		oPool.initGenePool(0.8, 0.4, 0.1, 1, 1.0);
		double dLast = oPool.getRadiation();
		// The loop ends once the radiation rises above its previous value, which only a reset can
		// cause.
		for ( int iCnt = 0; iCnt < 6 && oPool.getRadiation() <= dLast; iCnt++ ) {
			dLast = oPool.getRadiation();
			oPool.oneCycle();
		}
		assertEquals(0.8, oPool.getRadiation());
	}

	@Test
	void runStopsAfterTheMaximumCyclesCountedFromTheCurrentOne() {
		AbstractWorld oWorld = createMeshWorld();
		// Zero is never reached, so only the cycle limit stops each run.
		oWorld.iFinalFitness = 0;
		oWorld.iMaximumCycles = 3;
		oWorld.run();
		assertEquals(3, oWorld.iCurrentCycle);
		oWorld.run();
		assertEquals(6, oWorld.iCurrentCycle);
		// Two runs of three cycles fire the cycle hook 8 times, so each run fires it once more
		// than the cycles it runs.
		assertEquals(8, iCycleCalls);
		assertEquals(2, iCompleteCalls);
	}

	@Test
	void runStopsAtTheTargetFitness() {
		AbstractWorld oWorld = createMeshWorld();
		oWorld.iFinalFitness = oWorld.oGenePool.getBestFitness();
		oWorld.run();
		// The target is met at the start, so no cycle runs.
		assertEquals(0, oWorld.iCurrentCycle);
		assertEquals(1, iCompleteCalls);
	}

	@Test
	void runHandsAnExceptionToItsHook() {
		AbstractWorld oWorld = createMeshWorld();
		// A missing pool makes run fail: the exception goes to its hook and the completion hook
		// stays silent.
		oWorld.oGenePool = null;
		oWorld.run();
		assertEquals(1, iExceptionCalls);
		assertEquals(0, iCompleteCalls);
	}
}
