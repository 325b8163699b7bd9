package app.lansara.Utility.InterfaceFol;

public interface CommonItem {
    /**
     * A tap on the item itself and a tap on its more button; each implementer decides what each
     * one does.
     */
    void OnItemClick(int position,Object object);
    void OnMoreClick(int position,Object object);
}
