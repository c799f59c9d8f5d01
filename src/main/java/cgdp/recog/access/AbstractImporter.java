/*
 * Keeps an execution server host and port, plus their original values, as fields for subclasses to
 * set, and builds a server URL from the current pair; execute is left to each subclass.
 */
package cgdp.recog.access;

import cgdp.recog.server.ServerUtil;
import cgdp.recog.util.StringTool;

import java.io.IOException;

/**
 * abstract class of importer.
 */
public abstract class AbstractImporter
{
	public abstract void execute() throws IOException;

    protected String execServer;
    protected int execPort;
    protected String origExecServer;
    protected int origExecPort;


	
    public String getExecServer() {
        return execServer;
    }
    
    public int getExecPort() {
        return execPort;
    }
    
    
    /**
     * Yields null when StringTool.isNull rejects the host, rather than a URL with no host.
     */
    public String getServerUrl() {
        if ( StringTool.isNull( getExecServer() )) return null;
        
        return ServerUtil.combineUrlPort( getExecServer(), getExecPort() );
    }

    
    
    
    public String getOrigExecServer(){
        return origExecServer;
    }
    
    public int getOrigExecPort(){
        return origExecPort;
    }
}
