/*
 * Holds the application's single list of Server entries, loaded once from the user's server data
 * file when the class is initialized and kept sorted by ServerComparator. Each non-blank line of
 * the file supplies the text before its first comma as a server URL, and a URL already present by
 * Server.equalsServer is skipped. writeServer writes the URLs back one per line. Static helpers
 * compare URLs after normalizing them through ServerUtil, split a URL into host and port, and
 * recognize the default host. updateSelectState marks at most one matching server as selected.
 */
package cgdp.recog.server;

import cgdp.recog.bean.Const;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FileUtil;
import cgdp.recog.util.MessageManager;
import cgdp.recog.util.StringTool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * 複数のmbgdサーバ情報を管理する
 */
public class ServerTbl
    extends ArrayList {
  private static final ApplicationLogger logger = new ApplicationLogger(
      ServerTbl.class);

  private static final String DEFAULT_SERVER_HOST = "http://mbgd.genome.ad.jp";

  /**
   * Built during class initialization, so a failure to read the file shows an error dialog and
   * exits the JVM before getInstance can return.
   */
  private static final ServerTbl m_serverTbl = new ServerTbl();

  private ServerTbl() {
    try {
      readServer();
    }
    catch (IOException e) {
      logger.warn("Fail to read server.dat", e);
      MessageManager.showErrorMessage(null, "Fail to load server.dat.");
      System.exit(0);
    }
  }

  private void readServer() throws IOException {
    FileInputStream fis = null;
    BufferedReader br = null;

    try {
      fis = new FileInputStream(Const.USER_SERVER_DAT_PATH);
      br = new BufferedReader(new InputStreamReader(fis));

      String lineStr;
      while ( (lineStr = br.readLine()) != null) {
        if (StringTool.isNull(lineStr)) {
          continue;
        }
        if (lineStr.indexOf(",") != -1) {
          List valueList = StringTool.splitString(lineStr, ",");
          lineStr = (String) valueList.get(0);
        }
        // Lines that match an entry already added, as decided by Server.equalsServer, are dropped,
        // so the first occurrence wins.
        if (containsServer(lineStr)) {
          continue;
        }
        Server server = new Server();
        server.setUrl(lineStr);
        add(server);
      }
      // The list is sorted once after the whole file is read, not after each add.
      Collections.sort(this, new ServerComparator());
    }
    finally {
      if (br != null) {
        br.close();
      }
      if (fis != null) {
        fis.close();
      }
    }
  }

  /**
   * Only URLs are written, so the select flags and any text after a comma on the original lines
   * are lost after a save and reload.
   */
  public void writeServer() throws IOException {
    StringBuffer strBuf = new StringBuffer();
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      strBuf.append(server.getUrl());
      strBuf.append(FileUtil.LINE_SEPARETOR);
    }
    FileUtil.outputFile(strBuf.toString(), Const.USER_SERVER_DAT_PATH);
  }

  public boolean containsServer(String url, int portNo) {
    return containsServer(ServerUtil.combineUrlPort(url, portNo));
  }

  public boolean containsServer(String url) {
    return getServer(url) != null;
  }

  /**
   * http://localhost:8080/mbgd/
   * http//localhost:8080/\mbgd\
   * で同値という判定を行う。
   */
  public static boolean equalsServerUrl(String main, String sub) {
    if (StringTool.isNull(main)) {
      return false;
    }
    if (StringTool.isNull(sub)) {
      return false;
    }

    // Both sides are normalized by ServerUtil.modifyServerUrl before a plain, case-sensitive
    // string comparison; a null or empty argument returns false before normalizing.
    main = ServerUtil.modifyServerUrl(main);
    sub = ServerUtil.modifyServerUrl(sub);
    return main.equals(sub);
  }

  public static boolean equalsServerUrl(String main, int mainPort, String sub,
                                        int subPort) {
    if (StringTool.isNull(main) || StringTool.isNull(sub)) {
      return false;
    }
    return equalsServerUrl(ServerUtil.combineUrlPort(main, mainPort),
                           ServerUtil.combineUrlPort(sub, subPort));
  }

  public static String[] splitUrlPort(String serverUrl) {
    String noHttpStr = serverUrl;
    if (noHttpStr.startsWith("http://")) {
      noHttpStr = noHttpStr.replaceAll("http://", "");
    }

    String url = null;
    String portStr = "80";
    Vector valueVec = StringTool.splitString(noHttpStr, ":");
    if (valueVec.size() == 1) {
      url = String.valueOf(valueVec.get(0));
    }
    else {
      url = String.valueOf(valueVec.get(0));
      portStr = String.valueOf(valueVec.get(1));
    }

    return new String[] {
        url, portStr};
  }

  /**
   * 同URLのサーバーを取得する。
   * @param serverUrl String
   * @return Server
   */
  private Server getServer(String serverUrl) {
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      if (server.equalsServer(serverUrl)) {
        return server;
      }
    }
    return null;
  }

  /**
   * 選択状態の変更
   * @param url String
   */
  public void updateSelectState(String url) {
    // Clearing first means that when no server matches, none stays selected; the loop stops at the
    // first match, so at most one server is selected.
    clearSelect();

    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      if (server.equalsServer(url)) {
        server.setSelect(true);
        break;
      }

    }
  }

  private void clearSelect() {
    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      server.setSelect(false);
    }
  }

  public List getServerUrlList() {
    List serverList = new ArrayList();

    for (Iterator iterator = iterator(); iterator.hasNext(); ) {
      Server server = (Server) iterator.next();
      serverList.add(server.getUrl());
    }
    // The copy is sorted in natural String order, not by ServerComparator.
    Collections.sort(serverList);

    return serverList;
  }

  public static ServerTbl getInstance() {
    return m_serverTbl;
  }

  public static String getDefaultServerHost() {
    return DEFAULT_SERVER_HOST;
  }

  public static String getDefaultServerHostWithoutHttp() {
    String withoutHttp = getDefaultServerHost();
    if (withoutHttp.startsWith("http://")) {
      withoutHttp = withoutHttp.substring("http://".length());
    }
    return withoutHttp;
  }

  public static boolean isDefaultServerHost(String serverHost) {
    if (serverHost.equals(getDefaultServerHost())) {
      return true;
    }
    if (serverHost.endsWith("/")) {
      if (serverHost.substring(0, serverHost.length() - 1).equals(getDefaultServerHost())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false and changes nothing when an equal server exists. Otherwise it adds the server
   * and re-sorts; saving is left to writeServer.
   */
  public boolean addServer(String url) {
    if (containsServer(url)) {
      return false;
    }
    Server server = new Server();
    server.setUrl(url);
    add(server);
    Collections.sort(this, new ServerComparator());

    return true;
  }
}
