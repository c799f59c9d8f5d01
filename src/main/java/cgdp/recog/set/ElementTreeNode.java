/*
 * Marker interface for tree nodes; it declares no methods.
 */
package cgdp.recog.set;

public interface ElementTreeNode {
}
