/*
 * Compares dotted numeric version strings segment by segment to decide whether the current version
 * meets a minimum.
 */
package sg.vallavio.laylio.common.utils;

import sg.vallavio.utils.StringUtils;

public class VersionUtils {
    private static final String SEPARATOR = "\\.";

    //if true, means current version is at or above the min version.
    //Need update app when this returns false.
    public static boolean isVersionSupported(String currentVersion, String minVersion){
        // A null or empty minVersion accepts any current version, even a null one.
        if (StringUtils.IsNullOrEmpty(minVersion)) {
            return true;
        }

        // split takes a regex, hence the escaped dot; a non-numeric segment makes parseInt throw
        // NumberFormatException.
        String[] currentVersionSegments = currentVersion.split(SEPARATOR);
        String[] minVersionSegments = minVersion.split(SEPARATOR);

        int minimumSegment = currentVersionSegments.length > minVersionSegments.length ? minVersionSegments.length : currentVersionSegments.length;
        // The first differing shared segment decides, numerically rather than as text: 2.10
        // against 2.9 compares 10 with 9 and passes.
        for (int i = 0; i < minimumSegment; i++) {
            int currentVersionSegment = Integer.parseInt(currentVersionSegments[i]);
            int minVersionSegment = Integer.parseInt(minVersionSegments[i]);
            if (currentVersionSegment > minVersionSegment) {
                return true;
            } else if (currentVersionSegment < minVersionSegment) {
                return false;
            }
        }
        // With an equal shared prefix, extra current segments pass (1.2.1 against 1.2). Extra
        // minimum segments pass only if all are zero, so 1.2 against 1.2.0 passes and 1.2 against
        // 1.2.1 fails.
        return minVersionSegments.length > currentVersionSegments.length ? trailingMinVersionRepresentsZero(minVersionSegments, minimumSegment) : true;
    }

    private static boolean trailingMinVersionRepresentsZero(String[] minVersionSegments, int minimumSegment){
        for(int j = minimumSegment; j < minVersionSegments.length; j++){
            if(Integer.parseInt(minVersionSegments[j]) > 0){
                return false;
            }
        }
        return true;
    }
}
