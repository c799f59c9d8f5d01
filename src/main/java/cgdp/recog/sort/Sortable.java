/*
 * A sort job: it takes a progress reporter, sorts (which may throw SortException) and exposes the
 * result clusters and patterns.
 */
package cgdp.recog.sort;

import cgdp.recog.process.ProgressImpl;

import java.util.List;

public interface Sortable
{
	public void sort() throws SortException;

	public void setProgressImpl(ProgressImpl progress);

	public List getResultClusterList();

	public List getResultPatternList();
}
