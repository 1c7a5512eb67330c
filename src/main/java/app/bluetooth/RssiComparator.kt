package app.bluetooth

/**
 * Orders (address, RSSI) pairs strongest signal first.
 */
class RssiComparator : Comparator<Pair<String, Int>> {
    /**
     * Arguments are swapped against natural order, so the higher (less negative) RSSI sorts first.
     */
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int = b.second.compareTo(a.second)
}
