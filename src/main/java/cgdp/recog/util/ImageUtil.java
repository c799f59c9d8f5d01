/*
 * Draws a Renderer into an off-screen image of the given size and saves it as a PNG file the user
 * picks. The image is drawn before the file chooser opens, and the chooser starts in the export
 * directory held in the shared option values. That directory is set to the saved file's folder
 * only after the write succeeds. Cancelling the chooser or the overwrite prompt returns without
 * writing, and an IOException is logged and reported to the user in an error message.
 */
package cgdp.recog.util;

import cgdp.recog.option.OptionTbl;
import cgdp.recog.option.OptionValues;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import org.jfree.chart.encoders.EncoderUtil;
import org.jfree.chart.util.ResourceBundleWrapper;
import org.jfree.ui.ExtensionFileFilter;

public class ImageUtil {

    /** logger */
    private static final ApplicationLogger logger = new ApplicationLogger( ImageUtil.class );

    /** localized resources */
    protected static ResourceBundle localizationResources = ResourceBundleWrapper.getBundle( "org.jfree.chart.LocalizationBundle" );

    /**
     * save image
     * @param renderer
     * @param width
     * @param height
     * @param parentComp
     */
    public static void doSaveAsPNG( Renderer renderer, int width, int height, Component parentComp ){

        try {
            BufferedImage bufferedImage = new BufferedImage( width, height, BufferedImage.TYPE_3BYTE_BGR );
            Graphics2D g2 = ( Graphics2D ) bufferedImage.getGraphics();
            // The white fill comes first because a new BufferedImage starts with all-zero (black)
            // pixels, and any area the renderer leaves undrawn would stay black.
            g2.setColor( Color.white );
            g2.fillRect( 0, 0, width, height );
            renderer.draw( g2 );

            g2.dispose();

            OptionValues optionValues = OptionTbl.getInstance().getOptionValues();
            JFileChooser saveFileChooser = new JFileChooser();
            saveFileChooser.setCurrentDirectory( new File( optionValues.getUserExportDir() ) );
            saveFileChooser.addChoosableFileFilter( new ExtensionFileFilter( localizationResources.getString( "PNG_Image_Files" ), ".png" ) );
            int returnVal = saveFileChooser.showSaveDialog( parentComp );
            if ( returnVal != JFileChooser.APPROVE_OPTION ){
                return;
            }
            String fileName = saveFileChooser.getSelectedFile().getPath();
            // The suffix check is case-sensitive: "plot" becomes "plot.png", and "plot.PNG"
            // becomes "plot.PNG.png".
            if ( fileName.endsWith( ".png" ) == false ){
                fileName += ".png";
            }

            File file = new File( fileName );
            // The overwrite confirmation appears only when the path is an existing regular file.
            if ( file.isFile() ){
                if ( MessageManager.showConfirmOverwriteMessage( parentComp, fileName ) == false ){
                    return;
                }
            }

            OutputStream out = new BufferedOutputStream(new FileOutputStream(new File( fileName )));
            try {
                EncoderUtil.writeBufferedImage(bufferedImage, "png", out);
                // This runs only when encoding does not throw, so a failed write keeps the
                // previous export directory; the stream is closed in either case.
                optionValues.setUserExportDir( file.getParent() );
            } finally {
                out.close();
            }
        }
        catch ( IOException e ){
            String errorMsg = "Fail to save image.";
            logger.warn( errorMsg, e );
            MessageManager.showErrorMessage( parentComp, errorMsg );
        }
    }
}
