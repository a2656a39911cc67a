/*
 * Builds a lookup table from a CommentsOwnerType ordinal to a small case number: NEWS gives 1,
 * BLOG 2, VIDEO 3, and any other constant stays 0.
 */
package unnamed;

import com.ralvafen.android.events.requests.common.CommentsOwnerType;

// Maps CommentsOwnerType constants to switch case indices
public class CommentsOwnerTypeMapping {

    public static final int[] OWNER_TYPE_ORDINALS = new int[CommentsOwnerType.values().length];

    static {
        // Each constant has its own try block, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the rest are still filled.
        try {
            OWNER_TYPE_ORDINALS[CommentsOwnerType.NEWS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            OWNER_TYPE_ORDINALS[CommentsOwnerType.BLOG.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            OWNER_TYPE_ORDINALS[CommentsOwnerType.VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }

}
