// Stand-in for appcompat's SubMenuBuilder: a sub-menu opened from an item of its parent.
package menu;

public class ExpandableRequest extends Request {
    public static class Item {
        public final int id;

        public Item(int id) {
            this.id = id;
        }
    }

    public final Item item;

    public ExpandableRequest(Request parent, int itemId) {
        super(parent);
        this.item = new Item(itemId);
    }
}
