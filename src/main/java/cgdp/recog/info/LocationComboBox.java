/*
 * Combo box of location names. updateLocationConboBox must be called to fill it, and it replaces
 * any items with Global followed by each loaded project's name.
 */
package cgdp.recog.info;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;

public class LocationComboBox extends JComboBox {

    public LocationComboBox() {
    }

    public void updateLocationConboBox() {
        removeAllItems();
        List locationList = LocationType.createLocationList();
        for (Iterator ite = locationList.iterator(); ite.hasNext();) {
            String locationName = (String) ite.next();
            addItem(locationName);
        }
    }

    public String getLocationString() {
        return (String) getSelectedItem();
    }

}
