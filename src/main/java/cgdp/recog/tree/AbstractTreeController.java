package cgdp.recog.tree;

/**
 * コントローラーの基礎クラス
 *
 */
public abstract class AbstractTreeController implements TreeController {

}
