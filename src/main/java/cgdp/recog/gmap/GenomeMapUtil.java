package cgdp.recog.gmap;

/**
 * Utility class for genome map.
 */
class GenomeMapUtil {
}
