package app.device2

/**
 *  Holds major, minor, rev, and build numbers.
 */

data class FirmwareVersion(val major: Int, val minor: Int, val revision: Int, val build: Int, val secondaryMajor: Int, val secondaryMinor: Int) {
	/**
	 *  Major.minor.revbuild
	 */
	fun baseVersion(): String {
		// Revision and build are joined with no separator, so revision 3, build 4 prints as "34".
		return "$major.$minor.$revision$build"
	}

	/**
	 *  Returns true if this version is newer than the supplied version, or if the supplied version is null.
	 */
	fun isNewerThan(version: FirmwareVersion?): Boolean {
		if (version != null) {
			// Compares major, minor, revision, then build; equal versions count as not newer.
			if (major < version.major || (major <= version.major && (minor < version.minor || (minor <= version.minor &&
				(revision < version.revision || (revision <= version.revision && build <= version.build))))))
			{
				return false
			}
		}
		return true
	}

	/**
	 *  Returns true if this version matches the major, minor, revision, and build of the supplied version.
	 */
	fun hasSameBase(version: FirmwareVersion?): Boolean {
		// Secondary numbers are ignored, so 1.2.34_5.6 matches 1.2.34_0.0.
		return version != null && major == version.major && minor == version.minor && revision == version.revision && build == version.build
	}

	/**
	 *  Major.minor.revbuild_secondaryMajor.secondaryMinor
	 */
	override fun toString(): String {
		return "${baseVersion()}_$secondaryMajor.$secondaryMinor"
	}

	companion object {
		/**
		 *  Parses a version string into a FirmwareVersion.
		 *
		 *  @param version The version string, e.g. "major.minor.revbuild" or "major.minor.revbuild_secondaryMajor.secondaryMinor"
		 *  @return A FirmwareVersion (or null if the version string could not be parsed).
		 */
		@JvmStatic
		fun parse(version: String): FirmwareVersion? {
			// Every run of non-digits becomes one space, so "1.2.34_5.6" splits into 1, 2, 34, 5,
			// 6; an input with no digits leaves one empty piece and returns null.
			val pieces: List<String> = version.replace("[^0-9]+".toRegex(), " ").trim().split(" ")
			var parsed: FirmwareVersion? = null

			// Piece counts other than 3 or 5 return null.
			when (pieces.size) {
				// A third piece longer than one digit gives its first digit to revision and the
				// rest to build ("34" is revision 3, build 4); a single digit is build with
				// revision 0.
				3 -> parsed = FirmwareVersion(pieces[0].toInt(), pieces[1].toInt(), if (pieces[2].length > 1) pieces[2].substring(0, 1).toInt() else 0, if (pieces[2].length > 1) pieces[2].substring(1).toInt() else pieces[2].toInt(), 0, 0)
				5 -> parsed = FirmwareVersion(pieces[0].toInt(), pieces[1].toInt(), if (pieces[2].length > 1) pieces[2].substring(0, 1).toInt() else 0, if (pieces[2].length > 1) pieces[2].substring(1).toInt() else pieces[2].toInt(), pieces[3].toInt(), pieces[4].toInt())
			}

			return parsed
		}
	}
}
