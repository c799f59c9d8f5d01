package cgdp.recog.ptree.bean.interfaces;

/**
 * Shape を選び出す条件
 */
public interface IsShapeImpl {

    /**
     * @param shapeImpl 調べる Shape
     * @return 条件に合う場合 true
     */
    boolean isMyShape(ShapeImpl shapeImpl);
}
