/*
 * Registers a gene set by one of four paths chosen from the access type code. The file, cluster
 * list and gene info paths show the shared import dialog and build a new GeneSet from it, while
 * the add path reuses the GeneSet given at construction. The file path hands GeneSetRegister the
 * dialog's file path, and the other paths hand it geneInfoList_, so registerGeneInfoList or
 * setGeneInfoList must run before execute for them. Each path runs the register under a progress
 * dialog, and its done callback refreshes the mediator's gene set tree.
 */
package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;
import cgdp.recog.data.ClusterUtil;
import cgdp.recog.process.ProgressDialog;
import cgdp.recog.set.gene.GeneSet;
import cgdp.recog.set.gene.GeneSetImportDialog;
import cgdp.recog.set.gene.GeneSetRegister;

import java.awt.Component;
import java.util.Collection;
import java.util.List;

/**
 *  Execute to import a geneset from a file or a gene info list.
 */

public class GeneSetImportExecuter extends AbstractFileAccessExecuter {

    /**
     * Access type code fixed at construction; the FileAccessType predicates on it pick the execute
     * path.
     */
    private int importType_;

    /**
     * Gene info rows handed to GeneSetRegister by the cluster, add and gene info paths; it stays
     * null until one of the two setters runs.
     */
    private List geneInfoList_;

    /**
     * Target set for the add path; the four-argument constructor leaves it null, so only the
     * five-argument constructor can serve that path.
     */
    private GeneSet geneSet_;

    GeneSetImportExecuter(Component parent,
                          MediatorImpl mediator,
                          String projectName,
                          int importType) {
        this(parent, mediator, projectName, null, importType);
    }

    GeneSetImportExecuter(Component parent,
                          MediatorImpl mediator,
                          String projectName,
                          GeneSet geneSet,
                          int importType) {
        super(parent, mediator, projectName);
        importType_ = importType;
        geneSet_ = geneSet;
    }

    /**
     * Narrows the given list by the given collection through ClusterUtil.getGeneInfoList and
     * replaces any earlier list.
     */
    void registerGeneInfoList(List list, Collection geneSet) {
        geneInfoList_ = ClusterUtil.getGeneInfoList(list, geneSet);
    }

    void setGeneInfoList(List list) {
        geneInfoList_ = list;
    }

    int getAccessType() {
        return importType_;
    }

    /**
     * The tests run in order and the first match wins; a code that matches none does nothing and
     * returns normally.
     */
    public void execute() throws Exception {
        if (FileAccessType.isRegisterByFile(getAccessType())) {
            executeForNewSetFromFile();
        }
        else if (FileAccessType.isRegisterByClusterList(getAccessType())) {
            executeForNewSetFromCluster();
        }
        else if (FileAccessType.isAddElement(getAccessType())) {
            executeForAddCluster();
        }
        else if (FileAccessType.isRegisterByGeneInfo(getAccessType())) {
            executeByGeneInfo();
        }
    }

    private void executeForNewSetFromFile() {
        GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
        // The second argument is true unless the code also counts as a cluster list registration.
        dialog.updateValue(location, !FileAccessType.isRegisterByClusterList(getAccessType()));
        dialog.setVisible(true);
        // A canceled dialog ends the path before any set is built or registered.
        if (dialog.isCanceled()) {
            return;
        }
        GeneSet geneSet = dialog.createGeneSet();
        String fileName = dialog.getFilepath();
        GeneSetRegister register = new GeneSetRegister(parent, geneSet, fileName) {
            public void done() {
                GeneSetImportExecuter.this.mediator.updateGeneSetTree();
            }
        };
        ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, register);
    }

    private void executeForNewSetFromCluster() {
        GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
        // This path is reached only for a cluster list registration, so the flag passed here is
        // always false.
        dialog.updateValue(location, !FileAccessType.isRegisterByClusterList(getAccessType()));
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        GeneSet geneSet = dialog.createGeneSet();
        GeneSetRegister register = new GeneSetRegister(parent, geneSet, geneInfoList_) {
            public void done() {
                GeneSetImportExecuter.this.mediator.updateGeneSetTree();
            }
        };
        ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, register);
    }

    private void executeForAddCluster() {
        // The set is marked with addAddList before it is registered, and this path shows no
        // dialog.
        geneSet_.addAddList();
        GeneSetRegister register = new GeneSetRegister(parent, geneSet_, geneInfoList_) {
            public void done() {
                GeneSetImportExecuter.this.mediator.updateGeneSetTree();
            }
        };
        ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, register);
    }

    private void executeByGeneInfo() {
        GeneSetImportDialog dialog = GeneSetImportDialog.getInstanse(parent);
        // This path is reached only for a gene info registration, so the flag here is false as
        // well.
        dialog.updateValue(location, !FileAccessType.isRegisterByGeneInfo(getAccessType()));
        dialog.setVisible(true);
        if (dialog.isCanceled()) {
            return;
        }
        GeneSet geneSet = dialog.createGeneSet();
        GeneSetRegister register = new GeneSetRegister(parent, geneSet, geneInfoList_) {
            public void done() {
                GeneSetImportExecuter.this.mediator.updateGeneSetTree();
            }
        };
        ProgressDialog.executeProgress(parent, mediator, 100, "Register gene set...", false, register);
    }
}
