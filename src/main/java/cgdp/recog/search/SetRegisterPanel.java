/*
 * Turns the search results selected in a holder window into a gene set or a cluster set of the
 * currently selected project. A button press reads the holder's selection and converts each
 * KeywordSearchResult into either gene information or its cluster. It then hands that list to the
 * mediator with a fixed registration kind. The gene set button is built only when the element type
 * is a gene set, while the cluster set button is always built.
 */
package cgdp.recog.search;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.project.Project;
import cgdp.recog.project.ProjectAccesser;
import cgdp.recog.set.SetType;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 選択した検索結果を遺伝子セットまたはクラスタセットとして登録するパネルである。
 */
public class SetRegisterPanel extends JPanel implements ActionListener {

    /** 遺伝子情報から遺伝子セットを登録する種類 */
    private static final int GENE_SET_BY_GENE_INFO = 14;

    /** クラスタからプロジェクトのクラスタセットを登録する種類 */
    private static final int CLUSTER_SET_PROJECT_BY_CLUSTER = 11;

    private Component owner;

    private MediatorImpl mediator;

    private SearchResultHolder holder;

    private int setType;

    private JButton geneSetButton;

    private JButton clusterSetButton;

    /**
     * コンストラクタ
     * 
     * @param owner
     *            親ウィンドウ
     * @param mediator
     *            メディエータ
     * @param holder
     *            選択した検索結果を持つウィンドウ
     * @param setType
     *            結果の要素の種類(SetType)。遺伝子の結果からは遺伝子セットとクラスタセットを、
     *            クラスタの結果からはクラスタセットだけを作れる
     */
    public SetRegisterPanel(Component owner, MediatorImpl mediator,
            SearchResultHolder holder, int setType) {
        this.owner = owner;
        this.mediator = mediator;
        this.holder = holder;
        this.setType = setType;
        createComponents();
    }

    private void createComponents() {
        setLayout(new GridBagLayout());
        // Only gene results can give a gene set, so for any other type geneSetButton stays null
        // and only the cluster button is shown.
        if (SetType.isGeneSet(setType)) {
            geneSetButton = new JButton("Create gene set...");
            geneSetButton.addActionListener(this);
            add(geneSetButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
        clusterSetButton = new JButton("Create cluster set...");
        clusterSetButton.addActionListener(this);
        // Column 1 with a left inset of 10 keeps the cluster button to the right of the gene
        // button; when there is no gene button it is the only cell in the row.
        add(clusterSetButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 0), 0, 0));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == geneSetButton) {
            register(true);
        } else if (e.getSource() == clusterSetButton) {
            register(false);
        }
    }

    private void register(boolean geneSet) {
        List resultList = holder.getSelectedSearchResultList();
        // A null or empty selection stops here with an error, so the mediator is never given an
        // empty list.
        if (resultList == null || resultList.isEmpty()) {
            MessageManager.showErrorMessage(owner, "Select search results.");
            return;
        }
        // The set goes to the project selected in the application, not to one taken from the
        // search results.
        Project project = ProjectAccesser.getSelectedProject();
        if (geneSet) {
            mediator.registerSetByGeneInfo(owner, GENE_SET_BY_GENE_INFO,
                    project.getProjectName(), createGeneInfoList(resultList));
        } else {
            mediator.registerSetByClusterList(owner,
                    CLUSTER_SET_PROJECT_BY_CLUSTER, project.getProjectName(),
                    createClusterList(resultList));
        }
    }

    private static List createGeneInfoList(List resultList) {
        List geneInfoList = new ArrayList();
        for (Iterator it = resultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            // Each result gives one gene-info entry built without a domain number, using the
            // result's organism code; duplicates are kept.
            geneInfoList.add(result.getGeneInformation()
                    .createGeneInfoWithoutDomainNo(result.getOrganismCode()));
        }
        return geneInfoList;
    }

    private static List createClusterList(List resultList) {
        List clusterList = new ArrayList();
        for (Iterator it = resultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            // Several results can share a cluster, so contains (equals-based) drops repeats while
            // keeping first-seen order; results in clusters A, B, A give [A, B].
            if (!clusterList.contains(result.getCluster())) {
                clusterList.add(result.getCluster());
            }
        }
        return clusterList;
    }
}
