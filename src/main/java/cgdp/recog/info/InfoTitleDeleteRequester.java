/*
 * Request object for deleting an info title on the server; it keeps the title it was built with in
 * a protected field for subclasses.
 */
package cgdp.recog.info;

import cgdp.recog.server.AbstractServerResourceAccesser;

public class InfoTitleDeleteRequester extends AbstractServerResourceAccesser {

    protected AbstractInfoTitle infoTitle;

    public InfoTitleDeleteRequester(AbstractInfoTitle infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void parseOutputStringData(int returnCode, String message) {
    }

}
