/*
 * Runs an external command given as an argument array, logging the command line first and then
 * blocking until the process ends. Two low-priority threads read the process's standard output and
 * error line by line and pass each line to handleInputStream or errorInputStream. Those methods
 * log at info and warn level, and subclasses can override them to use the output. An exception
 * while starting or waiting is logged, not thrown.
 */
package cgdp.recog.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class Launcher {

    private static final ApplicationLogger logger = new ApplicationLogger( Launcher.class );

    private String[] commands;

    public Launcher( String[] commands ){
        this.commands = commands;
    }

    public Launcher( List commandList ){
        // Every element must be a String, because toArray into a String[] throws
        // ArrayStoreException for any other type.
        this.commands = ( String[] )commandList.toArray( new String[0] );
    }

    public void execute(){
        debugPringCommand();

        Runtime runtime = Runtime.getRuntime();

        try {
            Process process = runtime.exec( commands );

            // Input stream thread
            final BufferedReader stdReader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
            Thread inputStreamThread = new Thread( new Runnable(){

                public void run() {
                    try {
                        String line;
                        while ( ( line = stdReader.readLine() ) != null ) {
                            handleInputStream( line );
                        }
                    }
                    catch ( IOException e ){
                        logger.warn( "Fail to output InputStream.", e );
                    }
                }
            });
            inputStreamThread.setPriority( Thread.MIN_PRIORITY );
            inputStreamThread.start();

            // Error thread
            final BufferedReader errReader = new BufferedReader( new InputStreamReader( process.getErrorStream() ) );
            Thread errorInputStreamThread = new Thread( new Runnable(){

                public void run() {
                    try {
                        String line;
                        while ( ( line = errReader.readLine() ) != null ){
                            errorInputStream( line );
                        }
                    }
                    catch ( IOException e ){
                        logger.warn( "Fail to output ErrorStream.", e );
                    }
                }
            });
            errorInputStreamThread.setPriority( Thread.MIN_PRIORITY );
            errorInputStreamThread.start();
            
            // Returns when the process exits; the reader threads are not joined, so they may still
            // be handling the last lines.
            process.waitFor();
        }
        catch ( Exception e ){
            logger.warn( "Fail to execute command. " + this.commands, e );
        }
    }

    protected void handleInputStream( String line ){

        logger.info( line );
    }

    protected void errorInputStream( String line ){
        logger.warn( line );
    }

    private void debugPringCommand(){
        StringBuffer commandTxt = new StringBuffer();
        // Each argument is prefixed with a space, so {"ls", "-l"} logs "Exexute : ls -l".
        for( int i = 0; i < commands.length; i++ ){
            commandTxt.append( " " );
            commandTxt.append( commands[i] );
        }
        logger.info( "Exexute :" + commandTxt.toString() );
    }
}
