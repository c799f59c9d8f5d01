/*
 * Swing panel for searching the taxonomy tree, laid out as one GridBag row: a link label, a combo
 * box choosing what to match, and a keyword field that takes the spare width. Pressing Enter in
 * the field builds a TaxSearchCondition from the combo and the text and passes it to the mediator
 * to run. The label opens the organism-selection page through the mediator. targetMap, filled
 * while the combo is built, turns combo strings into target codes.
 */
package cgdp.recog.taxonomy;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.search.SearchCondType;
import cgdp.recog.server.AccessServer;
import cgdp.recog.system.URLList;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.StringTool;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 分類学検索用パネル.
 *
 */
public class TaxSearchPanel extends JPanel implements ActionListener {
	private MediatorImpl mediator;

	private FocusTextField keywordTextField;

	private JComboBox targetComboBox;
	private Map targetMap = new HashMap();

	/**
	 * Constructor.
	 */
	public TaxSearchPanel( MediatorImpl mediator ) {
		this.mediator = mediator;
		createComponents();
	}

	private void createComponents(){
		createTargetComboBox();

		keywordTextField = new FocusTextField();
		// The panel itself receives Enter from the field through actionPerformed.
		keywordTextField.addActionListener(this);

		setLayout( new GridBagLayout() );

		add( targetComboBox, new GridBagConstraints( 1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 2, 2, 2, 2 ), 0, 0 ) );

		add( keywordTextField, new GridBagConstraints( 2, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 2, 2, 2, 2 ), 0, 0 ) );

		// The server URL is read here for the initial label; the label rebuilds it on each press.
		String url = AccessServer.getInstance().getServerUrl() +
			URLList.getInstance().getOrganismSelection() + "?mode=recog";
		String name = "Chooser";
		searchLabel = new CooserURLLabel(url, name, mediator);

		add( searchLabel, new GridBagConstraints( 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 2, 2, 2, 2 ), 0, 0 ) );

		searchLabel.setToolTipText(name);

	}

	private void createTargetComboBox(){
		targetComboBox = new JComboBox();
		targetComboBox.addItem(TaxSearchCondition.NAME_FULL_NAME);
		targetComboBox.addItem(TaxSearchCondition.NAME_FULL_NAME_REGEXP);
		targetComboBox.addItem(TaxSearchCondition.NAME_ORGANISM_CODE);

		// コンボボックスから検索条件選択項目アイテムから
		// 検索条件のタイプに持っていくためのマップ
		targetMap.put(TaxSearchCondition.NAME_FULL_NAME, new Integer(TaxSearchCondition.FULL_NAME));
		targetMap.put(TaxSearchCondition.NAME_FULL_NAME_REGEXP, new Integer(TaxSearchCondition.FULL_NAME_REGEXP));
		targetMap.put(TaxSearchCondition.NAME_ORGANISM_CODE, new Integer(TaxSearchCondition.ORGANISM_CODE));
	}

	private String getKeywords() {
		return keywordTextField.getText();
	}

	private int getTarget(){
		String name = (String)targetComboBox.getSelectedItem();
		// Each combo item is put in targetMap, so the lookup finds an entry for whichever item is
		// selected.
		return ((Integer)targetMap.get(name)).intValue();
	}

	private int getSearchType(){
		// search type codes, see SearchCondType
		int target = getTarget();
		// The returned codes are read by SearchCondType; createCondition uses this same value to
		// decide whether keywords are compiled into patterns.
		if( TaxSearchCondition.isFullName(target) ){
			return 3;
		}
		else if( TaxSearchCondition.isFullNameRegexp(target) ){
			return 4;
		}
		else{
			return 1;
		}
	}

	private TaxSearchCondition createCondition(){
		Set keywordSet = null;
		if( TaxSearchCondition.isOrganismCode(getTarget()) ){
			// For organism codes, spaces become commas so either one separates codes; names are
			// split only on commas, since names may contain spaces. Example: "abc def,ghi" gives
			// the codes abc, def and ghi.
			String keywords = getKeywords().replaceAll(" ", ",");

			keywordSet = new HashSet(StringTool.splitString(keywords,","));
		} else {
			keywordSet = new HashSet(StringTool.splitString(getKeywords(),","));
		}

		TaxSearchCondition condition = new TaxSearchCondition();


		int searchType = getSearchType();

		Set newKeywordSet = new HashSet();
		if( SearchCondType.isEqualTypeRegexp(searchType) ){
			for(Iterator it=keywordSet.iterator();it.hasNext();){
				String keyword = (String)it.next();
				// Patterns are case-insensitive and the executer also lowercases labels; an
				// invalid expression makes Pattern.compile throw PatternSyntaxException before any
				// search starts.
				newKeywordSet.add(Pattern.compile(keyword,Pattern.CASE_INSENSITIVE));
			}
			condition.setKeywordSet(newKeywordSet);
		} else {
			condition.setKeywordSet(keywordSet);
		}

		condition.setTargetType( getTarget() );
		// This panel always asks for every match, replacing the first-result default.
		condition.setResultType(TaxSearchCondition.RESULT_ALL);
		condition.setSearchType(getSearchType());

		return condition;
	}

	//// ActionListener
	public void actionPerformed(ActionEvent e) {
		if( e.getSource() == keywordTextField ){
			// Taxonomy Tree 検索
			if( StringTool.isNull(getKeywords()) ){
				// An empty keyword field ends the handler, so no empty condition reaches the
				// mediator.
				return;
			}
			TaxSearchCondition condition = createCondition();
			mediator.searchTaxonomyTreePath(condition);
		}
	}

	private CooserURLLabel searchLabel;
	private class CooserURLLabel extends JLabel {

		private String href;
		private final String text;
		private MediatorImpl mediator;

		public CooserURLLabel(String href,String text,final MediatorImpl mediator) {

			this.href = href;
			this.text = text;
			this.mediator = mediator;

			// The HTML text makes the label look like a link, and the hand cursor marks it as
			// clickable.
			setText("<html><a href=''>" + this.text + "</a>" );
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){

					// The URL is rebuilt on every press, so a server URL changed after
					// construction is still used.
					CooserURLLabel.this.href = AccessServer.getInstance().getServerUrl() +
					URLList.getInstance().getOrganismSelection() + "?mode=recog";

					CooserURLLabel.this.mediator.viewUrl(CooserURLLabel.this.href);
				}
			});

		}

	}
}
