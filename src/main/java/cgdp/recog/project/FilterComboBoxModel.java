/*
 * Combo-box model pre-filled with four filters from FileFilterFactory, in fixed order: all RECOG
 * files, DomClust, core genome, then all files.
 */
package cgdp.recog.project;

import cgdp.recog.filefilter.FileFilterFactory;

import javax.swing.DefaultComboBoxModel;

/**
 * ファイル種類フィルタのコンボボックスモデルである。
 * <p>
 * 要素は javax.swing.filechooser.FileFilter で、先頭(RECOGの全ファイル)が選択された状態で始まる。
 * </p>
 */
public class FilterComboBoxModel extends DefaultComboBoxModel {

    public FilterComboBoxModel() {
        super();
        addElement(FileFilterFactory.createAllRecogFileFilter());
        addElement(FileFilterFactory.createDomClustFileFilter());
        addElement(FileFilterFactory.createCoreGenomeFileFilter());
        addElement(FileFilterFactory.createAllFileFilter());
        // The first element added becomes the initial selection, so changing the add order changes
        // which filter starts selected.
        setSelectedItem(getElementAt(0));
    }
}
