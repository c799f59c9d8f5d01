/*
 * Tab panel that edits the stored user name and password. The constructor lays out two labelled
 * fields and fills them from AuthFacade.getAuth. updateParameters writes the field contents back
 * through AuthFacade.saveAuth and then calls AuthFacade.setAuthenticator. Resetting to defaults
 * does nothing, and check always accepts.
 */
package cgdp.recog.option;

import cgdp.recog.auth.Auth;
import cgdp.recog.auth.AuthFacade;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.FocusTextField;
import cgdp.recog.util.TabPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class AuthOptionPanel extends TabPanel {

    private static final ApplicationLogger logger = new ApplicationLogger(
            AuthOptionPanel.class);
    private FocusTextField userNameField;

    private JPasswordField passwordField;

    AuthOptionPanel(Component parent) {
        super(parent);
        init();
    }

    private void init() {
        JPanel panel = createAuthPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Authentication"));
        setLayout(new GridBagLayout());
        add(panel, new GridBagConstraints(0, 0, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 20, 10), 0, 0));
        
        // Must run after createAuthPanel, which creates the fields that initValue fills.
        initValue();
    }

    private JPanel createAuthPanel() {
        JLabel userNameLabel = new JLabel("User Name");
        userNameField = new FocusTextField(20);
        JLabel passwordLabel = new JLabel("Password");
        passwordField = new JPasswordField(20);

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // Two-row grid: the labels in column 0 keep their natural size, while the fields in column
        // 1 have weightx 1 and stretch horizontally. The second row's weighty of 1 absorbs spare
        // height, and the NORTHWEST anchor keeps both rows at the top.
        panel.add(userNameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 10, 10), 0, 0));
        panel.add(userNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 0, 10, 0), 0, 0));

        panel.add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 10), 0, 0));
        panel.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        0, 0, 0, 0), 0, 0));

        return panel;
    }
    
    private void initValue(){
    	Auth auth = AuthFacade.getAuth();
    	// With no stored Auth, both fields stay empty.
    	if(auth != null){
    		userNameField.setText(auth.getUserName());
    		passwordField.setText(auth.getPassword());
    	}
    }

    private String getUserName(){
    	return userNameField.getText();
    }
    
    private String getPassword(){
    	// JPasswordField returns a char array, which is turned into a String here for the Auth
    	// constructor.
    	return new String(passwordField.getPassword());
    }
    
    protected void changeDefault() {
        
    }

    public boolean check() {
        return true;
    }

    protected void updateParameters() {
    	String userName = getUserName();
    	String password = getPassword();
    	Auth auth = new Auth(userName, password);
    	// setAuthenticator runs only when saveAuth returns normally. An IOException from saving is
    	// logged as a warning, skips setAuthenticator and is not passed on to the caller.
    	try {
			AuthFacade.saveAuth(auth);
			AuthFacade.setAuthenticator();
		} catch (IOException e) {
			logger.warn("Fail to save authentication information.", e);
		}
    }
}
