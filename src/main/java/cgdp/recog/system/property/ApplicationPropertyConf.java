/*
 * Describes one saved set of application property files: its identity, the domclust and view it
 * belongs to, where it is managed, its name and comment, and who created and last updated it.
 * Three factories build new instances; local and server ones get a fresh time-based id, while the
 * default one uses the fixed name "default" for both id and name. The importer and exporter in
 * this package rebuild and write these objects field by field, and the equality helpers let
 * callers look one up by id or name.
 */
package cgdp.recog.system.property;

import cgdp.recog.auth.Auth;
import cgdp.recog.auth.AuthFacade;
import cgdp.recog.server.EnvType;
import cgdp.recog.util.DateUtil;
import cgdp.recog.util.StringTool;

import java.util.Date;

public class ApplicationPropertyConf {

    public static final String PREFIX = "S";

    /**
     * The first of CONF_FILE_NAMES, so the property file always comes first in that list.
     */
    static final String PROPERTY_FILE_NAME = "app_property";
    static final String CONF_NAME_DEFAULT = "default";
    /**
     * The seven file names kept per conf, in a fixed order; the array is public and mutable, so
     * its contents are shared by every reader.
     */
    public static final String[] CONF_FILE_NAMES = new String[] { 
        PROPERTY_FILE_NAME, 
        "organism_set", 
        "pattern", 
        "propertyColor", 
        "setConditionGroup", 
        "merge_cluster",
        "split_cluster"
        };

    private String confId;
    private String domClustId;
    private String domClustViewId;
    private String manageLocation;
    private String confName;
    private String comment;

    private String createUser;
    private String createDate;
    private String updateUser;
    private String updateDate;

    public String getConfId() {
        return confId;
    }
    public void setConfId(String confId) {
        this.confId = confId;
    }
    /**
     * The conf id doubles as the directory name, so for the default conf it is "default".
     */
    public String getConfDirname() {
        return getConfId();
    }
    public String getDomClustId() {
        return domClustId;
    }
    public void setDomClustId(String domClustId) {
        this.domClustId = domClustId;
    }
    public String getDomClustViewId() {
        return domClustViewId;
    }
    public void setDomClustViewId(String domClustViewId) {
        this.domClustViewId = domClustViewId;
    }
    public String getManageLocation() {
        return manageLocation;
    }
    public void setManageLocation(String manageLocation) {
        this.manageLocation = manageLocation;
    }
    public String getConfName() {
        return confName;
    }
    public void setConfName(String confName) {
        this.confName = confName;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getCreateUser() {
        return createUser;
    }
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getUpdateUser() {
        return updateUser;
    }
    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
    public String getUpdateDate() {
        return updateDate;
    }
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Both dates come from one Date, so a new conf's create and update dates are equal. When
     * AuthFacade.getAuth returns null, both user fields stay null.
     */
    public static ApplicationPropertyConf createLocalConf(String confName, String domClustId, String domClustViewId, String comment) {
        ApplicationPropertyConf appPropConf = new ApplicationPropertyConf();
        appPropConf.setConfId( createConfId() );
        appPropConf.setConfName(confName);
        appPropConf.setDomClustId( domClustId );
        appPropConf.setDomClustViewId( domClustViewId );
        appPropConf.setComment( comment );
        appPropConf.setManageLocation("Local");
        Date now = new Date();
        appPropConf.setCreateDate( DateUtil.formatServerDate(now) );
        appPropConf.setUpdateDate( DateUtil.formatServerDate(now) );
        Auth auth = AuthFacade.getAuth();
        if (auth != null) {
            appPropConf.setCreateUser( auth.getUserName() );
            appPropConf.setUpdateUser( auth.getUserName() );
        }
        return appPropConf;
    }

    /**
     * Identical to createLocalConf except that the manage location is "Server", which is what
     * isServer later tests through isLocal.
     */
    public static ApplicationPropertyConf createServerConf(String confName, String domClustId, String domClustViewId, String comment) {
        ApplicationPropertyConf appPropConf = new ApplicationPropertyConf();
        appPropConf.setConfId( createConfId() );
        appPropConf.setConfName(confName);
        appPropConf.setDomClustId( domClustId );
        appPropConf.setDomClustViewId( domClustViewId );
        appPropConf.setComment( comment );
        appPropConf.setManageLocation("Server");
        Date now = new Date();
        appPropConf.setCreateDate( DateUtil.formatServerDate(now) );
        appPropConf.setUpdateDate( DateUtil.formatServerDate(now) );
        Auth auth = AuthFacade.getAuth();
        if (auth != null) {
            appPropConf.setCreateUser( auth.getUserName() );
            appPropConf.setUpdateUser( auth.getUserName() );
        }
        return appPropConf;
    }

    /**
     * Uses "default" for id, name and comment instead of createConfId, so it never sleeps and its
     * id does not start with PREFIX.
     */
    public static ApplicationPropertyConf createDefaultConf(
            String domClustId, String domClustViewId) {
        ApplicationPropertyConf appPropConf = new ApplicationPropertyConf();
        appPropConf.setConfId( CONF_NAME_DEFAULT );
        appPropConf.setConfName(CONF_NAME_DEFAULT);
        appPropConf.setDomClustId( domClustId );
        appPropConf.setDomClustViewId( domClustViewId );
        appPropConf.setComment( CONF_NAME_DEFAULT );
        appPropConf.setManageLocation("Local");
        Date now = new Date();
        appPropConf.setCreateDate( DateUtil.formatServerDate(now) );
        appPropConf.setUpdateDate( DateUtil.formatServerDate(now) );
        Auth auth = AuthFacade.getAuth();
        if (auth != null) {
            appPropConf.setCreateUser( auth.getUserName() );
            appPropConf.setUpdateUser( auth.getUserName() );
        }
        return appPropConf;
    }

    /**
     * Builds the id as PREFIX followed by the current time in milliseconds, e.g. a clock reading
     * of 12345 ms gives "S12345".
     */
    private static String createConfId() {
        try {
            // sleep 1 msec so that consecutive ids differ
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
        // An interrupt during the sleep only ends the wait early and is ignored, so an id is still
        // returned.
        return PREFIX + System.currentTimeMillis();
    }

    /**
     * The meaning of the location string is decided by EnvType.isLocal, not here.
     */
    public boolean isLocal() {
        return EnvType.isLocal(getManageLocation());
    }

    /**
     * Any location that EnvType.isLocal does not accept counts as server, so exactly one of
     * isLocal and isServer is true.
     */
    public boolean isServer() {
        return !isLocal();
    }

    /**
     * Only the argument is checked for null or emptiness; the conf's own id is dereferenced, so it
     * must be set before this is called.
     */
    public boolean equalsId(String id) {
        if (StringTool.isNull(id)) return false;

        return this.getConfId().equals(id);
    }

    public boolean equalsName(String name) {
        if (StringTool.isNull(name)) return false;

        // Like equalsId, returns false for a null or empty argument and requires this conf's name
        // to be non-null.
        return this.getConfName().equals(name);
    }

}
