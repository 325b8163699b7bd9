package app.lansara.Utility.InterfaceFol;

public interface CommonItem {
    /**
     * Two separate click callbacks for the same item, so each implementer decides what each one
     * means.
     */
    void OnMyClick1(int position,Object object);
    void OnMyClick2(int position,Object object);
}
