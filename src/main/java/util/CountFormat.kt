@file:JvmName("CountFormat")

package util

/** The count as text, capped at max: formatCount(12, 9) is "9+". */
fun formatCount(count: Int, max: Int): String = if (count > max) "$max+" else count.toString()
