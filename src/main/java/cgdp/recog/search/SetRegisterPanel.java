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

    private JButton registerButton;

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
     *            セット種類(SetType)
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
        registerButton = new JButton(SetType.isGeneSet(setType) ? "Create gene set..."
                : "Create cluster set...");
        registerButton.addActionListener(this);
        setLayout(new GridBagLayout());
        add(registerButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == registerButton) {
            register();
        }
    }

    private void register() {
        List resultList = holder.getSelectedSearchResultList();
        if (resultList == null || resultList.isEmpty()) {
            MessageManager.showErrorMessage(owner, "Select search results.");
            return;
        }
        Project project = ProjectAccesser.getSelectedProject();
        if (SetType.isGeneSet(setType)) {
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
            geneInfoList.add(result.getGeneInformation()
                    .createGeneInfoWithoutDomainNo(result.getOrganismCode()));
        }
        return geneInfoList;
    }

    private static List createClusterList(List resultList) {
        List clusterList = new ArrayList();
        for (Iterator it = resultList.iterator(); it.hasNext();) {
            KeywordSearchResult result = (KeywordSearchResult) it.next();
            if (!clusterList.contains(result.getCluster())) {
                clusterList.add(result.getCluster());
            }
        }
        return clusterList;
    }
}
