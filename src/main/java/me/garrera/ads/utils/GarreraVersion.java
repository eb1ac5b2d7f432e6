/*
 * Compares dotted version strings number by number, and equality follows the same comparison.
 * GarreraAdsUtils builds two of these and checks whether compareTo is positive.
 */
package me.garrera.ads.utils;

class GarreraVersion implements Comparable<GarreraVersion> {

    public final String version;

    public GarreraVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        return this.compareTo((GarreraVersion) o) == 0;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public int compareTo(GarreraVersion that) {
        // A null version on this side compares equal to anything, while a null argument ranks
        // below this one.
        if (this.getVersion() == null) return 0;

        if (that == null) return 1;

        String[] thisParts = this.getVersion().split("\\.");
        String[] thatParts = that.getVersion().split("\\.");

        // Missing trailing parts count as zero, so "1.3" equals "1.3.0", and parts compare as
        // ints, so "1.10" is above "1.9". A non-numeric part throws NumberFormatException.
        int length = Math.max(thisParts.length, thatParts.length);

        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;

            if (thisPart < thatPart) {
                return -1;
            }

            if (thisPart > thatPart) {
                return 1;
            }
        }

        return 0;
    }
}
