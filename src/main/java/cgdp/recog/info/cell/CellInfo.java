package cgdp.recog.info.cell;

import cgdp.recog.info.AbstractInfo;

/**
 * セル射影影使用のクラスタごとの情報
 *
 */
public class CellInfo extends AbstractInfo {

}
