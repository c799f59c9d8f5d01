/*
 * Walks each visible organism and each of its visible elements, turns each element's view position
 * and length into pixel x1 and x2, and passes only elements that reach the horizontal draw window
 * to the subclass's loopGlobalAlignElement. Subclasses may also override init, which the
 * constructor calls once, and the before and after hooks that bracket each organism's element
 * loop. The models and the context are all reached through the position manager. An optional
 * offset shifts the genome line start and the draw limits together.
 */
package cgdp.recog.align;

import cgdp.recog.organism.Organism;
import cgdp.recog.organism.OrganismViewModel;
import cgdp.recog.util.ApplicationLogger;

import java.util.Iterator;
import java.util.List;

/**
 * 球全整列対象のGlobalAlignElementを、TemplateMethodパターンを使用して走査します。
 *
 */
abstract class GlobalAlignElementLoopExecuter {

	private static final ApplicationLogger logger = new ApplicationLogger(
			GlobalAlignElementLoopExecuter.class);

	/** GlobalAlignPositionManager。 */
	private GlobalAlignPositionManager globalAlignPositionManager;

	/** ゲノム表示のXのオフセットポジション。 */
	private double offsetGenomeLineStartX;

	/**
	 * コンストラクタ。
	 *
	 * @param globalAlignPositionManager
	 */
	GlobalAlignElementLoopExecuter(GlobalAlignPositionManager globalAlignPositionManager) {
		this.globalAlignPositionManager = globalAlignPositionManager;
		// init runs inside the superclass constructor, before a subclass's field initializers, so
		// an override must not rely on subclass fields already being set.
		this.init();
	}

	/**
	 * ループの前に初期化処理します。
	 */
	protected void init() {
	}

	/**
	 * ループの指定されたオーダーに従ってループ処理を実行します。
	 *
	 */
	void execute() {

		// The limits are shifted by the same offset as startX, so the hit test compares values in
		// one coordinate frame.
		double drawLimitRight = globalAlignPositionManager.getDrawLimitRight()
				+ this.getOffsetGenomeLineStartX();
		double drawLimitLeft = globalAlignPositionManager.getDrawLimitLeft()
				+ this.getOffsetGenomeLineStartX();

		List viewOrganismList = this.getOrganismViewModel().getViewOrganismList();
		long startTime = System.currentTimeMillis();
		for (Iterator it = viewOrganismList.iterator(); it.hasNext();) {
			Organism organism = (Organism) it.next();
			// 生物名を無視してゲノムラインのポジションを算出します
			double startX = this.globalAlignPositionManager
					.getGenomeLineStartX(organism.getOrganismCode())
					+ this.getOffsetGenomeLineStartX();

			List viewElementList = this.getGlobalAlignViewModel().getViewGlobalAlignElementList(
					organism.getOrganismCode());

			// The before and after hooks run for every organism, even when none of its elements
			// hit the draw range.
			this.beforeGlobalAlignElement(organism);
			for (Iterator itr = viewElementList.iterator(); itr.hasNext();) {
				GlobalAlignElement element = (GlobalAlignElement) itr.next();
				double position = element.getViewPosition();
				// x1 and x2 lie half the length on either side of the view position, scaled by
				// calcX and truncated to int; for example, startX 50, scaleX 0.1, position 1000
				// and length 200 give x1 = 50 + 90 = 140 and x2 = 50 + 110 = 160.
				int x1 = (int) (startX + this.getGlobalAlignContext().calcX(
						position - element.getLength() / 2.0));
				int x2 = (int) (startX + this.getGlobalAlignContext().calcX(
						position + element.getLength() / 2.0));

				// ラインレンジに遺伝子がヒットするか
				if (!GlobalAlignPositionManager.containsRange(x1, drawLimitLeft, drawLimitRight) &&
					!GlobalAlignPositionManager.containsRange(x2, drawLimitLeft, drawLimitRight) &&
					!(Math.min(x1, x2) <= drawLimitLeft && Math.max(x1, x2) >= drawLimitRight))
					continue;

				// Reached only when x1 or x2 falls within the limits as judged by containsRange,
				// or when the element spans both limits; the boolean result is ignored.
				this.loopGlobalAlignElement( element, x1, x2 );
			}
			this.afterGlobalAlignElement(organism);
		}
		long endTime = System.currentTimeMillis();
	}

	/**
	 * 生物表示に最初にGlobalAlignElementを走査する前に呼ばれるhook処理。
	 *
	 * @param organism
	 */
	protected void beforeGlobalAlignElement(Organism organism) {
	}

	/**
	 * 処理対象としてヒット評価された後に指定されるloopGlobalAlignElement。
	 *
	 * 非ヒットの場合は処理されない。
	 *
	 * @param element
	 * @param x1
	 * @param x2
	 * @return 処理結果
	 */
	protected abstract boolean loopGlobalAlignElement(GlobalAlignElement element, int x1, int x2);

	/**
	 * 生物表示に最後にGlobalAlignElementを走査して呼ばれるhook処理。
	 *
	 * @param organism
	 */
	protected void afterGlobalAlignElement(Organism organism) {
	}

	/*
	 * GlobalAlignPositionManagerから委譲されたメソッド。
	 */

	/**
	 * ゲノムラインの描画開始Xのオフセットを取得します。
	 *
	 * @return
	 */
	private double getOffsetGenomeLineStartX() {
		return offsetGenomeLineStartX;
	}

	/**
	 * ゲノムラインの描画開始Xのオフセットを設定します。
	 *
	 * @param offsetGenomeLineStartX
	 */
	void setOffsetGenomeLineStartX(double offsetGenomeLineStartX) {
		// The offset defaults to 0 and only takes effect if set before execute runs.
		this.offsetGenomeLineStartX = offsetGenomeLineStartX;
	}

	/*
	 * プロパティアクセッサ
	 */

	private OrganismViewModel getOrganismViewModel() {
		return globalAlignPositionManager.getOrganismViewModel();
	}
	private GlobalAlignViewModel getGlobalAlignViewModel() {
		return globalAlignPositionManager.getGlobalAlignViewModel();
	}
	private GlobalAlignContext getGlobalAlignContext() {
		return globalAlignPositionManager.getGlobalAlignContext();
	}
	public GlobalAlignPositionManager getGlobalAlignPositionManager() {
		return globalAlignPositionManager;
	}
}
