package com.telvarix.android.core.emv.processor

import kotlin.random.Random

/**
 * Randomises the check thresholds found in a configuration payload.
 *
 * Converts [data] to a UTF-8 string, locates the `[security_check]` section with a regex, then
 * independently sets `first_check_min` and `second_check_min` to a random value in the range
 * `[0, 60)`. If nothing changed after substitution the original [data] is returned unchanged.
 *
 * @property securityCheckRegex Used to extract the `[security_check]` section from the payload.
 * @property firstCheckRegex Finds the `first_check_min` key-value token within the section.
 * @property secondCheckRegex Finds the `second_check_min` key-value token within the section.
 */
object CheckTimeRandomizer {

    /** Matches the `[security_check]` block, stopping before the next `[` (next section header). */
    private val securityCheckRegex = Regex("""\[security_check\][^\[]*""")

    /** Matches `first_check_min = <digits>` (tolerant of surrounding whitespace). */
    private val firstCheckRegex = Regex("""(first_check_min\s*=\s*)\d+""")

    /** Matches `second_check_min = <digits>` (tolerant of surrounding whitespace). */
    private val secondCheckRegex = Regex("""(second_check_min\s*=\s*)\d+""")

    /** Upper bound (exclusive) for the random values. */
    private const val MAX_CHECK_MINUTES = 60

    /**
     * Returns a copy of [data] with randomised `first_check_min` and `second_check_min` values
     * embedded in the `[security_check]` section, or the original array unchanged when no section
     * or no declared checks are found.
     *
     * @param data Raw payload bytes.
     * @return Modified byte array, or [data] if nothing changed.
     */
    fun randomizeCheckTimes(data: ByteArray, random: Random = Random): ByteArray {
        val content = data.toString(Charsets.UTF_8)
        // With no section, the same array instance is returned, not a copy.
        val sectionMatch = securityCheckRegex.find(content) ?: return data

        val original = sectionMatch.value
        // Replacements run only on the section text, so these keys outside [security_check] stay
        // as they are. Each match gets its own random draw.
        val modified = original
            .replace(firstCheckRegex) { it.randomizeFirstCheck(random) }
            .replace(secondCheckRegex) { it.randomizeSecondCheck(random) }

        // If every draw equals the value already there, such as 5 drawn for "first_check_min = 5",
        // the original array is returned.
        if (modified == original) return data

        // Splicing by the match range changes only this section, even if the same text appears
        // elsewhere in the payload.
        val result = content.replaceRange(sectionMatch.range, modified)
        // The result is always re-encoded as UTF-8, whatever encoding the input bytes used.
        return result.toByteArray(Charsets.UTF_8)
    }

    /** Replaces the numeric value of a `first_check_min` token with a random integer. */
    private fun MatchResult.randomizeFirstCheck(random: Random): CharSequence = "${groupValues[1]}${random.nextInt(MAX_CHECK_MINUTES)}"

    /** Replaces the numeric value of a `second_check_min` token with a random integer. */
    private fun MatchResult.randomizeSecondCheck(random: Random): CharSequence = "${groupValues[1]}${random.nextInt(MAX_CHECK_MINUTES)}"
}
