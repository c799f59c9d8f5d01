/*
 * Background task that deletes titles one at a time through requesters created by a subclass.
 * execute walks the collection, checks for cancellation and advances progress before each title. A
 * title whose requester reports an error or throws is recorded, and the loop carries on. done then
 * reports a general error or the list of failed titles, and hands that list to the after runnable,
 * which is queued on the Swing event thread.
 */
package cgdp.recog.info;

import cgdp.recog.process.AbstractThreadProcess;
import cgdp.recog.process.ProgressImpl;
import cgdp.recog.util.ApplicationLogger;
import cgdp.recog.util.CollectionUtil;
import cgdp.recog.util.MessageManager;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public abstract class InfoDeleteRequestExecuter extends AbstractThreadProcess {

	private static final ApplicationLogger logger = new ApplicationLogger(InfoDeleteRequestExecuter.class);
	
	private Component parent;
	private Collection infoTitleC;
	private List unableDeleteTitleList = new ArrayList();
	
	public InfoDeleteRequestExecuter(Component parent,Collection infoTitleC){
		this.parent = parent;
		this.infoTitleC = infoTitleC;
	}	
	public void execute(ProgressImpl progress) {
		// The total equals the collection size, so one increment per title brings progress to
		// exactly the total.
		progress.setTotal(this.infoTitleC.size());
        try {
        	for( Iterator i = this.infoTitleC.iterator(); i.hasNext(); ){
        		// Cancellation is checked before each title; the remaining titles are skipped, and
        		// done then shows nothing.
        		if( progress.isCanceled() ){
    				this.setCancel(true);
    				return;
        		}
        		progress.increment();
        		AbstractInfoTitle infoTitle = (AbstractInfoTitle)i.next();
        		InfoTitleDeleteRequester deleteRequester = this.createInfoDeleteRequester(infoTitle);
        		try{
        			deleteRequester.execute();
        			if( deleteRequester.isError() ){
        				this.unableDeleteTitleList.add(infoTitle);
        			}
        		}catch(Exception ex){
    	    		String errorMessage = "Fail to delete property. " + infoTitle.getName();
    	    		logger.warn(errorMessage,ex);
        			this.unableDeleteTitleList.add(infoTitle);
        		}
        	}
		}catch(Exception ex){
    		String errorMessage = "Fail to delete properties.";
    		logger.warn(errorMessage,ex);
            setError(true);
            setErrorMessage(errorMessage);
		}
	}
	/**
	 * Reports failures; the after runnable then runs with the titles that could not be deleted.
	 */
	public void done() {
		if( this.isCancel() ){
			return;
		}
        if( this.isError() ){
			MessageManager.showErrorMessage(this.parent,getErrorMessages());
			return;
        }   	
        if( !CollectionUtil.isNull(this.unableDeleteTitleList) ){
        	String[] message = new String[]{"Fail to delete the follow properties.",InfoUtil.createInfoTitleNameString(this.unableDeleteTitleList)};
        	MessageManager.showErrorMessage(this.parent,message);
        }
        if( this.getAfterRunnable() != null ){
        	// The cast requires any after runnable set on this task to be an
        	// InfoDeleteAfterRunnable; any other type throws ClassCastException.
        	InfoDeleteAfterRunnable runnable = (InfoDeleteAfterRunnable)this.getAfterRunnable();
        	runnable.setUnableDeleteTitleC(this.unableDeleteTitleList);
        	SwingUtilities.invokeLater(runnable);
        }
	}
	protected abstract InfoTitleDeleteRequester createInfoDeleteRequester(AbstractInfoTitle infoTitle) throws UnsupportedEncodingException ;
	
	/**
	 * Base for follow-up work that receives the titles that could not be deleted; done passes the
	 * same list object the task filled.
	 */
	public static abstract class InfoDeleteAfterRunnable implements Runnable {
		
		private Collection unableDeleteTitleC;
		
		public void setUnableDeleteTitleC(Collection unableDeleteTitleC){
			this.unableDeleteTitleC = unableDeleteTitleC;
		}
		public Collection getUnableDeleteTitleC(){
			return this.unableDeleteTitleC;
		}
	}
	
}
