/*
 * Acts as a Swing drop target that accepts plain-text drops and turns them into removal requests
 * on the mediator. The dropped string's leading tag picks one of four parsers. Each parser reads
 * the text line by line and strips the tag. It collects either ids or id-to-name groups and passes
 * the whole collection to the mediator in one call. Any parse or mediator failure is logged, and
 * the import is reported as unsuccessful.
 */
package cgdp.recog.bean;

import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.StringTool;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class LabelTransferHandler extends TransferHandler {

	private static final ApplicationLogger logger = new ApplicationLogger(
			LabelTransferHandler.class);

	private MediatorImpl m_mediatorImpl;

	public LabelTransferHandler(MediatorImpl mediatorImpl) {
		this.m_mediatorImpl = mediatorImpl;
	}

	/**
	 * Accepts a drop only if some offered flavor is plain text. An empty flavor array yields
	 * false, so non-text drags are refused before importData runs.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors) {
		for (int i = 0; i < flavors.length; i++) {
			if (DataFlavor.stringFlavor.equals(flavors[i])) {
				return true;
			}
		}
		return false;
	}

	public boolean importData(JComponent c, Transferable t) {
		String rep = "";
		try {
			rep = (String) t.getTransferData(DataFlavor.stringFlavor);
			// Only the start of the whole string is tested, so the first line alone picks the
			// parser. "<<FILTER_SP>>" does not begin with "<<FILTER>>" because the ninth
			// characters differ, so the order of these tests does not matter.
			if (rep.startsWith("<<FILTER>>")) {
				return removeFilterCondition(rep);
			} else if (rep.startsWith("<<FILTER_SP>>")) {
				return removeSpFromCondition(rep);
			} else if (rep.startsWith("<<SPGROUP>>")) {
				return removeSpGroup(rep);
			} else if (rep.startsWith("<<SPGROUP_SP>>")) {
				return removeSpFromSpGroup(rep);
			}

			// Text with no known tag is accepted but removes nothing.
			return true;
		} catch (Exception e) {
			// Each parser calls the mediator only after its loop finishes, so a bad line means
			// nothing was removed.
			logger.warn("Fail to remove." + rep, e);
			return false;
		}
	}

	/**
	 * Each line is cut at the tag's length and the rest is parsed as a decimal id, e.g.
	 * "<<FILTER>>42" adds 42. The set collapses repeated ids.
	 */
	private boolean removeFilterCondition(String rep) throws Exception {
		Set conditions = new HashSet();
		BufferedReader reader = new BufferedReader(new StringReader(rep));
		String line;
		while ((line = reader.readLine()) != null) {
			conditions.add(new Long(line
					.substring("<<FILTER>>".length())));
		}
		reader.close();

		this.m_mediatorImpl.removeFilterConditions(conditions);

		return true;
	}

	/**
	 * Each line holds the tag, an id, ";;" and a name. Lines that share an id are merged, so
	 * "<<FILTER_SP>>7;;a" and "<<FILTER_SP>>7;;b" give {7=[a, b]}.
	 */
	private boolean removeSpFromCondition(String rep) throws Exception {
		Map map = new HashMap();
		BufferedReader reader = new BufferedReader(new StringReader(rep));
		String line;
		while ((line = reader.readLine()) != null) {
			Vector tmp = StringTool.splitString(
					line.substring("<<FILTER_SP>>"
							.length()), ";;");
			Long key = new Long(String.valueOf(tmp.get(0)));
			Set set = (Set) map.get(key);
			if (set == null) {
				set = new HashSet();
				map.put(key, set);
			}
			// If the split yields fewer than two parts, get(1) throws and the whole drop fails.
			set.add(String.valueOf(tmp.get(1)));
		}
		reader.close();

		this.m_mediatorImpl.removeSpFromCondition(map);
		return true;

	}

	private boolean removeSpGroup(String rep) throws Exception {
		Set groups = new HashSet();
		BufferedReader reader = new BufferedReader(new StringReader(rep));
		String line;
		while ((line = reader.readLine()) != null) {
			groups.add(new Long(line
					.substring("<<SPGROUP>>".length())));
		}
		reader.close();

		this.m_mediatorImpl.removeSpGroups(groups);
		return true;
	}

	/**
	 * Uses the same line format and id grouping as removeSpFromCondition, but with the
	 * "<<SPGROUP_SP>>" tag, and the map goes to removeSpFromSpGroup.
	 */
	private boolean removeSpFromSpGroup(String rep) throws Exception {
		Map map = new HashMap();
		BufferedReader reader = new BufferedReader(new StringReader(rep));
		String line;
		while ((line = reader.readLine()) != null) {
			Vector tmp = StringTool.splitString(
					line.substring("<<SPGROUP_SP>>".length()),
					";;");
			Long key = new Long(String.valueOf(tmp.get(0)));
			Set set = (Set) map.get(key);
			if (set == null) {
				set = new HashSet();
				map.put(key, set);
			}
			set.add(String.valueOf(tmp.get(1)));
		}
		reader.close();

		this.m_mediatorImpl.removeSpFromSpGroup(map);
		return true;
	}
}
