package cgdp.recog.update;

import cgdp.recog.util.ApplicationLogger;

import java.io.IOException;
import java.util.TimerTask;

/**
 * A task for checking the update of the data.
 */
public class UpdateCheckTask extends TimerTask {

    /**
     * <code>ApplicationLogger</code> instance.
     */
    private static final ApplicationLogger logger = new ApplicationLogger(
            SysInfoDownloader.class);
    
    /**
     * The line separator of this OS.
     */
    private static final String NEWLINE = System.getProperty("line.separater");

    /**
     * A instance for executing the update check.
     */
    private UpdateCheckExecuter updateCheckExecuter;

    /**
     * Constructs a new instance.
     * 
     * @param updateCheckExecuter
     *            A instance for executing the update check.
     */
    public UpdateCheckTask(UpdateCheckExecuter updateCheckExecuter) {
        // The executer is kept as given and is called each time the timer fires.
        this.updateCheckExecuter = updateCheckExecuter;
    }

    /**
     * {@inheritDoc}
     */
    public void run() {
        try {
            // Only an IOException is caught and logged, so the timer thread keeps its schedule;
            // any other exception from execute ends this run() call uncaught.
            updateCheckExecuter.execute();
        } catch (IOException e) {
            logger.warn("Fail to check the update information.", e);
        }
    }
}
