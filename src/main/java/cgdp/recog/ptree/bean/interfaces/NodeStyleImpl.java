package cgdp.recog.ptree.bean.interfaces;

import cgdp.recog.ptree.bean.NodeStyle;

/**
 * NodeStyle を持つもの
 */
public interface NodeStyleImpl {

    /**
     * @return NodeStyle
     */
    NodeStyle getNodeStyle();
}
