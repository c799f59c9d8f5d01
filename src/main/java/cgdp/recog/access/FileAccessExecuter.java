package cgdp.recog.access;

/**
 * access executer method for domclust information.
 */
public interface FileAccessExecuter
{
    /**
     * execute.
     * @throws Exception exception.
     */
    public abstract void execute() throws Exception;
    
    
    /**
     * set after process.
     * @param afterProcess afterProcess
     */
    public abstract void setAfterProcess( Runnable afterProcess ); 
}
