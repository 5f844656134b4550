/*
 * Resolves an integer level for a numeric id. The default is 50, ids found in levelIds drop to 0,
 * and a few specific ids get fixed values in a second step that runs after the set check and
 * overrides it.
 */
package app.filter.blend;

import java.util.HashSet;
import java.util.Set;

public class LevelResolver {

    /**
     * Ids whose level starts at 0 in resolveLevel. The set holds 22 ids; the capacity argument is
     * only an initial size, and HashSet grows as entries are added.
     */
    public static final Set<Long> levelIds = new HashSet<>(5);
    public static final Set<Long> fixedIds = new HashSet<>(2);
    public static final Set<Integer> typeIds = new HashSet<>(1);

    static {
        levelIds.add(7L);
        levelIds.add(12L);
        levelIds.add(15L);
        levelIds.add(16L);
        levelIds.add(22L);
        levelIds.add(4L);
        levelIds.add(24L);
        levelIds.add(23L);
        levelIds.add(25L);
        levelIds.add(26L);
        levelIds.add(27L);
        levelIds.add(28L);
        levelIds.add(29L);
        levelIds.add(36L);
        levelIds.add(3701L);
        levelIds.add(3702L);
        levelIds.add(38L);
        levelIds.add(3901L);
        levelIds.add(3902L);
        levelIds.add(3903L);
        levelIds.add(4001L);
        levelIds.add(4002L);

        fixedIds.add(18L);

        typeIds.add(12);
        typeIds.add(15);
        typeIds.add(17);
    }

    /**
     * Worked cases: 7 is in levelIds and gives 0. 28 is also in levelIds, but the override
     * restores 50. 1201, 1202 and 1203 give 60, 35 and 20. Any other id, such as 100, keeps 50.
     * The one-element array lets clearLevel write the value in place.
     */
    public static int resolveLevel(long id) {
        int[] level = {50};

        // ids contained in levelIds start from level 0
        if (levelIds.contains(id)) {
            clearLevel(level, true);
        }

        if (id == 28 || id == 29) {
            level[0] = 50;
        } else if (id == 1201) {
            level[0] = 60;
        } else if (id == 1202) {
            level[0] = 35;
        } else if (id == 1203) {
            level[0] = 20;
        }

        return level[0];
    }

    /**
     * Writes 0 into level[0], so the array must have at least one element.
     */
    public static void clearLevel(int[] level, Boolean in) {
        level[0] = 0;
    }

}
