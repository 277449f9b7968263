/*
 * Converts model values to and from plain forms that can be stored: a set of document-type usages
 * to and from integer bits, and a gallery asset type to and from a string. The first three methods
 * return null for null input. The string lookup leaves the null case to Utils.safeEnumLookup.
 */
package com.valvovex.apps.android.cyrenix.db.mb.helpers;

import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.helpers.Utils;

import java.util.Set;

public class ModelConverters {

    public static Integer integerFromDocumentTypeUsageSet(Set<IDocumentType.Usage> usageSet) {
        if(usageSet == null) {
            return null;
        }
        return IDocumentType.Usage.bitsForUsages(usageSet);
    }

    public static Set<IDocumentType.Usage> documentTypeUsageSetFromInt(Integer bits) {
        if(bits == null) {
            return null;
        }
        return IDocumentType.Usage.forBits(bits.intValue());
    }

    /**
     * The string is the constant's toString(). galleryAssetTypeFromString reads it back by enum
     * lookup, so the two stay matched only while toString gives the constant's name.
     */
    public static String stringFromGalleryAssetType(IGalleryAsset.Type type) {
        if(type == null) {
            return null;
        }
        else {
            return type.toString();
        }
    }

    public static IGalleryAsset.Type galleryAssetTypeFromString(String type) {
        return Utils.safeEnumLookup(IGalleryAsset.Type.class, type);
    }

}
