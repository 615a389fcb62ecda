package com.torravia.models;

/**
 * A drawer row: its label, icon and the id MainActivity switches on.
 */
public class DrawerItem {
    private String itemName;
    private int iconResId;
    private int idItem;

    public DrawerItem(String itemName, int iconResId, int idItem) {
        this.itemName = itemName;
        this.iconResId = iconResId;
        this.idItem = idItem;
    }

    public String getItemName() {
        return itemName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getIdItem() {
        return idItem;
    }
}
