package cgdp.recog.controltree;

/**
 * <pre>
 * 1. 概要
 *  ノードのラベルを返すインタフェースです。
 * </pre>
 */
public interface NodeLabel
{
  /**
   * Returns the text used as this node's label.
   */
  public String getLabel();
}
