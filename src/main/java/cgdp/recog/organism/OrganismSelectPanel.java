package cgdp.recog.organism;

import cgdp.recog.util.ListSelectPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Two-list chooser of organisms: candidates on the left, targets (the organisms to use) on the
 * right, optionally with a reference organism column.
 */
public class OrganismSelectPanel extends JPanel {

	private CandidateOrganismTableModel candidateModel;
	private TargetOrganismTableModel targetModel;
	private ListSelectPanel listSelectPanel;

	/**
	 * @param showReference show the reference organism column of the target list
	 * @param showUpDown show the buttons that reorder the target list
	 */
	public OrganismSelectPanel(boolean showReference, boolean showUpDown) {
		// Starts with empty lists; updateValue fills them later.
		this(new ArrayList(), new ArrayList(), null, showReference, showUpDown, false);
	}

	/**
	 * @param showReference show the reference organism column of the target list
	 * @param showUpDown show the buttons that reorder the target list
	 * @param largeList use larger lists
	 */
	public OrganismSelectPanel(boolean showReference, boolean showUpDown, boolean largeList) {
		this(new ArrayList(), new ArrayList(), null, showReference, showUpDown, largeList);
	}

	/**
	 * Chooser with the reference organism column.
	 * @param candidateList candidate organisms
	 * @param targetList target organisms
	 * @param referenceOrganism reference organism (null: the first target)
	 * @param showUpDown show the buttons that reorder the target list
	 */
	public OrganismSelectPanel(List candidateList, List targetList, Organism referenceOrganism, boolean showUpDown) {
		this(candidateList, targetList, referenceOrganism, true, showUpDown, false);
	}

	private OrganismSelectPanel(List candidateList, List targetList, Organism referenceOrganism,
			boolean showReference, boolean showUpDown, boolean largeList) {
		// Targets are converted first so that any candidate whose code is already a target can be
		// dropped from the candidate list.
		List targets = toOrganismList(targetList);
		candidateModel = new CandidateOrganismTableModel(removeTargets(toOrganismList(candidateList), targets));
		targetModel = new TargetOrganismTableModel(targets, referenceOrganism);
		targetModel.setShowReferenceGenome(showReference);
		targetModel.selectAfter();

		listSelectPanel = new ListSelectPanel(candidateModel, targetModel, showUpDown);
		// Only the list sizes change, to 250 by 250; otherwise ListSelectPanel keeps its own
		// sizes.
		if (largeList) {
			listSelectPanel.setCandidateSize(250, 250);
			listSelectPanel.setSelectSize(250, 250);
		}
		setLayout(new BorderLayout());
		add(listSelectPanel, BorderLayout.CENTER);
	}

	/**
	 * Elements may be Organism objects or organism codes; codes are turned into organisms. Targets
	 * are left out of the candidates.
	 */
	public void updateValue(List candidateList, List targetList) {
		List targets = toOrganismList(targetList);
		candidateModel.setDataList(removeTargets(toOrganismList(candidateList), targets));
		candidateModel.removeAfter();
		targetModel.setDataList(targets);
		targetModel.selectAfter();
	}

	/**
	 * Always returns a new list, empty for null input. Organism elements are kept as they are.
	 * Other non-null elements are looked up by their toString() code and dropped when no organism
	 * matches. Null elements are dropped.
	 */
	private static List toOrganismList(List list) {
		List organismList = new ArrayList();
		if (list == null) {
			return organismList;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof Organism) {
				organismList.add(o);
			} else if (o != null) {
				Organism organism = OrganismUtil.getOrganism(o.toString());
				if (organism != null) {
					organismList.add(organism);
				}
			}
		}
		return organismList;
	}

	/**
	 * Keeps candidates whose code matches no target, in their original order. For example,
	 * candidates A, B, C with target B give A, C. Each candidate is checked against every target.
	 */
	private static List removeTargets(List candidates, List targets) {
		List list = new ArrayList();
		for (Iterator it = candidates.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			boolean isTarget = false;
			for (Iterator it2 = targets.iterator(); it2.hasNext();) {
				if (equalsCode((Organism) it2.next(), organism)) {
					isTarget = true;
					break;
				}
			}
			if (!isTarget) {
				list.add(organism);
			}
		}
		return list;
	}

	/**
	 * Compares by organism code, not by identity, so separately built instances of one organism
	 * match. A null code on the first argument never matches, even another null code.
	 */
	private static boolean equalsCode(Organism organism1, Organism organism2) {
		String code = organism1.getOrganismCode();
		return code != null && code.equals(organism2.getOrganismCode());
	}

	/**
	 * Returns a copy, so callers can change the result without altering the table.
	 */
	public List getTargetOrganismList() {
		return new ArrayList(targetModel.getDataList());
	}

	public List getTargetOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(targetModel.getDataList());
	}

	public List getCandidateOrganismList() {
		return new ArrayList(candidateModel.getDataList());
	}

	public List getCandidateOrganismCodeList() {
		return OrganismUtil.getOrganismCodeList(candidateModel.getDataList());
	}

	public Organism getReferenceOrganism() {
		return targetModel.getReferenceOrganism();
	}

	/**
	 * A reference that is not among the targets is ignored.
	 */
	public void setReferenceOrganism(Organism organism) {
		// Matching is by code, and the stored reference is the target list's own instance, not the
		// argument.
		if (organism == null) {
			return;
		}
		for (Iterator it = targetModel.getDataList().iterator(); it.hasNext();) {
			Organism target = (Organism) it.next();
			if (equalsCode(target, organism)) {
				targetModel.setReferenceOrganism(target);
				return;
			}
		}
	}

	/**
	 * @return true when at least one target organism is chosen
	 */
	public boolean isExistViewOrganism() {
		// Counts the rows of the target table, not the candidates.
		return targetModel.getRowCount() > 0;
	}
}
