package cgdp.recog.update;

/**
 * The interface for the tasks which execute using the basis of the update.
 * 
 */
public interface VersionUpTask extends Runnable {
    
    /**
     * Returns whether or not this task equals the target task.
     * 
     * @param target
     *            A target task.
     * @return If it is true, This task equals the target task.
     */
    public boolean equalsTask(VersionUpTask target);
}
