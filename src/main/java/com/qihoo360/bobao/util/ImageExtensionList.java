/*
 * Holds the five ImageUtils extension constants, added in a fixed order each time a list is built.
 */
package com.qihoo360.bobao.util;

import java.util.ArrayList;

/** The image file extensions ImageUtils knows. */
class ImageExtensionList extends ArrayList<String> {
    ImageExtensionList() {
        add(ImageUtils.EXT_JPG);
        add(ImageUtils.EXT_JPEG);
        add(ImageUtils.EXT_PNG);
        add(ImageUtils.EXT_BMP);
        add(ImageUtils.EXT_GIF);
    }
}
