package cgdp.recog.set.gene;

import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

/**
 * Builds the gene set to register from a name/location chooser and checks it, showing messages
 * over the owner window.
 */
public class GeneSetRegistHelper {

	private Component owner;

	public GeneSetRegistHelper(Dialog owner) {
		this.owner = owner;
	}

	public GeneSetRegistHelper(Frame owner) {
		this.owner = owner;
	}

	/**
	 * @param name name typed or chosen
	 * @param location location of the set
	 * @param overwrite true: replace the genes of a registered set, false: add to them
	 * @param registeredGeneSet the registered set chosen by name, or null for a new set
	 * @return the gene set to register
	 */
	public GeneSet createGeneSet(String name, String location, boolean overwrite, GeneSet registeredGeneSet) {
		GeneSet geneSet = new GeneSet();
		// The registered set is reused only when its location matches. Otherwise a new set is
		// built from the typed name, even if a registered set was given.
		if (registeredGeneSet != null && registeredGeneSet.equalsLocation(location)) {
			geneSet.copy(registeredGeneSet);
			geneSet.setId(registeredGeneSet.getId());
			if (!overwrite) {
				// Without the add flag, GeneSetRegister replaces the registered genes instead of
				// appending to them.
				geneSet.addAddList();
			}
		} else {
			geneSet.setName(name);
			geneSet.setLocation(location);
			geneSet.setNew();
		}
		return geneSet;
	}

	/**
	 * The name must be given; a registered set of the same name and location needs the user's
	 * confirmation.
	 * @return true when the set may be registered
	 */
	public boolean validateGeneSet(GeneSet geneSet, boolean overwrite) {
		if (StringTool.isNull(geneSet.getName())) {
			MessageManager.showErrorMessage(owner, "Input name.");
			return false;
		}
		// A set of the same name and location only blocks registration when the user declines. The
		// wording depends on overwrite, and the return value is the user's answer.
		GeneSet duplicateSet = (GeneSet) GeneSetFacade.getInstance().getSameElementSet(geneSet);
		if (duplicateSet != null) {
			String[] messages;
			if (overwrite) {
				messages = new String[]{"You have already made gene set [" + geneSet.getName() + "].",
						"Overwrite the gene set [" + geneSet.getName() + "]?"};
			} else {
				messages = new String[]{"You have already made gene set [" + geneSet.getName() + "].",
						"Add selected genes to the gene set [" + geneSet.getName() + "]?"};
			}
			return MessageManager.showConfirmMessage(owner, messages);
		}
		return true;
	}
}
