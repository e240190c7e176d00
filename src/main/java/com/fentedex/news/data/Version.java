package com.fentedex.news.data;

/**
 * A version name ("1.10.2") with a number that orders equal names. Names compare part by part as
 * numbers, so 1.10.0 is newer than 1.9.9; a missing or non-numeric part counts as 0.
 */
public class Version implements Comparable<Version> {
    public final String name;
    public final int code;

    public Version(String name, int code) {
        this.name = name == null ? "" : name;
        this.code = code;
    }

    @Override
    public int compareTo(Version other) {
        String[] mine = name.split("\\.");
        String[] theirs = other.name.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int diff = Integer.compare(part(mine, i), part(theirs, i));
            if (diff != 0) {
                return diff;
            }
        }
        return Integer.compare(code, other.code);
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
