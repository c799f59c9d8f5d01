/*
 * Checks that the static ServerStatus helpers tell reply lines apart by their whole key, read the
 * value after '=' as text or number, and judge the status words. It also checks that lines made by
 * the create… builders read back through the matching getters. CoreGenomeParameterUtil gets the
 * same round-trip checks for its window size, view species, species list and for-view flag.
 */
package cgdp.recog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.coregenome.CoreGenomeParameterUtil;

import java.util.Arrays;

import org.junit.Test;

/**
 * The "#KEY=value" lines of server replies and result files, as ServerStatus and its
 * first-commit subclass read and write them.
 */
public class ServerStatusTest {

	@Test
	public void replyLinesAreRecognisedOnlyByTheirOwnKey() {
		String status = "#STATUS=running";
		// This line starts with "#STATUS", the same text as the status key, so the tests show that
		// isServerStatus matches the whole key and does not stop at a prefix.
		String message = "#STATUS2=clustering";
		String progress = "#PROGRESS=40";
		String exec = "#EXEC_SERVER=127.0.0.1";
		// This line contains "EXEC_SERVER" inside a longer key, so isExecServer and
		// isOrigExecServer must each reject the other's line.
		String origExec = "#ORIG_EXEC_SERVER=example.org";
		String nClusters = "#NCLUSTERS=10";
		// This line starts with "#NCLUSTERS", which is a prefix of the key, so isNClusters must
		// not take the domain count for the cluster count.
		String nClustersDom = "#NCLUSTERS_DOM=12";

		assertTrue(ServerStatus.isServerStatus(status));
		assertFalse(ServerStatus.isServerStatus(message));
		assertEquals("running", ServerStatus.getServerStatus(status));
		assertTrue(ServerStatus.isServerStatus2(message));
		assertEquals("clustering", ServerStatus.getMessage(message));
		assertEquals(40, ServerStatus.getProgressValue(progress));
		assertFalse(ServerStatus.isProgress(status));

		assertTrue(ServerStatus.isExecServer(exec));
		assertFalse(ServerStatus.isExecServer(origExec));
		assertFalse(ServerStatus.isOrigExecServer(exec));
		assertEquals("example.org", ServerStatus.getOrigExecServer(origExec));

		assertFalse(ServerStatus.isNClusters(nClustersDom));
		assertEquals(10, ServerStatus.getNClusters(nClusters));
		assertEquals(12, ServerStatus.getNClustersDom(nClustersDom));

		// A tab-separated member line with no leading '#' is not a parameter line.
		assertFalse(ServerStatus.isParameter("1\tA:gene1"));
		assertTrue(ServerStatus.isStartData("#DATA_START"));
		assertFalse(ServerStatus.isStartData(status));
	}

	@Test
	public void statusValuesTellErrorRunningAndFinish() {
		assertTrue(ServerStatus.isError("error"));
		assertTrue(ServerStatus.isRunning("running"));
		assertTrue(ServerStatus.isFinish("finish"));
		// A null status is answered with false for error and running, without throwing.
		assertFalse(ServerStatus.isError(null));
		assertFalse(ServerStatus.isRunning(null));
		assertFalse(ServerStatus.isFinish("running"));
	}

	@Test
	public void writtenLinesReadBack() {
		// ServerStatus builders, as DomClustFileOpenHelper and InfoExporter write them
		assertEquals(8080, ServerStatus.getExecPort(ServerStatus.createExecPort(8080)));
		assertEquals(80, ServerStatus.getOrigExecPort(ServerStatus.createOrigExecPort(80)));
		assertEquals("1234_5", ServerStatus.getClusterId(ServerStatus.createClusterIdMessage("1234_5")));
		assertEquals("ingroup=A,B&eval=0.001",
				ServerStatus.getQuery(ServerStatus.createQuery("ingroup=A,B&eval=0.001")));
		// The parameter builder prefixes '#' and keeps the key's case as given.
		assertEquals("#Title=value", ServerStatus.createParameterMessageAddPrefix("Title", "value"));
		// DomClustQuery reads query pieces with extractValue
		assertEquals("A,B", ServerStatus.extractValue("ingroup", "ingroup=A,B"));

		// the first-commit subclass CoreGenomeParameterUtil builds its own keys on the same helpers
		assertEquals(7, CoreGenomeParameterUtil.getWindowSize(
				CoreGenomeParameterUtil.createWindowSizeMessage(7)));
		// The list of view species keeps its order through the write and read round trip.
		assertEquals(Arrays.asList(new String[] { "eco", "bsu" }),
				CoreGenomeParameterUtil.getViewSpList(
						CoreGenomeParameterUtil.createViewSpMessage(Arrays.asList(new String[] { "eco", "bsu" }))));
		// The species value is split on commas, with the order kept.
		String species = "#SPECIES=eco,bsu,hin";
		assertTrue(CoreGenomeParameterUtil.isSpecies(species));
		assertEquals(Arrays.asList(new String[] { "eco", "bsu", "hin" }),
				CoreGenomeParameterUtil.getSpeciesList(species));
		assertTrue(CoreGenomeParameterUtil.isForView(CoreGenomeParameterUtil.createForViewMessage()));
	}
}
