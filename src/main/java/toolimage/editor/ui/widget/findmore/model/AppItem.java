/*
 * Gson model of one listed app, with name and icon filled from JSON fields of the same names.
 */
package toolimage.editor.ui.widget.findmore.model;

public class AppItem {
    private String name, icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
