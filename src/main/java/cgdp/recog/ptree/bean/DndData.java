/*
 * Reads a data file from a path, File, or URL and parses it into a Tree through a DndReader. Each
 * public read overload opens an InputStream and hands it to a private read or read2. These peek at
 * the first bytes, let the reader check whether the format is its own, and only then parse tokens.
 * result() exposes the parsed Tree. The stream stays open in m_is until close, which finalize also
 * calls.
 */
package cgdp.recog.ptree.bean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class DndData {
    private static final int MAXBUFFER = 4000;
    private InputStream m_is;
    private DndReader m_reader;

    public DndData() { clear(); }

    public void clear() {
        m_is = null;
        m_reader = null;
    }

    public void read( File file ) throws Exception {
        InputStream is = new FileInputStream( file );
        read( is );
    }

    public void read(String fileDir,String file) throws Exception {
        InputStream is = new FileInputStream( new File(fileDir,file) );
        read( is );
    }

    public void read( String file ) throws Exception {
        InputStream is = new FileInputStream( file );
        read( is );
    }

    public void read( URL base, String file ) throws Exception {
        InputStream is = new URL(base,file).openStream();
        read( is );
    }

    public void read( URL url ) throws Exception {
        InputStream is = url.openStream();
        read( is );
    }

    public void read2( URL url ) throws Exception {
        InputStream is = url.openStream();
        read2( is );
    }

    /**
     * The peek is marked with a limit equal to the buffer size, so reset returns to the very first
     * byte and readTokens parses the whole stream, including the bytes that were only inspected.
     */
    private void read( InputStream is ) throws Exception {
        if( is == null ) {
            throw new Exception( "Missing input data" );
        }

        m_is = is;
        BufferedInputStream bis = new BufferedInputStream( m_is, MAXBUFFER );

        byte outBuff[] = new byte[MAXBUFFER];
        bis.mark( MAXBUFFER );
        int bytes = bis.read( outBuff, 0, MAXBUFFER );
        bis.reset();

        // The sample is trimmed so isMydata sees only the bytes actually read; a 1200-byte file
        // yields a 1200-byte array rather than 4000 bytes with trailing zeros.
        if( bytes < MAXBUFFER ) {
            byte[] temp = new byte[bytes];
            System.arraycopy( outBuff, 0, temp, 0, bytes );
            outBuff = temp;
        }

        m_reader = new DndReader();
        // If the format is not recognized, no tokens are parsed, but m_reader is still set, so
        // result() asks the reader rather than returning null directly.
        if( m_reader.isMydata( outBuff ) ) {
            m_reader.readTokens( bis );
        }
    }

    /**
     * Same peek and check as read, but parsing goes through readTokens2; only the URL overload
     * read2 reaches it.
     */
    private void read2( InputStream is ) throws Exception {
        if( is == null ) {
            throw new Exception( "Missing input data" );
        }

        m_is = is;
        BufferedInputStream bis = new BufferedInputStream( m_is, MAXBUFFER );

        byte outBuff[] = new byte[MAXBUFFER];
        bis.mark( MAXBUFFER );
        int bytes = bis.read( outBuff, 0, MAXBUFFER );
        bis.reset();

        if( bytes < MAXBUFFER ) {
            byte[] temp = new byte[bytes];
            System.arraycopy( outBuff, 0, temp, 0, bytes );
            outBuff = temp;
        }

        m_reader = new DndReader();
        if( m_reader.isMydata( outBuff ) ) {
            m_reader.readTokens2( bis );
        }
    }

    /**
     * Returns null before any read and after clear, since m_reader is null in both cases.
     */
    public Tree result() {
        if( m_reader != null ) {
            return m_reader.result();
        }
        return null;
    }

    /**
     * Safe to call repeatedly: m_is is nulled after closing, and errors raised by close are
     * swallowed.
     */
    public void close() {
        if( m_is != null ) {
            try {
                m_is.close();
            } catch( Exception e ) {}
            m_is = null;
        }
    }

    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }
}
