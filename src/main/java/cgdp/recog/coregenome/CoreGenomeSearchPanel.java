/*
 * Search bar with a keyword field, a type chooser and a Search button that drive the view model's
 * shared CoreGenomeSearch. Pressing Enter in the field clicks the button. The button copies the
 * keyword and type into the search and runs it. It then centres the view on the focused ortholog
 * group and sends the view model's observers the new start index. Searching again with the same
 * input steps to the next hit.
 */
package cgdp.recog.coregenome;

import cgdp.recog.util.FocusTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

class CoreGenomeSearchPanel extends JPanel implements ActionListener {
	private static final int WIDTH = 400;
    private static final String SEARCH_TYPE_STR_GENE_NAME = "Gene Name";
    private static final String SEARCH_TYPE_STR_LOCUS_TAG = "Locus Tag";
    private static final String SEARCH_TYPE_STR_BOTH = "Both";
    /**
     * Both is listed first, so it is the combo box's initial selection.
     */
    private static final String[] SEARCH_TYPE_STRINGS =
        { SEARCH_TYPE_STR_BOTH, SEARCH_TYPE_STR_GENE_NAME, SEARCH_TYPE_STR_LOCUS_TAG };

	private CoreGenomeViewModel coreGenomeViewModel;

    private FocusTextField keywordTextField;
    private JComboBox typeComboBox;
    private JButton searchButton;
    
    CoreGenomeSearchPanel(CoreGenomeViewModel coreGenomeViewModel) {
        this.coreGenomeViewModel = coreGenomeViewModel;
        
        init();
    }
    
    private void init() {
        keywordTextField = new FocusTextField();
        keywordTextField.addActionListener(this);

        typeComboBox = new JComboBox(SEARCH_TYPE_STRINGS);

        searchButton = new JButton("Search");
        searchButton.addActionListener(this);

        setLayout(new GridBagLayout());
        add(keywordTextField,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        add(typeComboBox,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 5, 0, 5), 0, 0));
        add(searchButton,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Width is fixed at 400 while the laid-out preferred height is kept; the maximum size
        // stops layouts that honour it from widening the panel.
        Dimension dimension = new Dimension(WIDTH, getPreferredSize().height);
        setPreferredSize(dimension);
        setMaximumSize(dimension);
    }
    private boolean check() {
        return true;
    }
    private int getSearchType() {
        String typeName = (String)typeComboBox.getSelectedItem();
        // Gene name is used if the selected text matches none of the three labels.
        int type = CoreGenomeSearch.TYPE_GENE_NAME;
        if (typeName.equals(SEARCH_TYPE_STR_GENE_NAME)) {
            type = CoreGenomeSearch.TYPE_GENE_NAME;
            
        } else if (typeName.equals(SEARCH_TYPE_STR_LOCUS_TAG)) {
            type = CoreGenomeSearch.TYPE_LOCUS_TAG;
        
        } else if (typeName.equals(SEARCH_TYPE_STR_BOTH)) {
            type = CoreGenomeSearch.TYPE_BOTH;
        }
        return type;
    }
    private void search() {
    	if (!check()) {
            return;
        }

    	// The search object belongs to the view model, so its previous keyword and focus carry
    	// over between presses.
    	CoreGenomeSearch coreGenomeSearch = coreGenomeViewModel.getCoreGenomeSearch();
    	coreGenomeSearch.setKeyword(keywordTextField.getText());
    	coreGenomeSearch.setSearchType(getSearchType());
    	coreGenomeSearch.execute();
        // The focused index is read only after execute has moved it, so the view centres on the
        // hit just reached.
        coreGenomeViewModel.moveViewOrthologGroupStartIndexForCenter(
            coreGenomeSearch.getOrthologGroupIndex());

        // The start index is read back after the move, so observers get the position the view
        // model actually settled on.
        CoreGenomeChangeStartIndexEvent event = new CoreGenomeChangeStartIndexEvent(this,
                coreGenomeViewModel.getViewOrthologGroupStartIndexOnMain());
        coreGenomeViewModel.nodifyObservers(event);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == searchButton) {
            search();

        } else if(e.getSource() == keywordTextField) {
            // Enter goes through doClick, so it takes the same path as a mouse press on the
            // button.
            searchButton.doClick();
        }
    }
}
