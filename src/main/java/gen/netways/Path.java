package gen.netways;

/**
 * Node sequence whose first and last nodes must differ; the inner nodes route the link.
 */
public class Path {
	protected int[] aiNodes;

	/** 
	 * This is the standard Path, a straight line.
	 * 
	 * @param iNode1
	 * @param iNode2
	 */
	public Path(final int iNode1, final int iNode2) {
		if ( iNode1 == iNode2 ) {
			throw new IllegalArgumentException("Node1 == Node2 !");
		}
		aiNodes = new int[]{iNode1, iNode2};
	}

	/**
	 * Creates an array path with the given nodes.
	 * 
	 * @param aiNodes - nodepositions
	 */
	public Path(final int[] aiNodes) {
		if ( aiNodes[0] == aiNodes[aiNodes.length-1] ) {
			throw new IllegalArgumentException("1st Node == last Node !");
		}
		// The array is kept as given, so callers must not change it afterwards.
		this.aiNodes = aiNodes;
	}

	/**
	 * Appends two Path objects.
	 * 
	 * @param oPath
	 * @return a new Path, longer than both of the parameters
	 * @throws IllegalArgumentException if the appending would result in an illegal (i.e. looping) Path
	 */
	public Path append( final Path oPath ) {
		// The shared node appears once: [1,2,3] appended with [3,4] gives [1,2,3,4].
		final int iLen = aiNodes.length;
		final int iPathLen = oPath.aiNodes.length;
		final int[] aiNewPath = new int[iLen+iPathLen-1];
		if ( getLastNode() == oPath.getFirstNode() ) {
			System.arraycopy(aiNodes, 0, aiNewPath, 0, iLen-1);//overlapping node
			System.arraycopy(oPath.aiNodes, 0, aiNewPath, iLen-1, iPathLen);
		} else if ( getLastNode() == oPath.getLastNode() ) {
			System.arraycopy(aiNodes, 0, aiNewPath, 0, iLen-1);//overlapping node
			System.arraycopy(reverse(oPath.aiNodes), 0, aiNewPath, iLen-1, iPathLen);
		} else if ( getFirstNode() == oPath.getFirstNode() ) {
			// Reversing puts the shared first node last before it is dropped: [3,2,1] with [3,4]
			// gives [1,2,3,4].
			System.arraycopy(reverse(aiNodes), 0, aiNewPath, 0, iLen-1);//overlapping node
			System.arraycopy(oPath.aiNodes, 0, aiNewPath, iLen-1, iPathLen);
		} else if ( getFirstNode() == oPath.getLastNode() ) {
			System.arraycopy(reverse(aiNodes), 0, aiNewPath, 0, iLen-1);//overlapping node
			System.arraycopy(reverse(oPath.aiNodes), 0, aiNewPath, iLen-1, iPathLen);
		}
		return new Path(aiNewPath);
	}

	/**
	 * Is a path contained in this one?<br>
	 * The Path passed in MUST be bigger (allthough not physically!).<br>
	 * 
	 * @param oPath - the path wich must be contained in this wondrous Path
	 * @return
	 */
	public boolean contains( final Path oPath ) {//deotre essere + grande di questo
		// Matching starts at the first occurrence of the other path's first node and must run
		// forward in the same order.
		int iStart = -1;
		for ( int iCnt = 0; iCnt < aiNodes.length; iCnt++ ) {
			if ( aiNodes[iCnt] == oPath.aiNodes[0] ) {
				iStart = iCnt;
				// Jumps to the end to leave the loop.
				iCnt = aiNodes.length;//break
			}
		}
		if ( -1 == iStart ) {
			return false;
		}
		if ( iStart + oPath.aiNodes.length > aiNodes.length ) {
			return false;
		}
		for ( int iCnt = 0; iCnt < oPath.aiNodes.length; iCnt++ ) {
			if ( oPath.aiNodes[iCnt] != aiNodes[iStart+iCnt] ) {
				return false;
			}
		}
		return true;
	}
	
	/** This Path is equal, if nodes are equal!<br>
	 * This means: <code>path1[3,4].equals( path1[3,4] )</code> is true!
	 */
	public boolean equals( final Object oEqual ) {
		// Order matters: [3,4] does not equal [4,3].
		if ( !(oEqual instanceof Path) ) {
			return false;
		}	
		int[] aiOther = ((Path)oEqual).aiNodes;
		if ( aiOther.length != aiNodes.length ) {
			return false;
		}
		for ( int iCnt = 0; iCnt < aiNodes.length; iCnt++ ) {
			if ( aiNodes[iCnt] != aiOther[iCnt] ) {
				return false;
			}
		}
		return true;
	}
	
	/** Gets the start of this Path object. */
	public int getFirstNode() {
		return aiNodes[0];
	}
	
	/** Gets the end of this Path object. */
	public int getLastNode() {
		return aiNodes[aiNodes.length-1];
	}
	
	/** Gets the number of nodes, visited by this Path. */
	public int getLength() {
		return aiNodes.length;
	}
	
	/**
	 * Gets the Hashcode fo this Path object.<br>
	 * This means that two Path objects with the same nodes in reverse or normal order<br>
	 * (thus same physical Pat,p allthough with differently ordered nodes), will get<br>
	 * identical hashcodes!
	 */
	public int hashCode() {
		// Product of the nodes: [3,4] and [4,3] both give 12, and any path through node 0 gives 0.
		// Overflow wraps.
		int iHash = 1;
		for ( int iCnt = 0; iCnt < aiNodes.length; iCnt++ ) {
			iHash *= aiNodes[iCnt];
		}
		return iHash;
	}
	
	/**
	 * Is a path Appendable to this one?
	 * 
	 * @param oPath
	 * @return true if both can be put together to a single one
	 */
	public boolean isAppendable(Path oPath) {
		boolean tIs = ( oPath.getFirstNode() == getFirstNode()
						 || oPath.getLastNode() == getLastNode()
						 || oPath.getFirstNode() == getLastNode()
						 || oPath.getLastNode() == getFirstNode() );
		if ( !tIs ) {
			return false;
		}
		// Counts every matching node pair. One match means the joined path visits no node twice.
		int iSimilarities = 0;
		for( int iOne = 0; iOne < aiNodes.length; iOne++ ) {
			for( int iTwo = 0; iTwo < oPath.aiNodes.length; iTwo++ ) {
				if ( aiNodes[iOne] == oPath.aiNodes[iTwo] ) {
					iSimilarities++;
				}
			}
		}
		if ( 1 == iSimilarities ) {			
			return true;
		}
		return false;
	}
	
	/** Is this Path a standard Path, going from a single node to another single node? */
	public boolean isStandard() {
		if ( aiNodes.length == 2 ) {
			return true;
		}
		return false;
	}
	
	/** Reverses an array. */
	protected int[] reverse( final int[] aiArray ) {
		int iLen = aiArray.length;
		int[] aiReverse = new int[iLen];
		for ( int iCnt = 0; iCnt < iLen; iCnt++ ) {
			aiReverse[iCnt] = aiArray[iLen-1-iCnt];
		}
		return aiReverse;
	}
	
	/**
	 * Gets the path as a String.
	 * 
	 * @return
	 */
	public String toString() {
		StringBuffer sBuf = new StringBuffer( aiNodes.length * 10 );
		for ( int iCnt = 0; iCnt < aiNodes.length; iCnt++ ) {
			// Every node gets a leading comma, and the first comma becomes "(": [1,2] gives
			// "(1,2)".
			sBuf.append(',');
			sBuf.append(String.valueOf(aiNodes[iCnt]));
		}
		sBuf.replace(0, 1, "(");
		sBuf.append(')');
		return sBuf.toString();
	}
	
}
