/*
 * Checks how Path joins paths at a shared end node, when joining is allowed, that both ends must
 * differ, and how contains, equals, hashCode and toString treat direction.
 */
package gen.netways;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PathTest {

	@Test
	void appendJoinsAtTheSharedEndNode() {
		Path oPath = new Path(new int[]{3, 2, 1});
		assertEquals("(3,2,1,0)", oPath.append(new Path(0, 1)).toString());
		// The shared node 3 is at the front, so the result is turned round to end at it.
		assertEquals("(1,2,3,4)", oPath.append(new Path(3, 4)).toString());
		assertEquals("(1,2,3,4)", oPath.append(new Path(4, 3)).toString());
		// append leaves oPath as (3,2,1), as the earlier appends show.
		assertEquals("(3,2,1,5)", oPath.append(new Path(1, 5)).toString());
	}

	@Test
	void isAppendableNeedsExactlyOneSharedEndNode() {
		Path oPath = new Path(new int[]{3, 2, 1});
		assertTrue(oPath.isAppendable(new Path(1, 0)));
		assertFalse(oPath.isAppendable(new Path(2, 0)), "shared node not at an end");
		// Nodes 1 and 2 are both shared.
		assertFalse(oPath.isAppendable(new Path(new int[]{1, 2, 5})), "two shared nodes");
		assertFalse(oPath.isAppendable(new Path(4, 5)), "no shared node");
	}

	@Test
	void endNodesMustDiffer() {
		assertThrows(IllegalArgumentException.class, () -> new Path(2, 2));
		// The first and last nodes are equal.
		assertThrows(IllegalArgumentException.class, () -> new Path(new int[]{1, 2, 1}));
	}

	@Test
	void containsEqualsAndHashCode() {
		Path oPath = new Path(new int[]{1, 2, 3, 4});
		assertTrue(oPath.contains(new Path(2, 3)));
		assertFalse(oPath.contains(new Path(3, 2)), "order counts");
		assertFalse(oPath.contains(new Path(4, 5)), "runs past the end");
		assertEquals(new Path(3, 4), new Path(3, 4));
		assertNotEquals(new Path(3, 4), new Path(4, 3));
		// The hash ignores direction, although equals does not.
		assertEquals(new Path(3, 4).hashCode(), new Path(4, 3).hashCode());
		assertEquals("(1,2)", new Path(1, 2).toString());
	}
}
