package cgdp.recog.access;

import cgdp.recog.bean.MediatorImpl;

import java.awt.Component;

/**
 * abstract class of access executer.
 */
public abstract class AbstractFileAccessExecuter implements FileAccessExecuter
{
	/** parent component */
    protected Component parent;

    /**
     * Shared with subclasses, which pass it to progress dialogs and cluster set tree updates.
     */
    protected MediatorImpl mediator;

    /**
     * Project or set location handed to the file chooser; may be null for exporters, which start
     * with no location.
     */
    protected String location;

    /**
     * Stored here only; none of the shown subclasses runs it after execute.
     */
    protected Runnable afterProcess;



    
    /**
     * constructor method.
     * @param parent parent component
     * @param mediator mediator.
     * @param location location.
     * 
     */
    public AbstractFileAccessExecuter( Component parent, MediatorImpl mediator, String location ) {
        this.parent = parent;
        this.mediator = mediator;
        this.location = location;
    }



    
    /**
     * get access type.
     */
    abstract int getAccessType();

    
    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setAfterProcess( Runnable afterProcess ) {
        this.afterProcess = afterProcess;
    }
}
