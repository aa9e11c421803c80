package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.utils.Array;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;

/**
 * A set of racing lines an AI rider can pick from. Lines with a smaller width offset run nearer
 * the inner border and are faster.
 */
public class SectionGroup {
    private static final Random random = new Random();

    private final Array<PathSection> sections;

    public SectionGroup(Array<PathSection> sections) {
        this.sections = sections;
    }

    /**
     * With keepLine set, the line nearest the current one is taken, so the rider does not cut
     * across the track. Otherwise a line is drawn at random: Hard draws from the inner third of
     * the lines, Normal from the inner two thirds and Easy from all of them.
     */
    public PathSection selectSection(Difficulty difficulty, PathSection current, boolean keepLine) {
        if (keepLine && current != null) {
            PathSection nearest = sections.first();
            for (PathSection section : sections) {
                if (distance(section, current) < distance(nearest, current)) {
                    nearest = section;
                }
            }
            return nearest;
        }

        Array<PathSection> sorted = new Array<>(sections);
        sorted.sort((a, b) -> Integer.compare(a.getStartIndex(), b.getStartIndex()));
        int count = sorted.size;
        if (difficulty == Difficulty.Hard) {
            count = Math.max(1, count / 3);
        } else if (difficulty == Difficulty.Normal) {
            count = Math.max(1, count * 2 / 3);
        }
        return sorted.get(random.nextInt(count));
    }

    private static int distance(PathSection a, PathSection b) {
        return Math.abs(a.getStartIndex() - b.getStartIndex()) + Math.abs(a.getEndIndex() - b.getEndIndex());
    }
}
