/*
 * Typed text key that is parcelled as type and text after ItemInfo's viewType.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo extends ItemInfo {
    public int type;
    public String text;

    public static final Parcelable.Creator CREATOR = new KeyInfoCreator();

    public KeyInfo() {
    }

    public KeyInfo(Parcel source) {
        super(source);
        type = source.readInt();
        text = source.readString();
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeInt(type);
        dest.writeString(text);
    }

    @Override
    public boolean equals(Object o) {
        // Two keys are equal when their types match and their texts match ignoring case, or both
        // texts are null. For example, type 1 with "XSS" equals type 1 with "xss". Any non-KeyInfo
        // is unequal.
        if (o instanceof KeyInfo) {
            KeyInfo item = (KeyInfo) o;
            return type == item.type
                    && (text == null ? item.text == null : text.equalsIgnoreCase(item.text));
        } else {
            return false;
        }
    }
}
