/*
 * Covers how ProjectAccesser writes projects to the project info file, reads them back, tracks the
 * selected one, and imports a project from an older per-project info file. setUpConf writes a
 * server file once so that new projects pick up SERVER as their URL. clean deletes the info file
 * and the default project root before each test, so every test starts with no projects. The last
 * two tests use the Swing models behind the project list and open dialogs without showing a
 * window.
 */
package cgdp.recog.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cgdp.recog.bean.Const;
import cgdp.recog.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Projects saved to the project info file and read back through ProjectAccesser, and the models of
 * the project list and open dialogs.
 */
public class ProjectAccesserTest {

    /**
     * This is written to the user server file before the tests, and loaded projects are expected
     * to carry it as their server URL.
     */
    private static final String SERVER = "http://127.0.0.1:8080";

    @BeforeClass
    public static void setUpConf() throws Exception {
        new File(Const.USER_CONF_DIR).mkdirs();
        FileUtil.outputFile(SERVER + "\n", Const.USER_SERVER_DAT_PATH);
    }

    @Before
    public void clean() {
        // With both the info file and the project root deleted, loadProject starts empty, which
        // the first test checks before creating anything.
        new File(ProjectUtil.getProjectInfoFilepath()).delete();
        FileUtil.delete(ProjectUtil.getDefaultRootProjectDirpath());
    }

    @Test
    public void defaultProjectIsCreatedSelectedAndLoadedBack() throws Exception {
        assertTrue(ProjectAccesser.loadProject().isEmpty());
        // createDefaultProject returns true here because no project exists yet. In the next test
        // it returns false because an old info file is present.
        assertTrue(ProjectAccesser.createDefaultProject());

        List projects = ProjectAccesser.loadProject();
        assertEquals(1, projects.size());
        Project loaded = (Project) projects.get(0);
        assertEquals("default", loaded.getProjectName());
        assertEquals(SERVER, loaded.getServerUrl());
        assertTrue(loaded.isSelect());
        assertFalse(loaded.isServer());
        assertTrue(new File(loaded.getDirectoryPath()).isDirectory());
        assertTrue(loaded.equalsProject(ProjectAccesser.getSelectedProject()));
        // getProjectDir resolves to the selected project's directory.
        assertEquals(new File(loaded.getDirectoryPath()), ProjectAccesser.getProjectDir());
    }

    @Test
    public void oldProjectInfoIsRegisteredInsteadOfDefault() throws Exception {
        File oldDir = new File(ProjectUtil.getDefaultRootProjectDirpath(), "oldp");
        oldDir.mkdirs();
        // The old per-project info file holds key=value lines and sits in a directory named after
        // the project under the default root.
        FileUtil.outputFile("id=old1\nname=oldp\nurl=" + SERVER + "\nselect=true\n",
                ProjectUtil.getProjectInfoFilepath("oldp"));

        // When an old project info file is found, createDefaultProject declines, and
        // registerProjectFromOldProjectInfo registers that project instead.
        assertFalse(ProjectAccesser.createDefaultProject());
        ProjectAccesser.registerProjectFromOldProjectInfo();

        Project p = ProjectAccesser.getProject("oldp");
        assertNotNull(p);
        assertEquals("old1", p.getProjectId());
        // The directory is taken from where the old info file lives, as an absolute path.
        assertEquals(oldDir.getAbsolutePath(), p.getDirectoryPath());
        assertEquals(SERVER, p.getServerUrl());
        assertTrue(p.equalsProject(ProjectAccesser.loadSelectProject()));
    }

    @Test
    public void newEditSelectAndServerProjectsRoundTrip() throws Exception {
        // The default project stays selected after p2 is registered, as the next asserts check.
        ProjectAccesser.createDefaultProject();

        Project p2 = Project.createClientProject();
        p2.setProjectName("p2");
        p2.setServerUrl(SERVER);
        p2.setOrganismCodeList(new ArrayList(Arrays.asList(new String[] { "ECO", "BSU" })));
        ProjectAccesser.registerProject(p2);
        assertEquals(2, ProjectAccesser.loadProject().size());
        assertEquals("default", ProjectAccesser.loadSelectProject().getProjectName());
        Project loaded = ProjectAccesser.getProject("p2");
        assertEquals(Arrays.asList(new String[] { "ECO", "BSU" }), loaded.getOrganismCodeList());
        assertTrue(new File(loaded.getDirectoryPath()).isDirectory());
        // A new client project gets its directory under the default project root.
        assertEquals(ProjectUtil.getDefaultRootProjectDirpath(),
                new File(loaded.getRootDirectoryPath()).getAbsolutePath());

        // edit keeps the id, so the project is replaced, not added
        loaded.setProjectName("p2b");
        ProjectAccesser.registerProject(loaded);
        assertEquals(2, ProjectAccesser.loadProject().size());
        // After the rename, the old name no longer resolves.
        assertNull(ProjectAccesser.getProject("p2"));
        assertTrue(ProjectAccesser.createNameProjectMap().containsKey("p2b"));

        // updateSelectProject changes both the in-memory selection and the saved one, as the two
        // asserts show.
        ProjectAccesser.updateSelectProject(ProjectAccesser.getProject("p2b"));
        assertEquals("p2b", ProjectAccesser.getSelectedProject().getProjectName());
        assertEquals("p2b", ProjectAccesser.loadSelectProject().getProjectName());

        // a project downloaded from the server keeps its server id through the file
        Project server = Project.createServerProject();
        // getProjectByServerId is expected to find this project by the trailing part 7 of the id
        // string given here, while 8 matches nothing.
        server.setProjectId(Project.createServerProjectId("127.0.0.1_8080_7"));
        server.setProjectName("demo");
        server.setServerUrl(SERVER);
        ProjectAccesser.registerProject(server);
        Project found = ProjectAccesser.getProjectByServerId("7");
        assertNotNull(found);
        assertTrue(found.isServer());
        assertEquals("demo", found.getProjectName());
        assertNull(ProjectAccesser.getProjectByServerId("8"));
        // For a client project, the id used toward the server is expected to be its name.
        assertEquals("p2b", ProjectAccesser.getProject("p2b").getProjectId4Server());

        // saving a list without a selected project selects the first one
        List projects = ProjectAccesser.loadProject();
        for (int i = 0; i < projects.size(); i++) {
            ((Project) projects.get(i)).setSelect(false);
        }
        ProjectAccesser.saveProject(projects);
        assertTrue(((Project) projects.get(0)).equalsProject(ProjectAccesser.loadSelectProject()));
    }

    @Test
    public void projectTableSelectsOnlyOneProject() {
        List projects = new ArrayList();
        for (int i = 0; i < 3; i++) {
            Project p = Project.createClientProject();
            p.setProjectName("p" + i);
            p.setSelect(i == 0);
            projects.add(p);
        }
        // Column 2 is the select flag. Setting it on row 2 must clear row 0, so the model keeps a
        // single selected project.
        ProjectTableModel model = new ProjectTableModel(projects);
        model.setValueAt(Boolean.TRUE, 2, 2);
        assertEquals(Boolean.FALSE, model.getValueAt(0, 2));
        assertEquals(Boolean.TRUE, model.getValueAt(2, 2));
        // Each createClientProject gives a distinct project, and equalsProject is expected to
        // return false for null rather than throw.
        assertFalse(model.getProject(0).equalsProject(model.getProject(1)));
        assertFalse(model.getProject(0).equalsProject(null));
    }

    @Test
    public void openDialogFilterAndFileTable() throws Exception {
        FilterComboBoxModel filters = new FilterComboBoxModel();
        // The first filter is the combo box's initial selection. It should accept the .dclst file
        // and reject the .txt file.
        FileFilter first = (FileFilter) filters.getSelectedItem();
        assertNotNull(first);
        File dir = new File(ProjectUtil.getDefaultRootProjectDirpath(), "files");
        dir.mkdirs();
        File dclst = new File(dir, "a.dclst");
        File txt = new File(dir, "b.txt");
        FileUtil.outputFile("x", dclst.getAbsolutePath());
        FileUtil.outputFile("y", txt.getAbsolutePath());
        assertTrue(first.accept(dclst));
        assertFalse(first.accept(txt));

        FileTableModel model = new FileTableModel();
        // Rows follow list order, so a.dclst is row 1. indexOfFile finds a new but equal File and
        // gives -1 for a file not in the list.
        model.setFileList(Arrays.asList(new File[] { txt, dclst }));
        assertEquals(1, model.indexOfFile(new File(dir, "a.dclst")));
        assertEquals(-1, model.indexOfFile(new File(dir, "c.dclst")));
        // Column 0 shows the bare file name without its directory.
        assertEquals("a.dclst", model.getValueAt(1, 0));
    }
}
