/*
 * Checks the colours a GeneColorCondition assigns to genes and clusters. Each test builds a
 * condition, either directly or through GeneColorConditionFactory, and sets its ColorValue stops.
 * It then supplies property values per organism and locus tag, or per cluster, and asserts on
 * getColor. The cases are linear blending by value, placement by stop index in rank mode, and one
 * colour per enum element. A last test checks that an executer reports an error when the values
 * cannot be read.
 */
package cgdp.recog.color.geneinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.data.Cluster;
import cgdp.recog.info.cluster.ClusterInfo;
import cgdp.recog.info.cluster.ClusterInfoTitle;
import cgdp.recog.info.cluster.ClusterInfoType;
import cgdp.recog.info.gene.GeneInfo;
import cgdp.recog.info.gene.GeneInfoTitle;
import cgdp.recog.process.DummyProgressComponent;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Colours that a gene colour condition gives to genes and clusters, by value, by rank and by
 * enum element, and a colouring that cannot read its values.
 */
public class GeneColorConditionTest {

	/**
	 * Builds a GeneInfo of organism "eco" holding one property value; the tests pass values as
	 * strings such as "5", which the condition reads as numbers.
	 */
	private static GeneInfo gene(String locusTag, GeneInfoTitle title, Object value) {
		GeneInfo info = new GeneInfo("eco", locusTag);
		info.putInfo(title, value);
		return info;
	}

	@Test
	public void numericValuesAreInterpolatedBetweenStops() {
		GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle("len", "len", 1, "Global");
		GeneColorCondition condition = GeneColorConditionFactory.createGeneColorCondition(
				new HashSet(Arrays.asList(new String[]{"eco"})), title, GeneColorCondition.ORDER_TYPE_VALUE, 0, 10);
		List stops = new ArrayList();
		stops.add(new ColorValue(0.0, Color.black));
		// Two stops, 0 black and 10 white; a value between them is expected to be blended
		// linearly.
		stops.add(new ColorValue(10.0, Color.white));
		condition.setColorValueList(stops);

		Map genes = new HashMap();
		genes.put("b1", gene("b1", title, "5"));
		genes.put("b2", gene("b2", title, "-3"));
		genes.put("b3", gene("b3", title, "20"));
		genes.put("b4", new GeneInfo("eco", "b4"));
		condition.addGeneInfoMap("eco", genes);

		assertFalse(condition.isOrder());
		// 5 lies halfway from 0 to 10, so each channel is expected at 255 * 0.5 = 127.5, which the
		// assertion takes as 128.
		assertEquals(new Color(128, 128, 128), condition.getColor("eco", "b1"));
		// A locus tag carrying the suffix "(2)" is expected to get the same colour as b1.
		assertEquals(new Color(128, 128, 128), condition.getColor("eco", "b1(2)"));
		// Values outside the stops are held at the nearest end: -3 gives the lowest stop's black,
		// 20 the highest stop's white.
		assertEquals(Color.black, condition.getColor("eco", "b2"));
		assertEquals(Color.white, condition.getColor("eco", "b3"));
		// A gene without the property gets null, not a default colour.
		assertNull(condition.getColor("eco", "b4"));
		// Only "eco" is in the condition's organism set, so a gene of "bsu" gets null.
		assertNull(condition.getColor("bsu", "b1"));

		// a copy of the stops is independent of the condition
		List copy = condition.getCopyColorValueList();
		((ColorValue) copy.get(0)).setColor(Color.red);
		assertEquals(Color.black, condition.getColorValue(0).getColor());
		// equalsCondition is expected to return true despite this condition's empty organism set;
		// it returns false only once the order type differs.
		GeneColorCondition same = GeneColorConditionFactory.createGeneColorCondition(
				new HashSet(), title, GeneColorCondition.ORDER_TYPE_VALUE, 0, 10);
		same.setColorValueList(condition.getCopyColorValueList());
		assertTrue(condition.equalsCondition(same));
		same.setOrderType(GeneColorCondition.ORDER_TYPE_ORDER);
		assertFalse(condition.equalsCondition(same));
	}

	@Test
	public void rankModeUsesTheRankOfTheStops() {
		ClusterInfoTitle title = new ClusterInfoTitle("score", "score", 1, ClusterInfoType.CLUSTER);
		GeneColorCondition condition = new GeneColorCondition();
		condition.setInfoTitle(title);
		condition.setOrderType(GeneColorCondition.ORDER_TYPE_ORDER);
		ColorValue low = new ColorValue(0.0, Color.black);
		ColorValue high = new ColorValue(100.0, new Color(0, 0, 200));
		// In rank mode the stops are placed by these indices, 1 and 5, not by their values 0 and
		// 100.
		low.setIndex(1);
		high.setIndex(5);
		condition.setColorValueList(new ArrayList(Arrays.asList(new Object[]{low, high})));

		Cluster c1 = new Cluster();
		c1.setClusterId(1);
		Cluster c2 = new Cluster();
		c2.setClusterId(2);
		ClusterInfo rank3 = new ClusterInfo();
		rank3.putInfo(title, new Integer(3));
		ClusterInfo rank9 = new ClusterInfo();
		rank9.putInfo(title, new Integer(9));
		Map map = new HashMap();
		map.put(c1, rank3);
		map.put(c2, rank9);
		condition.setClusterInfoMap(map);

		assertTrue(GeneColorCondition.isOrder(condition.getOrderType()));
		// Rank 3 lies halfway from index 1 to 5, so blue is expected at 200 * (3 - 1) / (5 - 1) =
		// 100; rank 9 lies past the last stop and takes its full colour.
		assertEquals(new Color(0, 0, 100), condition.getColor(c1));
		assertEquals(new Color(0, 0, 200), condition.getColor(c2));
	}

	@Test
	public void enumValuesTakeTheColourOfTheirElement() {
		// The title's name declares an enum with elements 0 and 1; the factory is asked for 2
		// colour values, one per element.
		GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle("core(Enum(0,1))", "Global");
		GeneColorCondition condition = GeneColorConditionFactory.createEnumGeneColorCondition(
				new HashSet(Arrays.asList(new String[]{"eco"})), title, 2);
		assertEquals(2, condition.getColorValueCount());
		Map genes = new HashMap();
		genes.put("b1", gene("b1", title, "1"));
		genes.put("b2", gene("b2", title, "7"));
		condition.addGeneInfoMap("eco", genes);
		// Value "1" takes the colour of stop 1, while "7" is no element of the enum and gets null.
		assertEquals(condition.getColorValue(1).getColor(), condition.getColor("eco", "b1"));
		assertNull(condition.getColor("eco", "b2"));
	}

	@Test
	public void colouringThatCannotReadTheGeneTableIsAnError() {
		// no gene table of this organism has been fetched, so its property values cannot be read
		ProjectManager.getInstance().setSelectProject(Project.createDefaultProject());
		GeneInfoTitle title = GeneInfoTitle.createGeneInfoTitle("len", "len", 1, "Global");
		GeneColorCondition condition = GeneColorConditionFactory.createGeneColorCondition(
				new HashSet(Arrays.asList(new String[]{"UNFETCHED"})), title, GeneColorCondition.ORDER_TYPE_ORDER, 0, 10);
		// The executer gets three null arguments and an empty list; execute must end with isError
		// set rather than throwing out of the test.
		GeneColorExecuter executer = new GeneColorExecuter(null, null, null, new ArrayList(), condition, Color.white,
				GeneColorConditionGroup.CALC_METHOD_ALL_SPECIES);
		executer.execute(new DummyProgressComponent());
		assertTrue(executer.isError());
	}
}
