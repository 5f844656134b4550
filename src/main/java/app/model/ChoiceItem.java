package app.model;

/**
 * One entry of a choice list: an id or an index, and the text shown. Stored as JSON in the
 * custom-address list.
 */
public class ChoiceItem {
    public String id;
    public String text;
    public int index;

    public ChoiceItem() {
    }

    public ChoiceItem(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public ChoiceItem(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
