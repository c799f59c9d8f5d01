/*
 * Builds the text that describes a core alignment condition for the server. It writes five
 * messages in a fixed order: cluster id, cluster view id, reference genome, window size and shown
 * organisms. Each message is followed by a line separator.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.FileUtil;
import cgdp.recog.util.ServerStatus;

class CoreGenomeServerAccessHelper {
	static String createConditionString(CoreGenomeAlignmentCondition coreCondition) {
		StringBuffer buffer = new StringBuffer();

		buffer.append(ServerStatus.createClusterIdMessage(coreCondition.getDomClustId()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(ServerStatus.createClusterViewIdMessage(coreCondition.getClusterViewId()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(CoreGenomeParameterUtil.createReferenceGenomeMessage(coreCondition.getReferenceOrganismCode()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(CoreGenomeParameterUtil.createWindowSizeMessage(coreCondition.getWindowSize()));
		buffer.append(FileUtil.LINE_SEPARETOR);
		buffer.append(CoreGenomeParameterUtil.createViewSpMessage(coreCondition.getViewOrganismCodeList()));
		// The last message also gets a separator, so the text always ends with one.
		buffer.append(FileUtil.LINE_SEPARETOR);

		return buffer.toString();
	}
}
