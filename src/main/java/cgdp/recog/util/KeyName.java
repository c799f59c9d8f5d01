/*
 * Declares only getName; implementers provide any key themselves.
 */
package cgdp.recog.util;

/**
 * キーと名前を持つもの（KeyNameComparator で名前順に並べる）。
 */
public interface KeyName {

	public String getName();
}
