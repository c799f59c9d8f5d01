/*
 * Exercises the option values and their file conf/option.dat: a write through
 * OptionTbl.writeOption read back by a new OptionTbl, a hand-written older file with bad and
 * unknown lines, URLs derived from the server setting, ClustalW argument lists, genome map step
 * parsing, and the PPM option panel's save. Every test that writes uses the same path, and the
 * file is deleted after each test; the values of OptionTbl.getInstance are shared across tests.
 */
package cgdp.recog.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.server.AccessServer;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * conf/option.dat written by OptionTbl.writeOption (as the Options dialog's Apply does) and read
 * back, an older hand-written file, the URLs built on the server setting, the ClustalW
 * arguments MultipleAlignmentExecuter passes, and the PPM tab's save.
 */
public class OptionTblTest {

	private final String path = Const.USER_OPTION_DAT_PATH;

	@After
	public void cleanUp() {
		// Removes the file so a later test does not load another's options.
		new File(path).delete();
	}

	@Test
	public void writtenOptionsAreReadBack() throws Exception {
		// The shared instance's values are written, then a new OptionTbl built from the path reads
		// them, so the checks see the file's content rather than memory.
		OptionTbl tbl = OptionTbl.getInstance();
		OptionValues ov = tbl.getOptionValues();
		ov.setGeneCountColorFlag(true);
		ov.setGeneCountColorMinCount(4);
		ov.setIngroupColorString("#112233");
		ov.setTreeType(2);
		ov.setSelectedRankForTaxTree("phylum", false);
		ov.setSelectedRankForTaxTree("tribe", true);
		ov.setRankItemList(Arrays.asList(new String[] { "genus", "species" }));
		ov.setNeighborColorPatternList(Arrays.asList(new String[] { "#000001", "#000002" }));
		ov.getNeighboringClustCondition().setSearchClusterCount(9);
		ov.setClustalWOpt_OPEN(12.5);
		// Values with '#', '=' and spaces check that they survive the file's line format, in which
		// '#' also starts a comment line.
		ov.setGeneAnnotationUrl("/cgi/gene.pl?spec=#1&name=#2");
		ov.setUserExportDir("/tmp/with space=and#hash");
		ov.setBrowser("/opt/web browser");
		tbl.writeOption();

		OptionValues read = new OptionTbl(path).getOptionValues();
		assertTrue(read.isGeneCountColorFlag());
		assertEquals(4, read.getGeneCountColorMinCount());
		assertEquals("#112233", read.getIngroupColorString());
		assertEquals(2, read.getTreeType());
		assertFalse(read.isSelectedRankForTaxTree("phylum"));
		assertTrue(read.isSelectedRankForTaxTree("tribe"));
		assertEquals(Arrays.asList(new String[] { "genus", "species" }), read.getRankItemList());
		assertEquals(Arrays.asList(new String[] { "#000001", "#000002" }), read.getNeighborColorPatternList());
		assertEquals(9, read.getNeighboringClustCondition().getSearchClusterCount());
		assertEquals(12.5, read.getClustalWOpt_OPEN(), 0.0);
		assertEquals("/cgi/gene.pl?spec=#1&name=#2", read.getGeneAnnotationUrl());
		assertEquals("/tmp/with space=and#hash", read.getUserExportDir());
		assertEquals("/opt/web browser", read.getBrowser());
		assertEquals(ov.getEnableDomclustParam(), read.getEnableDomclustParam());
		// untouched values keep their defaults
		assertEquals(DefaultOptionValues.PPM_SETTING_SEARCH_RESULT_COLOR, read.getSearchResultColorString());
		// On loading, the previous minimum cluster width is set to the width read from the file.
		assertEquals(ov.getMinClusterW(), read.getPrevMinClusterW());
	}

	@Test
	public void olderFileLoadsWithDefaultsForWhatItLacks() throws Exception {
		FileUtil.createDirectory(Const.USER_CONF_DIR);
		// A comment line, a blank line, an unknown key and a non-numeric value must all be
		// tolerated while loading.
		FileUtil.outputFile("# option\n\nunknownKey=1\nminClusterW=abc\nminClusterH=7\n"
				+ "taxMapDownloadURL=/tax.cgi?a=b\n", path);
		OptionValues ov = new OptionTbl(path).getOptionValues();
		// The unreadable "abc" leaves the default of a fresh OptionValues.
		assertEquals(new OptionValues().getMinClusterW(), ov.getMinClusterW());
		assertEquals(7, ov.getMinClusterH());
		assertEquals(7, ov.getPrevMinClusterH());
		assertEquals("/tax.cgi?a=b", ov.getTaxMapDownloadURL());
		assertEquals(DefaultOptionValues.GENE_ANNOTATION_URL, ov.getGeneAnnotationUrl());
		assertEquals(DefaultOptionValues.isDefaultTaxTreeRankSelected("species"),
				ov.isSelectedRankForTaxTree("species"));
	}

	@Test
	public void ppmTabSavesWithTheInparalogBoxClearAndItsThresholdEmpty() {
		final List calls = new ArrayList();
		// MediatorImpl is used as an interface here; the proxy records each method name called and
		// returns null.
		MediatorImpl mediator = (MediatorImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { MediatorImpl.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						calls.add(m.getName());
						return null;
					}
				});
		OptionValues ov = OptionTbl.getInstance().getOptionValues();
		ov.setGeneCountColorFlag(false);
		PhylogeneticPatternOptionPanel panel = new PhylogeneticPatternOptionPanel(null, mediator);
		((JTextField) ((JPanel) panel.getComponent(0)).getComponent(1)).setText("");
		assertTrue(panel.check());
		panel.updateParameters();
		assertTrue(calls.contains("updateFromPPMSetting"));
	}

	@Test
	public void serverUrlsFollowTheServerSetting() {
		OptionValues ov = new OptionValues();
		// Both URLs are derived from the server address at call time: the error upload URL adds
		// htbin/RECOG/error_upload.cgi to it.
		AccessServer.getInstance().setServerUrl("http://127.0.0.1:18080/");
		assertEquals("http://127.0.0.1:18080/htbin/RECOG/error_upload.cgi", ov.getErrorUploadURL());
		assertEquals("http://127.0.0.1:18080/", ov.getUpdateSiteURL());
		// An explicit error upload URL takes precedence over the derived one.
		ov.setErrorUploadURL("http://127.0.0.1:9/up.cgi");
		assertEquals("http://127.0.0.1:9/up.cgi", ov.getErrorUploadURL());
	}

	@Test
	public void clustalWArgumentsAndGenomeMapSteps() {
		OptionValues ov = new OptionValues();
		// False gives '-' prefixed arguments; true gives the '/' form checked below.
		List align = ov.getClustalWAlignOpts(false);
		assertTrue(align.contains("-GAPOPEN=10.0"));
		assertTrue(align.contains("-PWMATRIX=BLOSUM"));
		assertFalse(align.contains("-QUICKTREE"));
		ov.setClustalWOpt_TREE("ON");
		assertTrue(ov.getClustalWAlignOpts(true).contains("/QUICKTREE"));

		assertTrue(ov.isTreeBootstrap());
		assertTrue(ov.getClustalWTreeOpts(false).contains("-BOOTSTRAP=1000"));
		ov.setClustalWOpt_BS("OFF");
		ov.setClustalWOpt_OTREE("nj");
		List tree = ov.getClustalWTreeOpts(false);
		assertTrue(tree.contains("-TREE"));
		assertTrue(tree.contains("-OUTPUTTREE=nj"));

		// A fraction step is applied to the width: 1/4 of 1000 is 250; zoom in "X4" divides 1000
		// by 4, zoom out "X8" multiplies it to 8000.
		ov.setMoveNext("1/4");
		assertEquals(250, ov.getMoveNext(1000));
		ov.setZoomIn2("X4");
		assertEquals(250, ov.getZoomIn2(1000));
		ov.setZoomOut2("X8");
		assertEquals(8000, ov.getZoomOut2(1000));
	}
}
