/*
 * A text entry parcelled through BaseItem and compared by type and text, with case ignored.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;

public class TextItem extends BaseItem {
    public String text;
    /**
     * This field hides BaseItem.type; writeBody and equals use this one.
     */
    public int type;
    /**
     * listType is not written by writeBody, so it comes back as 0 after a Parcel round trip.
     */
    public int listType;

    public static final Creator CREATOR = new TextItemCreator();

    public TextItem() {
        super();
    }

    public TextItem(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.text = in.readString();
    }

    @Override
    public void writeBody(Parcel dest) {
        dest.writeInt(this.type);
        dest.writeString(this.text);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TextItem) {
            TextItem other = (TextItem) o;
            // For example, "Java" and "java" with the same type are equal, and two null texts are
            // equal.
            return this.type == other.type
                    && (this.text == null ? other.text == null : this.text.equalsIgnoreCase(other.text));
        } else
            return false;
    }
}
