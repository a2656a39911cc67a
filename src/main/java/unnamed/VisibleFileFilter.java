/*
 * Accepts only regular files whose name does not start with a dot; directories and dot-files are
 * rejected.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class VisibleFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        String name = pathname.getName();
        return pathname.isFile() && !name.startsWith(".");
    }
}
